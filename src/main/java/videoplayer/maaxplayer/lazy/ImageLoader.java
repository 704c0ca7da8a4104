package videoplayer.maaxplayer.lazy;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads video thumbnails by media id off the main thread and keeps them in memory. size is the
 * side in pixels that thumbnails are scaled to; miniKind asks the media library for MINI_KIND
 * thumbnails instead of MICRO_KIND ones.
 */
public class ImageLoader {
    // Both maps are used on the main thread only.
    private final Map<String, Bitmap> cache = new HashMap<>();
    // The id that each view was last given; a recycled row must not get an older row's thumbnail.
    private final Map<ImageView, String> views = new WeakHashMap<>();
    /**
     * Two worker threads; an id shown again before its first load returns is fetched again.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ContentResolver resolver;
    private final int size;
    private final int kind;

    public ImageLoader(Context context, int size, boolean miniKind) {
        resolver = context.getContentResolver();
        this.size = size;
        kind = miniKind ? MediaStore.Video.Thumbnails.MINI_KIND : MediaStore.Video.Thumbnails.MICRO_KIND;
    }

    public void DisplayImage(final String id, final ImageView imageView) {
        // Recorded first, so a pending load for this view's earlier id no longer matches and is
        // not shown.
        views.put(imageView, id);
        Bitmap bitmap = cache.get(id);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        // Placeholder while loading; it stays when the library has no thumbnail.
        imageView.setImageResource(android.R.drawable.ic_media_play);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // On a worker thread; a non-numeric id throws here and the task ends without a
                // thumbnail.
                Bitmap thumbnail = MediaStore.Video.Thumbnails.getThumbnail(resolver, Long.parseLong(id), kind, null);
                if (thumbnail == null) {
                    return;
                }
                final Bitmap scaled = Bitmap.createScaledBitmap(thumbnail, size, size, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cached even when the view has moved on, so a later row with this id
                        // shows it at once.
                        cache.put(id, scaled);
                        if (id.equals(views.get(imageView))) {
                            imageView.setImageBitmap(scaled);
                        }
                    }
                });
            }
        });
    }
}
