/*
 * Exposes the app's declared permission name as a string constant.
 */
package videoplayer.maaxplayer;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "entertainment.videoplayer.maxplayer.permission.C2D_MESSAGE";
    }
}
