package videoplayer.maaxplayer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric over the videos below -Dmedia.dir, as the README says, and
 * saves the splash and the folder list under target/.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Prints each shown folder with its video count.
     */
    @Test
    public void start() throws IOException {
        Spalsh_started splash = launch();
        save(splash, "splash");
        splash.findViewById(R.id.btnstarts).performClick();
        MainActivity main = openStarted(splash, MainActivity.class);
        save(main, "folders");
        List<String> names = texts(main, R.id.tvVideoTitle);
        List<String> counts = texts(main, R.id.tvVideoTime);
        for (int i = 0; i < names.size(); i++) {
            System.out.println(names.get(i) + "  " + counts.get(i));
        }
    }

    /** Registers the media library stand-in and opens the launcher. */
    static Spalsh_started launch() throws IOException {
        // Must come before the activity starts, so the app's first query reaches the stub.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // Native graphics used first on a thumbnail thread can abort the JVM.
        try (FileInputStream in = new FileInputStream("pom.xml")) {
            // Needs pom.xml in the working folder, so this runs from the project root; the decoded
            // result is ignored.
            BitmapFactory.decodeFileDescriptor(in.getFD());
        }
        return Robolectric.buildActivity(Spalsh_started.class).setup().get();
    }

    /** The text of the view with this id in each shown row. */
    static List<String> texts(Activity activity, int id) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        List<String> texts = new ArrayList<>();
        // Only rows laid out count, so a long list is cut to what fits.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Launches the activity that from started last, as the host does. */
    static <T extends Activity> T openStarted(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when from started another activity; none gives a null intent and a
        // NullPointerException.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Runs the main looper: layout, then the rows' posted binding. */
    static void idle() {
        // Three passes, since a pass may post work, such as row binding, for the next.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void save(Activity activity, String name) throws IOException {
        View screen = activity.getWindow().getDecorView();
        // The decor view must have been laid out; zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target folder must already exist; an older file of that name is overwritten.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
