/*
 * Builds one flat list of Video objects from the system media store, reading the external video
 * table first and the internal one second, and appending them in that order. For each row, the
 * file path also yields the parent directory path and the parent folder name, which callers can
 * use to group videos by folder. A source whose query returns null is skipped, and each cursor
 * that was read is closed after its loop.
 */
package videoplayer.maaxplayer.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

public class SystemMediaQuery {
    public static ArrayList<Video> getTrackList(Context c) {
        ArrayList<Video> videoList = new ArrayList<>();

        // INITIALISING COLUMNS TO BE FETCHED FROM SYSTEM

        String[] proj = {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.MINI_THUMB_MAGIC,
                MediaStore.Video.Media.DURATION
        };

        ContentResolver cr = c.getContentResolver();

///////////////////////////// external Media ///////////////////////////////////////////////////
        Cursor videocursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null, null, null);

        if (videocursor != null) {
            // moveToFirst on an empty cursor leaves it after the last row, so the loop runs zero
            // times.
            videocursor.moveToFirst();

            while (!videocursor.isAfterLast()) {
                Video video = new Video();
                int titleColumn = videocursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
                // The title is set only when the column is non-null, leaving Video's default
                // otherwise; the internal loop below sets it without this check.
                if (videocursor.getString(titleColumn) != null) {
                    video.setTitle(videocursor.getString(titleColumn));
                }
                video.setPath(videocursor.getString(videocursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                // Both parent values come from the DATA path, so a null or separator-free path
                // makes these helpers throw and aborts the whole query.
                video.setParentPath(getParentDirPath(video.getPath()));
                video.setParentFolder(getParentDir(video.getPath()));
                video.setId(videocursor.getString(videocursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)));
                video.setDuration(videocursor.getString(videocursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                videoList.add(video);
                videocursor.moveToNext();
            }
            videocursor.close();
        }
        String sortColumn = null;
///////////////////////////// internal Media ///////////////////////////////////////////////////
        Cursor videocursor1 = cr.query(MediaStore.Video.Media.INTERNAL_CONTENT_URI, proj, null, null, sortColumn + " ASC");

        if (videocursor1 != null) {
            videocursor1.moveToFirst();

            while (!videocursor1.isAfterLast()) {
                Video video = new Video();
                video.setTitle(videocursor1.getString(videocursor1.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
                video.setPath(videocursor1.getString(videocursor1.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                video.setParentPath(getParentDirPath(video.getPath()));
                video.setParentFolder(getParentDir(video.getPath()));
                video.setId(videocursor1.getString(videocursor1.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)));
                video.setDuration(videocursor1.getString(videocursor1.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                videoList.add(video);
                videocursor1.moveToNext();
            }
            videocursor1.close();
        }

        return videoList;
    }

    /**
     * Returns everything before the last separator, ignoring one trailing separator. Example:
     * "/sdcard/Movies/a.mp4" gives "/sdcard/Movies", while "/sdcard/Movies/" searches from index
     * 13 and gives "/sdcard". With no separator, lastIndexOf returns -1 and substring throws
     * StringIndexOutOfBoundsException.
     */
    public static String getParentDirPath(String fileOrDirPath) {
        return fileOrDirPath.substring(0, fileOrDirPath.lastIndexOf(File.separatorChar,
                fileOrDirPath.endsWith(File.separator) ? fileOrDirPath.length() - 2 : fileOrDirPath.length() - 1));
    }

    /**
     * Gives only the parent's last name segment, e.g. "Movies" for "/sdcard/Movies/a.mp4". For a
     * bare name such as "a.mp4", getParentFile returns null and this throws NullPointerException.
     */
    public static String getParentDir(String filePath) {
        return new File(filePath).getParentFile().getName();
    }
}
