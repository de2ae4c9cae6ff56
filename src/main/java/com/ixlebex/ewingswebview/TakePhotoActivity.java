/*
 * Starts the system camera to write a photo into a timestamped file and then shows a preview with
 * confirm and retake buttons. Confirm returns the file path under "url" with result code 111.
 * Camera requests use request code 110. A result for request code 111 either closes the screen or
 * passes its "url" on to this activity's caller. The target file path is saved in instance state,
 * so a recreated activity still knows which file the camera wrote.
 */
package com.ixlebex.ewingswebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telrazo.volley.BaseVolley;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TakePhotoActivity extends Activity {

    ImageView imageView;
    RelativeLayout buttomLayout;
    File file;
    /**
     * When true, a successful capture skips the preview, and the activity waits for a later
     * result.
     */
    public boolean isNeedTailor = false;
    boolean isFixed;
    public boolean isUpload = true;

    /**
     * Only the directory is created here; the camera app writes the file itself.
     */
    protected File getPhotoPath() {
        final File dir = getPhotoDirectory();
        dir.mkdirs();
        return (new File(dir, getPhotoFilename()));
    }

    protected File getPhotoDirectory() {
        File result = null;

        // Uses external storage when it is mounted, otherwise the app cache. Both use a "ixlebex"
        // subfolder.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            result = new File(Environment.getExternalStorageDirectory()
                    + "/ixlebex");
        } else {
            result = new File(getBaseContext().getCacheDir() + "/ixlebex");
        }
        return (result);
    }

    protected String getPhotoFilename() {
        // Uses Locale.US so the timestamp digits stay ASCII whatever the device locale.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.US).format(new Date());

        return (timeStamp + ".jpg");
    }

    public static Intent intentBuilder(Context context) {
        return new Intent(context, TakePhotoActivity.class);
    }

    public void afterView() {
        isNeedTailor = getIntent().getBooleanExtra("isNeedTailor", false);
        isFixed = getIntent().getBooleanExtra("isFixed",false);
        isUpload = getIntent().getBooleanExtra("isUpload", true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ewingweb_frg_take_photo_new);
        afterView();
        imageView = (ImageView) findViewById(R.id.image);
        buttomLayout = (RelativeLayout) findViewById(R.id.buttomLayout);
        findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sure();
            }
        });
        findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        // On recreation the path is restored instead of starting a new capture, so the pending
        // camera result refers to the same file.
        if (savedInstanceState != null) {
            file = new File(savedInstanceState.getString("ImageFilePath"));
        } else {
            this.file = getPhotoPath();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            // Request code 110 is what onActivityResult matches for camera results.
            startActivityForResult(intent, 110);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("ImageFilePath", file.getAbsolutePath());
    }


    /**
     * Hands the captured file's absolute path back under "url" with result code 111, which is the
     * same code used when relaying a "url" below.
     */
    public void sure() {
        Intent intent = new Intent();
        intent.putExtra("url", file.getAbsolutePath());
        setResult(111, intent);
        finish();
    }

    /**
     * Retake uses a fresh timestamped file, and the previous photo stays on disk.
     */
    public void refresh() {
        file = getPhotoPath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent, 110);
    }

    @Override
    protected void onActivityResult(int requsetCode, int resultCode, Intent data) {
        super.onActivityResult(requsetCode, resultCode, data);
        // -1 is RESULT_OK and 0 is RESULT_CANCELED. Success also requires a non-empty file,
        // because otherwise there is nothing to preview, and the activity closes.
        if (requsetCode == 110 && resultCode == -1) {
            if (file.exists() && file.length() > 0) {
                if (!this.isNeedTailor) {
                    imageView.setVisibility(View.VISIBLE);
                    buttomLayout.setVisibility(View.VISIBLE);
                    BaseVolley.getSDImageLoader(getBaseContext()).get(getBaseContext(), file.getAbsolutePath(), imageView);
                }
            } else {
                finish();
            }

        } else if (requsetCode == 110 && resultCode == 0) {
            finish();
        } else if (requsetCode == 111 && resultCode == 111 && data != null) {
            if (data.getBooleanExtra("isBack",false)) {
                finish();
            }else {
                if (data != null && data.getStringExtra("url") != null) {
                    Intent intent = new Intent();
                    intent.putExtra("url", data.getStringExtra("url"));
                    setResult(111, intent);
                    finish();
                }
            }
        }

    }
}
