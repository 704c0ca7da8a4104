/*
 * Shows one folder's videos with a search box that narrows them as the user types. The folder is
 * taken from MainActivity.folderList at the intent's "position" extra, so MainActivity must have
 * filled that list before this screen starts. The adapter is given that folder's own videoList,
 * and the search watcher and onDestroy both act on the list through the adapter's filter.
 */
package videoplayer.maaxplayer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import videoplayer.maaxplayer.adapter.AdapterList;

/**
 * Lists the videos of the folder at extra "position" of MainActivity.folderList.
 */
public class ListActivity extends AppCompatActivity {
    AdapterList adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // A missing "position" extra falls back to 0, the first folder.
        int position = getIntent().getIntExtra("position", 0);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AdapterList(this, MainActivity.folderList.get(position).videoList, position);
        recyclerView.setAdapter(adapter);
        ((EditText) findViewById(R.id.search)).addTextChangedListener(new ListSearchWatcher());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Gives the folder's own list back whole to the screen made next.
        adapter.filter("");
    }

    class ListSearchWatcher extends MainActivity.SearchWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each change passes the box's whole current text, not just the typed part, so
            // filtering starts from the full text every time.
            adapter.filter(s.toString());
        }
    }
}
