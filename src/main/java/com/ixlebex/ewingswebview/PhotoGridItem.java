/*
 * One cell of the photo folder grid: a label and a thumbnail loaded from a layout into this
 * LinearLayout. update writes "name(count)" into the label and hands the image path to the
 * supplied loader.
 */
package com.ixlebex.ewingswebview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.ixlebex.utl.AsyncImageLoader;

public class PhotoGridItem extends LinearLayout {

    TextView textView;
    ImageView imageView;

    public PhotoGridItem(Context context){
        super(context);
        // The layout is attached to this view, so the lookups below find its children.
        View v = LayoutInflater.from(context).inflate(R.layout.ewingweb_item_photo_grid,this);
        textView = (TextView) v.findViewById(R.id.text);
        imageView = (ImageView) v.findViewById(R.id.image);
    }

    public void update(AsyncImageLoader imageLoader,String name,String imagePath,int count) {
        if (!TextUtils.isEmpty(name)) {
            // "Camera" and names containing "ixlebex" get fixed labels; count 12 gives "相册(12)".
            // An empty name or path leaves the recycled cell's previous label or image.
            if (name.equals("Camera")) {
                textView.setText("相册" + "(" + count + ")");
            }else if (name.contains("ixlebex")) {
                textView.setText("司机宝" + "(" + count + ")");
            }else {
                textView.setText(name + "(" + count + ")");
            }

        }
        if (!TextUtils.isEmpty(imagePath)) {
            // The loader places the image into the cell's own image view, and all cells share the
            // loader they are given.
            imageLoader.DisplayImage(imagePath, imageView);
        }

    }
}
