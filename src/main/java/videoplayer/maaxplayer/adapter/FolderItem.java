/*
 * Holds a folder's name and path, both fixed when it is built, and a public videoList that callers
 * fill directly.
 */
package videoplayer.maaxplayer.adapter;

import java.util.ArrayList;

/**
 * One folder that holds videos.
 */
public class FolderItem {
    private String name;
    private String path;
    public ArrayList<Video> videoList = new ArrayList<>();

    public FolderItem(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
