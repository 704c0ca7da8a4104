/*
 * Plays one video taken from a list that the launching intent carries in serialized form. Only an
 * intent whose action is "video_folder" starts playback; any other action leaves the VideoView
 * empty.
 */
package videoplayer.maaxplayer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import java.util.ArrayList;

import videoplayer.maaxplayer.adapter.Video;

/**
 * Plays the video at extra "position" of the list that AdapterList sends.
 */
public class PlayerActivity extends AppCompatActivity {
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        videoView = (VideoView) findViewById(R.id.videoView);

        Intent intent = getIntent();
        if ("video_folder".equals(intent.getAction())) {
            // The "ARRAYLIST" entry of the "BUNDLE" extra must hold an ArrayList of Video, and
            // Video is Serializable so it can travel this way.
            ArrayList<Video> videos = (ArrayList<Video>) intent.getBundleExtra("BUNDLE").getSerializable("ARRAYLIST");
            // A missing "position" extra picks the first video.
            Video video = videos.get(intent.getIntExtra("position", 0));
            videoView.setMediaController(new MediaController(this));
            videoView.setVideoPath(video.getPath());
            videoView.start();
        }
    }
}
