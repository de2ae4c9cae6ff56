/*
 * Shows a QR code built from the "code" extra, with the "name" extra as its caption, and lets a
 * long press save it to the gallery. AndroidAnnotations generates ErweimaActivity_, which inflates
 * the layout, injects the views and calls afterView once they exist; newIntent targets that
 * generated class. An empty code shows a placeholder picture.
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
import android.widget.TextView;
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

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

@EActivity(R.layout.activity_erweima)
public class ErweimaActivity extends BaseActivity {
    @ViewById(R.id.erweimaImg)
    public ImageView erweimaImg;
    @ViewById(R.id.llUserewm)
    public LinearLayout llUserewm;
    @ViewById(R.id.nameText)
    public TextView nameText;
    public String code, name;
    public Bitmap saveImageBitmap;

    public static Intent newIntent(Context context, String code, String name) {

        // The intent targets the generated ErweimaActivity_, because launching this class directly
        // would skip view injection and the @AfterViews call.
        Intent i = new ErweimaActivity_.IntentBuilder_(context).get();
        i.putExtra("code", code);
        i.putExtra("name", name);
        return i;
    }

    @AfterViews
    public void afterView() {
        code = getIntent().getStringExtra("code");
        name = getIntent().getStringExtra("name");
        nameText.setText(name);

        // A null or empty code shows the pic_youzhan drawable instead of a QR image.
        if (TextUtils.isEmpty(code)) {
            erweimaImg.setImageResource(R.drawable.pic_youzhan);
        } else {
            // If encoding fails, encodeAsBitmap returns null and the view shows no image.
            erweimaImg.setImageBitmap(encodeAsBitmap(code));
        }

        erweimaImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                List<String> data = new ArrayList<String>();
                data.add("保存到相册");
                ListDialog dialog = new ListDialog(getActivity(), R.style.Lib_ListDialog);
                dialog.setTitle("操作");
                // The dialog offers a single entry, so the clicked position is not checked.
                dialog.setDialog(data, new ListDialog.OnItemClickLisenner() {
                    @Override
                    public void onItemClick(int position, DialogInterface dialog) {
                        // With an empty code nothing is encoded, and the failure toast is shown.
                        if (!TextUtils.isEmpty(code)) {
                            // 保存到相册
                            saveImageBitmap = encodeAsBitmap(code);
                            BitmapUtil.saveImageToGallery(getActivity(), encodeAsBitmap(code));
                            Toast.makeText(getActivity(), "保存至相册", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "二维码生成失败", Toast.LENGTH_SHORT).show();


                        }
                    }
                });
                dialog.show();
                return true;
            }
        });
    }

    @Click(R.id.back)
    public void back() {
        finish();
    }

    /**
     * Encodes the string as a 400×400 QR matrix and renders it with BarcodeEncoder. Returns null
     * when ZXing throws WriterException or IllegalArgumentException, so callers must handle a null
     * bitmap.
     */
    Bitmap encodeAsBitmap(String str) {
        Bitmap bitmap;
        BitMatrix result = null;
        try {
            result = new MultiFormatWriter().encode(str,
                    BarcodeFormat.QR_CODE, 400, 400);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            bitmap = barcodeEncoder.createBitmap(result);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalArgumentException iae) {
            return null;
        }
        return bitmap;
    }
}
