package videoplayer.maaxplayer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Settings and helpers shared by the screens.
 */
public class GlobalPr {
    // Placeholder ad unit id of the interstitial shown before a folder opens.
    public static final String full_screen_ad_id = "ca-app-pub-0000000000000000/0000000000";

    /**
     * True only when an active network exists and is connected; no active network counts as
     * offline.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
