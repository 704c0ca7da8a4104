/*
 * Robolectric tests that drive the app the way a user does, starting from the launcher. Before
 * each test, three MP4 headers are written to a temporary folder: two under Movies and one under
 * Camera. media.dir is then pointed at that folder, and the splash's start button is clicked to
 * reach the folder screen. Helpers read the rows of the shown RecyclerView, type into the search
 * box and look for text in the latest dialog. Opening a folder always waits until every row shows
 * its own thumbnail.
 */
package videoplayer.maaxplayer;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.android.providers.media.MediaProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import videoplayer.maaxplayer.adapter.Video;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static videoplayer.maaxplayer.StartApp.idle;
import static videoplayer.maaxplayer.StartApp.openStarted;
import static videoplayer.maaxplayer.StartApp.texts;

/**
 * The jobs of the app as a user does them from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * A fresh root for each test, so files that one test deletes are back for the next.
     */
    @Rule
    public TemporaryFolder media = new TemporaryFolder();
    Spalsh_started splash;
    MainActivity main;

    /**
     * The files and media.dir must exist before launch, because the stub provider scans the folder
     * when it is created.
     */
    @Before
    public void startApp() throws IOException {
        // 65 s and 3725 s are chosen to give the two clock formats "1:05" and "1:02:05".
        video("Movies/a.mp4", 65);
        video("Movies/b.mp4", 3725);
        video("Camera/c.mp4", 5);
        System.setProperty("media.dir", media.getRoot().getPath());
        splash = StartApp.launch();
        splash.findViewById(R.id.btnstarts).performClick();
        main = openStarted(splash, MainActivity.class);
    }

    /** An MP4 file that holds just a movie header, of this many seconds. */
    private void video(String path, int seconds) throws IOException {
        file(path).getParentFile().mkdirs();
        // A 40-byte moov box holding a 32-byte mvhd box. After version and flags, creation time
        // and modification time (all 0) come timescale 1000 and the length. The stub provider
        // turns that into seconds*1000*1000/1000 ms, so 65 s becomes 65000 ms.
        ByteBuffer moov = ByteBuffer.allocate(40).putInt(40).put("moov".getBytes()).putInt(32).put("mvhd".getBytes());
        Files.write(file(path).toPath(), moov.putInt(0).putInt(0).putInt(0).putInt(1000).putInt(seconds * 1000).array());
    }

    private File file(String path) {
        return new File(media.getRoot(), path);
    }

    /**
     * Indexes rows as they are laid out on screen, so under a search index 0 is the first matching
     * row.
     */
    private static View row(Activity activity, int index) {
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(index);
    }

    /**
     * setText fires the screen's TextWatcher. idle then lets the adapter lay out and bind the rows
     * again.
     */
    private static void search(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.search)).setText(text);
        idle();
    }

    /**
     * Walks the latest dialog's view tree for views whose text contains the given text.
     */
    private static boolean latestDialogShows(String text) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /**
     * Movies is the second folder row (see foldersAreGroupedWithTheirVideoCounts).
     */
    private ListActivity openMovies() throws InterruptedException {
        row(main, 1).performClick();
        return openList();
    }

    private ListActivity openList() throws InterruptedException {
        // Runs what the click posted, after which ListActivity must be the next started activity.
        idle();
        return thumbnails(openStarted(main, ListActivity.class));
    }

    /**
     * Waits until each row shows its own thumbnail from the media library, so that no loading
     * goes on past the test.
     */
    private static ListActivity thumbnails(ListActivity list) throws InterruptedException {
        // Finds the folder again by the intent's position, as ListActivity does; -1 fails at once
        // if the extra is missing.
        ArrayList<Video> videos = MainActivity.folderList.get(list.getIntent().getIntExtra("position", -1)).videoList;
        for (int i = 0; i < videos.size(); i++) {
            // The stub provider paints each thumbnail in a colour that follows from its media id.
            int expected = MediaProvider.thumbnailColor(Long.parseLong(videos.get(i).getId()));
            ImageView image = (ImageView) row(list, i).findViewById(R.id.lvVideoImage);
            // Polls up to 100 times, 50 ms apart. Thumbnails are made on a worker pool and reach
            // the view only through main-looper posts, which idle runs.
            for (int wait = 0; wait < 100 && centre(image) != expected; wait++) {
                Thread.sleep(50);
                idle();
            }
            assertEquals(expected, centre(image));
        }
        return list;
    }

    @Test
    public void startButtonOpensFoldersAndBackReturnsToSplash() {
        // Back finishes the folder screen but leaves the splash alive below it.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void foldersAreGroupedWithTheirVideoCounts() {
        assertEquals(asList("Camera", "Movies"), texts(main, R.id.tvVideoTitle));
        // Counts are written as the number, two spaces, then "Videos".
        assertEquals(asList("1  Videos", "2  Videos"), texts(main, R.id.tvVideoTime));
    }

    @Test
    public void folderSearchIgnoresCaseAndEmptyTextShowsAll() {
        // Under "cam" the only match is Camera, and the upper-case search shows the same result.
        search(main, "cam");
        assertEquals(asList("Camera"), texts(main, R.id.tvVideoTitle));
        search(main, "CAM");
        assertEquals(asList("Camera"), texts(main, R.id.tvVideoTitle));
        search(main, "");
        assertEquals(asList("Camera", "Movies"), texts(main, R.id.tvVideoTitle));
        search(main, "zzz");
        assertEquals(Collections.emptyList(), texts(main, R.id.tvVideoTitle));
    }

    @Test
    public void folderMenuShowsItsNameAndPath() {
        // Opens the menu of the Movies row.
        row(main, 1).findViewById(R.id.opmenu).performClick();
        assertTrue(latestDialogShows("Folder Name :Movies"));
        assertTrue(latestDialogShows(file("Movies").getPath()));
    }

    @Test
    public void aFolderOpensAfterTheAdAnswersOnlineAndAtOnceOffline() throws InterruptedException {
        search(main, "cam");
        row(main, 0).performClick();
        // Nothing starts on the click itself while the ad is still answering; openList idles and
        // only then expects the list.
        assertNull(shadowOf(main).getNextStartedActivity());
        ListActivity list = openList();
        assertTrue(main.isFinishing());
        assertEquals(asList("c"), texts(list, R.id.tvVideoTitle));

        // With no active network, the click starts the folder at once, without waiting for idle.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        row(main, 0).performClick();
        assertEquals(0, shadowOf(main).getNextStartedActivity().getIntExtra("position", -1));
    }

    @Test
    public void videosShowTheirDurationsAndOwnThumbnails() throws InterruptedException {
        // openMovies checks each row's thumbnail.
        ListActivity list = openMovies();
        assertEquals(asList("a", "b"), texts(list, R.id.tvVideoTitle));
        assertEquals(asList("1:05", "1:02:05"), texts(list, R.id.tvVideoTime));
    }

    /**
     * Returns the colour of the centre pixel, or 0 when the drawable holds no bitmap. HSVToColor
     * gives full alpha, so 0 never matches an expected colour.
     */
    private static int centre(ImageView image) {
        Drawable drawable = image.getDrawable();
        Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        return bitmap == null ? 0 : bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void videoSearchFiltersAndEmptyTextShowsAll() throws InterruptedException {
        ListActivity list = openMovies();
        // "B" finds "b", so the video search ignores case too.
        search(list, "B");
        assertEquals(asList("b"), texts(list, R.id.tvVideoTitle));
        search(list, "");
        assertEquals(asList("a", "b"), texts(list, R.id.tvVideoTitle));
        search(list, "zzz");
        assertEquals(Collections.emptyList(), texts(list, R.id.tvVideoTitle));
        // Made anew, as on turning the device, the screen still has every video.
        list.recreate();
        idle();
        // recreate replaces the activity object, so the new instance is taken from those now
        // resumed.
        for (Activity shown : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            list = shown instanceof ListActivity ? (ListActivity) shown : list;
        }
        search(list, "");
        assertEquals(asList("a", "b"), texts(thumbnails(list), R.id.tvVideoTitle));
    }

    @Test
    public void videoMenuInfoShowsItsNameAndPath() throws InterruptedException {
        ListActivity list = openMovies();
        row(list, 0).findViewById(R.id.opmenu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.info).performClick();
        assertTrue(latestDialogShows("Video Name :a"));
        assertTrue(latestDialogShows(file("Movies/a.mp4").getPath()));
    }

    @Test
    public void deleteAsksFirstAndRemovesTheShownVideoUnderASearch() throws InterruptedException {
        ListActivity list = openMovies();
        // Under "b" the only shown row is b, so row 0 is b and not a.
        search(list, "b");
        // Declining keeps both the file and the row.
        delete(list, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(file("Movies/b.mp4").exists());
        assertEquals(asList("b"), texts(list, R.id.tvVideoTitle));
        delete(list, DialogInterface.BUTTON_POSITIVE);
        assertFalse(file("Movies/b.mp4").exists());
        assertTrue(file("Movies/a.mp4").exists());
        // The provider's row for b is gone as well as the file.
        assertEquals(0, RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, "_data=?", new String[] {file("Movies/b.mp4").getPath()}, null).getCount());
        search(list, "");
        // Clearing the search shows only a, so b also left the folder's full list.
        assertEquals(asList("a"), texts(list, R.id.tvVideoTitle));
    }

    /**
     * Opens row 0's menu, picks Delete, then answers the confirmation with the given button.
     */
    private static void delete(ListActivity list, int answer) {
        row(list, 0).findViewById(R.id.opmenu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(answer).performClick();
        idle();
    }

    @Test
    public void tappingAVideoPlaysItAlsoUnderASearch() throws InterruptedException {
        ListActivity list = openMovies();
        // Unfiltered, b is row 1; under a search it is row 0, and both must play b.
        assertPlays(list, 1, "Movies/b.mp4");
        search(list, "b");
        assertPlays(list, 0, "Movies/b.mp4");
    }

    private void assertPlays(ListActivity list, int index, String path) {
        row(list, index).performClick();
        PlayerActivity player = openStarted(list, PlayerActivity.class);
        // The path is read back from the VideoView's shadow, and isPlaying shows that start was
        // called.
        assertEquals(file(path).getPath(), shadowOf(player.videoView).getVideoPath());
        assertTrue(player.videoView.isPlaying());
    }
}
