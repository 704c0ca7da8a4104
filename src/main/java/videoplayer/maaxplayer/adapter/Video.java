package videoplayer.maaxplayer.adapter;

import java.io.Serializable;

/**
 * One video of the media library; lists of it travel to PlayerActivity in a Bundle.
 */
public class Video implements Serializable {
    /**
     * Media id as a decimal string; ImageLoader parses it with Long.parseLong, so it must be
     * numeric.
     */
    private String id;
    private String title;
    private String path;
    /**
     * MainActivity groups videos into folders by this; equal strings mean one folder.
     */
    private String parentPath;
    private String parentFolder;
    private String duration;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getParentPath() {
        return parentPath;
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    public String getParentFolder() {
        return parentFolder;
    }

    public void setParentFolder(String parentFolder) {
        this.parentFolder = parentFolder;
    }

    /** Milliseconds, as the string that the media library gives. */
    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
