package videoplayer.maaxplayer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

import videoplayer.maaxplayer.adapter.AdapterFolder;
import videoplayer.maaxplayer.adapter.FolderItem;
import videoplayer.maaxplayer.adapter.SystemMediaQuery;
import videoplayer.maaxplayer.adapter.Video;

/**
 * Lists the folders that hold videos; folderList is also the list that AdapterFolder shows and
 * filters, and the one that ListActivity reads by position.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Static so that ListActivity can read it by position; each onCreate replaces it with a new
     * list.
     */
    public static ArrayList<FolderItem> folderList;
    AdapterFolder adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // One FolderItem per parent path, in the order in which folders first appear.
        folderList = new ArrayList<>();
        // Maps a parent path to its FolderItem, so videos of one folder join one entry whatever
        // order they come in.
        HashMap<String, FolderItem> folders = new HashMap<>();
        for (Video video : SystemMediaQuery.getTrackList(this)) {
            // A null parent path is a valid HashMap key, so all such videos share one folder.
            FolderItem folder = folders.get(video.getParentPath());
            if (folder == null) {
                folder = new FolderItem(video.getParentFolder(), video.getParentPath());
                folders.put(video.getParentPath(), folder);
                folderList.add(folder);
            }
            folder.videoList.add(video);
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AdapterFolder(this, folderList);
        recyclerView.setAdapter(adapter);
        ((EditText) findViewById(R.id.search)).addTextChangedListener(new MainSearchWatcher());
    }

    /** Reacts to each change of a search box's text. */
    abstract static class SearchWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Refilters the folders on each keystroke.
     */
    class MainSearchWatcher extends SearchWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            adapter.filter(s.toString());
        }
    }
}
