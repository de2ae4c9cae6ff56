/*
 * Builds the file for a new photo: a folder named ixlebex goes on external storage when it is
 * mounted and in the app cache otherwise, and the file name comes from a timestamp. getPhotoPath
 * creates the folder but not the file.
 */
package com.telrazo.jiayouyuan.activity;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BaseTakePhotoActivity extends BaseActivity {

    /**
     * 获取照片存放路径文件
     */
    protected File getPhotoPath() {
        // 取得需要保存的目录地址
        File photoDirectory = getPhotoDirectory();

        // 创建目录
        photoDirectory.mkdirs();

        // 在这个目录下以当前日期创建文件名
        File photoFile = new File(photoDirectory, getPhotoFilename());

        return photoFile;

    }

    /**
     * 获取照片存放路径
     */
    protected File getPhotoDirectory() {
        String storageState = Environment.getExternalStorageState();

        File photoDirectory;

        // 正常运行并可以进行读写操作
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            photoDirectory = new File(Environment.getExternalStorageDirectory() + "/ixlebex");

        } else {
            // 取得应用缓存目录的路径
            photoDirectory = new File(this.getActivity().getCacheDir() + "/ixlebex");

        }

        return photoDirectory;
    }

    /**
     * 获取以当前日期命名的jpg文件名
     */
    protected String getPhotoFilename() {
        // 以当前日期作为文件名
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        // Locale.US keeps the digits ASCII whatever the device language, giving names in the form
        // yyyyMMdd_HHmmss.jpg.
        String photoFileName = dateFormat.format(new Date()) + ".jpg";

        return photoFileName;
    }
}
