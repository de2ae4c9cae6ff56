/*
 * Static image helpers. getFileByName downsamples through getBestBitmap and re-encodes the result
 * as a JPEG in the cache directory. getBestBitmap reads only the image size first, then decodes
 * with a power-of-two sample. The remaining two methods save to the media store and read a QR code
 * from the pixels.
 */
package com.telrazo.ixlebex.utl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片工具：压缩、按尺寸采样读取、保存到相册、识别二维码
 */
public class BitmapUtil {

    /**
     * 把图片压缩成 JPEG 存到应用缓存目录，返回新文件路径；图片读不出或写入失败时返回原路径。
     */
    public static String getFileByName(Context context, String path, int quality) {
        // Zero limits mean screen size, so a photo is reduced only by whole powers of two and
        // stays at least screen-sized.
        Bitmap bitmap = getBestBitmap(context, path, 0, 0);
        if (bitmap == null) {
            return path;
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // The extension is replaced with .jpg, so IMG_1.png becomes IMG_1.jpg, while dot > 0 keeps
        // names like .nomedia whole. An existing file with that name is overwritten.
        File out = new File(context.getCacheDir(), (dot > 0 ? name.substring(0, dot) : name) + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(out);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            } finally {
                fos.close();
            }
            return out.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        }
    }

    /**
     * 按 2 的幂采样读取图片，结果不小于 maxWidth x maxHeight；两者为 0 时以屏幕尺寸为准。读不出返回 null。
     */
    public static Bitmap getBestBitmap(Context context, String path, int maxWidth, int maxHeight) {
        // Applies only when both limits are non-positive; if just one is, that side sets no limit
        // in the loop below.
        if (maxWidth <= 0 && maxHeight <= 0) {
            maxWidth = DimenTool.getWidthPx(context);
            maxHeight = DimenTool.getHeightPx(context);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while the next halving still meets both limits. A 4000x3000 image
        // with limits 1000x700 goes 1, 2, 4 and stops because 4000/8 = 500 is below 1000, giving
        // 1000x750.
        while ((maxWidth <= 0 || options.outWidth / (sample * 2) >= maxWidth)
                && (maxHeight <= 0 || options.outHeight / (sample * 2) >= maxHeight)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** 保存到系统相册 */
    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "IMG_" + System.currentTimeMillis(), null);
    }

    /** 识别图片中的二维码，没有时返回 null */
    public static Result scanningImage(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel, so a 4000x3000 bitmap needs an array of 12 million ints.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new HashMap<DecodeHintType, Object>();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new QRCodeReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
        } catch (Exception e) {
            return null;
        }
    }
}
