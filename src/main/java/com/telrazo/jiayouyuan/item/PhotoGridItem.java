/*
 * Shows one photo folder tile. update labels it with the folder name and image count, then loads
 * the image at imagePath through Glide as a centre-cropped bitmap. The two views are bound by
 * PhotoGridItem_, which build returns.
 */
package com.telrazo.jiayouyuan.item;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telrazo.ixlebex.utl.AsyncImageLoader;

public class PhotoGridItem extends LinearLayout {

    TextView textView;

    ImageView imageView;

    public static PhotoGridItem build(Context context) {
        return PhotoGridItem_.build(context);
    }

    public PhotoGridItem(Context context) {
        super(context);
    }

    public void afterView() {

    }

    public void update(AsyncImageLoader asyncImageLoader, String folderName,
            String imagePath, int imageCounts) {
        // A null or empty folderName leaves the label as it was, but the image still loads.
        if (!TextUtils.isEmpty(folderName)) {
            // This is checked before the "ixlebex" match, so an exact "Camera" always gets the
            // fixed label.
            if(folderName.equals("Camera")){
                textView.setText("相册" + "(" + imageCounts + ")");
            }
            else if(folderName.contains("ixlebex")){
                textView.setText("司机宝" + "(" + imageCounts + ")");
            }
            else {
                // Other folders show their own name, so "Screenshots" with 12 images shows
                // "Screenshots(12)".
                textView.setText(folderName + "(" + imageCounts + ")");
            }
        }

        // Ties the request to this view's context.
        Glide.with(getContext()).load(imagePath).asBitmap().centerCrop().into(imageView);
    }
}
