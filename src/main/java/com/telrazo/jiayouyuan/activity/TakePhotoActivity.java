/*
 * Takes a photo with the system camera and returns the saved file's path. onCreate asks for camera
 * and storage permissions, unless it is restoring a saved path. setPermissionOprate then creates
 * the target file and starts the capture with request code 110. When the capture returns, the
 * result handler previews the image. The sure button sends back the path under "url" with result
 * code 111. A result for request code 111 either just closes this screen or forwards its "url".
 */
package com.telrazo.jiayouyuan.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.telrazo.jiayouyuan.R;
import com.telrazo.ixlebex.utl.DimenTool;
import com.telrazo.ixlebex.utl.ToastUtl;
import com.telrazo.volley.BaseVolley;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.io.File;

@EActivity(R.layout.activity_take_photo)
public class TakePhotoActivity extends BaseTakePhotoActivity {

    @ViewById
    RelativeLayout buttomLayout;
    @ViewById
    ImageView imageView;
    /**
     * The capture target. Its path is stored in the instance state so it survives if this activity
     * is recreated while the camera app is in front.
     */
    File file;
    boolean isFixed;
    public boolean isNeedTailor = false;
    public boolean isUpload = true;
    public static Intent intentBuilder(Context context) {
        return new TakePhotoActivity_.IntentBuilder_(context).get();
    }

    @AfterViews
    public void afterView() {
        // Reads the options from intent extras. isNeedTailor defaults to false and isUpload to
        // true. Of the three, only isNeedTailor changes behaviour in this class: it suppresses the
        // preview.
        isNeedTailor = getIntent().getBooleanExtra("isNeedTailor",false);
        isFixed = getIntent().getBooleanExtra("isFixed", false);
        isUpload = getIntent().getBooleanExtra("isUpload",true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored path means a capture was already started before recreation, so the method
        // returns without asking for permissions or opening the camera again.
        if (savedInstanceState != null && savedInstanceState.getString("ImageFilePath") != null) {
            file = new File(savedInstanceState.getString("ImageFilePath"));
            return;
        }
        requestPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE},"司机宝商户需获取储存设备，相机等2项权限，功能才可正常");
    }

    @Override
    public void setPermissionOprate(String[] permission, boolean isSuccess) {
        super.setPermissionOprate(permission, isSuccess);
        if (isSuccess) {
            file = getPhotoPath();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri fileUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(this,
                        getPackageName() + ".fileProvider", file);
            } else{
                fileUri = Uri.fromFile(file);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            // Request code 110 is what onActivityResult matches for camera results.
            startActivityForResult(intent, 110);
        } else {
            ToastUtl.showToast("请开启权限使用该功能", this, 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // no photo file exists yet if the permission was not granted
        if (file != null) {
            outState.putString("ImageFilePath", file.getAbsolutePath());
        }
    }

    @Click
    public void sure(){
        // file must be non-null here; the path is sent back under "url" with result code 111.
        Intent intent = new Intent();
        intent.putExtra("url", file.getAbsolutePath());
        getActivity().setResult(111, intent);
        getActivity().finish();
    }

    @Click
    public void refresh(){
        // Retakes with a new file from getPhotoPath, following the same launch steps as after the
        // permission grant.
        file = getPhotoPath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(this,
                    getPackageName() + ".fileProvider", file);
        } else{
            fileUri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, 110);
    }

    @Override
    protected void onActivityResult(int requsetCode, int resultCode, Intent data) {
        super.onActivityResult(requsetCode, resultCode, data);
        if (requsetCode == 110 && resultCode == RESULT_OK) {
            // A capture can report success without writing the file, so an empty or missing file
            // is treated as a failure. With isNeedTailor true, a good file leaves the preview and
            // buttons hidden.
            if (file.exists() && file.length() > 0) {
                if (!this.isNeedTailor){
                    imageView.setVisibility(View.VISIBLE);
                    buttomLayout.setVisibility(View.VISIBLE);
                    // Loads the photo sized to the screen's width and height in pixels.
                    BaseVolley.getSDImageLoader(getActivity()).get(getActivity(), file.getAbsolutePath(),
                            imageView, DimenTool.getWidthPx(getActivity()), DimenTool.getHeightPx(getActivity()));
                }
            }else {
                toastInfo("拍摄失败，请重新拍摄");
                getActivity().finish();
            }
        } else if(requsetCode == 110 && resultCode == RESULT_CANCELED){
            getActivity().finish();
        } else if(requsetCode == 111 && resultCode == 111 && data !=null){
            if(data.getBooleanExtra("isBack",false)){
                getActivity().finish();
            }else if(data != null && data.getStringExtra("url") != null){
                Intent intent = new Intent();
                intent.putExtra("url", data.getStringExtra("url"));
                getActivity().setResult(111, intent);
                getActivity().finish();
            }
        }
    }
}
