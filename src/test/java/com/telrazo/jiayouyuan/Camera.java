/*
 * Stands in for the device's camera app under Robolectric. install registers this activity with
 * the shadow package manager under an ACTION_IMAGE_CAPTURE filter, so the app's capture intent
 * resolves to it. On start, onCreate writes a small JPEG to the EXTRA_OUTPUT URI unless writes is
 * false, then finishes with RESULT_OK. Media reuses jpeg to make its gallery files.
 */
package com.telrazo.jiayouyuan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.OutputStream;

/** The device's camera app: answers ACTION_IMAGE_CAPTURE, writes its shot to EXTRA_OUTPUT and answers RESULT_OK. */
public class Camera extends Activity {
    /** Whether the shot is written; a camera that writes nothing still answers RESULT_OK. */
    public static boolean writes = true;

    public static void install(Context app) {
        // writes is static and outlives each test, so a test that switched it off does not leak
        // into the next install.
        writes = true;
        ComponentName camera = new ComponentName(app, Camera.class);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE));
    }

    public static void jpeg(OutputStream out) {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 120, 200));
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (writes) {
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                jpeg(out);
            } catch (Exception e) {
                // onCreate cannot throw checked exceptions, so a failure to open or write the
                // output fails the run here.
                throw new IllegalStateException(e);
            }
        }
        setResult(RESULT_OK);
        finish();
    }
}
