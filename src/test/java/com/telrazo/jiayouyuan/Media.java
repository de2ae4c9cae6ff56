/*
 * An in-memory media store that install registers under MediaStore.AUTHORITY. photo writes a JPEG
 * file with Camera.jpeg and inserts its row through the content resolver, which reaches insert
 * here. query returns every stored row, projected to the requested columns. call answers with a
 * file URI for its argument. The rows belong to the provider instance, so they last only as long
 * as that instance does.
 */
package com.telrazo.jiayouyuan;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store, for the tests and the start: the image rows inserted, answered with the columns asked
 * for; scanning a file (MediaStore.scanFile) answers its URI.
 */
public class Media extends ContentProvider {
    private final List<ContentValues> rows = new ArrayList<>();

    public static void install() {
        // Robolectric creates a new provider instance and binds it to the authority, so each
        // install starts with no rows.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    /** An image on the device's storage, made as the camera makes its shot and listed under its folder. */
    public static void photo(Context app, String folder, String name) throws Exception {
        // For example, folder "Camera" and name "IMG_1.jpg" give Camera/IMG_1.jpg under the app's
        // external files folder; mkdirs creates the folder first so the stream can open.
        File file = new File(app.getExternalFilesDir(null), folder + "/" + name);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            Camera.jpeg(out);
        }
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
        v.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, folder);
        v.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, name);
        // The media store keeps this column in seconds, while lastModified returns milliseconds.
        v.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, file.lastModified() / 1000);
        v.put(MediaStore.Images.ImageColumns.SIZE, file.length());
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The caller's ContentValues gets a 1-based _ID that matches the URI returned below; the
        // third insert gets _ID 3 and a URI ending in /3.
        values.put(MediaStore.Images.ImageColumns._ID, rows.size() + 1);
        rows.add(values);
        return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // The selection, args and sort order are ignored; a column a row lacks comes back as null.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        // The method name is ignored; arg is taken as a file path and returned as a file URI under
        // EXTRA_STREAM.
        out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
        return out;
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
