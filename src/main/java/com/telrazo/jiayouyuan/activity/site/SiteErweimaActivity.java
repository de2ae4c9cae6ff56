/*
 * Shows the string passed as "code" as a 400 by 400 QR image and lets the user save it. afterView
 * reads the extra and falls back to a fixed drawable when the string is empty. It also adds a
 * long-press handler that opens a one-item list dialog; choosing that item encodes the code again
 * and saves the bitmap to the gallery through BitmapUtil. encodeAsBitmap does the ZXing encoding
 * on both paths.
 */
package com.telrazo.jiayouyuan.activity.site;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.activity.BaseActivity;
import com.telrazo.ixlebex.dialog.ListDialog;
import com.telrazo.ixlebex.utl.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class SiteErweimaActivity extends BaseActivity {
    public SiteErweimaActivity() {
    }

    /**
     * Must already point to the layout's image view when afterView runs, because afterView uses it
     * at once.
     */
    public ImageView erweimaImg;
    public LinearLayout llUserewm;
    public static Intent newIntent(Context context, String erweima) {
        Intent intent = new SiteErweimaActivity_.IntentBuilder_(context).get();
        intent.putExtra("code", erweima);
        return intent;
    }

    public void back() {
        finish();
    }


    /**
     * Holds the last bitmap encoded for saving.
     */
    public Bitmap saveImageBitmap;
    public String code;
    public void afterView() {

        code = getIntent().getStringExtra("code");
        if (TextUtils.isEmpty(code)) {
            erweimaImg.setImageResource(R.drawable.pic_youzhan);
        } else {
            erweimaImg.setImageBitmap(encodeAsBitmap(code));
        }
        erweimaImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                List<String> data = new ArrayList<String>();
                data.add("保存到相册");
                ListDialog dialog = new ListDialog(getActivity(), R.style.Lib_ListDialog);
                dialog.setTitle("操作");
                dialog.setDialog(data, new ListDialog.OnItemClickLisenner() {
                    @Override
                    public void onItemClick(int pos, DialogInterface dialog) {
                        // When the code is empty, only the failure toast is shown and nothing is
                        // saved.
                        if (!TextUtils.isEmpty(code)) {
                            saveImageBitmap = encodeAsBitmap(code);
                            BitmapUtil.saveImageToGallery(getActivity(), encodeAsBitmap(code));
                            Toast.makeText(getActivity(), "保存至相册", Toast.LENGTH_SHORT).show();
                        }else
                        {
                            Toast.makeText(getActivity(), "二维码生成失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                dialog.show();
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }
    /**
     * Returns null when the writer rejects the input with IllegalArgumentException. It also
     * returns null after printing the stack trace on WriterException, because bitmap keeps its
     * starting value there.
     */
    Bitmap encodeAsBitmap(String val) {
        Bitmap bitmap = null;

        MultiFormatWriter formatWriter = new MultiFormatWriter();

        BitMatrix bitMatrix;
        try {
            bitMatrix = formatWriter.encode(val, BarcodeFormat.QR_CODE, 400, 400);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            bitmap = barcodeEncoder.createBitmap(bitMatrix);
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            return null;
        }
        return bitmap;
    }
}
