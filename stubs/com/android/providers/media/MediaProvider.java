package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

/**
 * Stand-in for the device's media library (a device is not rebuilt here): the provider of the
 * authority "media" over SQLite tables of the video files found below the folder named by the
 * system property media.dir (the external volume) and media.internal.dir (the internal one).
 * Thumbnails are plain PNGs whose colour follows the media id, in place of the frame grabber.
 * The start and the tests register it with Robolectric.setupContentProvider.
 */
public class MediaProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // One table for each volume, named as the uris name it, and the system property of its folder.
        for (String[] volume : new String[][] {{"external", "media.dir"}, {"internal", "media.internal.dir"}}) {
            db.execSQL("CREATE TABLE " + volume[0] + " (_id INTEGER PRIMARY KEY, _display_name TEXT, _data TEXT,"
                    + " title TEXT, mini_thumb_magic INTEGER, duration INTEGER)");
            if (System.getProperty(volume[1]) != null) {
                scan(volume[0], new File(System.getProperty(volume[1])));
            }
        }
        return true;
    }

    private void scan(String volume, File file) {
        File[] children = file.listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (File child : children) {
                scan(volume, child);
            }
            return;
        }
        String name = file.getName();
        if (!name.matches("(?i).+\\.(mp4|3gp|mkv|webm)")) {
            return;
        }
        ContentValues row = new ContentValues();
        row.put("_display_name", name);
        row.put("_data", file.getAbsolutePath());
        row.put("title", name.substring(0, name.lastIndexOf('.')));
        row.put("duration", duration(file));
        db.insert(volume, null, row);
    }

    /** Milliseconds from the movie header (mvhd) inside the moov box; 0 when there is none. */
    static long duration(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long pos = 0;
            long end = in.length();
            while (pos + 8 <= end) {
                in.seek(pos);
                long size = in.readInt() & 0xFFFFFFFFL;
                String type = "" + (char) in.read() + (char) in.read() + (char) in.read() + (char) in.read();
                if (type.equals("moov")) {
                    end = pos + size;
                    pos += 8;
                } else if (type.equals("mvhd")) {
                    int version = in.read();
                    in.skipBytes(version == 1 ? 19 : 11);
                    long timescale = in.readInt() & 0xFFFFFFFFL;
                    long length = version == 1 ? in.readLong() : in.readInt() & 0xFFFFFFFFL;
                    return timescale == 0 ? 0 : length * 1000 / timescale;
                } else if (size < 8) {
                    break;
                } else {
                    pos += size;
                }
            }
        } catch (IOException e) {
            // Not a readable MP4.
        }
        return 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(uri.getPathSegments().get(0), projection, selection, selectionArgs, null, null, sortOrder);
    }

    /** Removes the matching rows and, as a device does, their files. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String volume = uri.getPathSegments().get(0);
        Cursor rows = db.query(volume, new String[] {"_data"}, selection, selectionArgs, null, null, null);
        while (rows.moveToNext()) {
            new File(rows.getString(0)).delete();
        }
        rows.close();
        return db.delete(volume, selection, selectionArgs);
    }

    public static int thumbnailColor(long id) {
        return Color.HSVToColor(new float[] {id * 67 % 360, 1, 1});
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        long id = ContentUris.parseId(uri);
        Bitmap frame = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        frame.eraseColor(thumbnailColor(id));
        File file = new File(getContext().getCacheDir(), "thumb" + id + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
        return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0, file.length());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Adds nothing and gives null here, unlike the device's media provider, which stores the
        // row and returns its uri.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes nothing here; the device's media provider updates the matching rows and returns
        // their count.
        return 0;
    }
}
