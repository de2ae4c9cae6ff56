/*
 * Empty-state view whose four setters push an image, hint text, action text and background
 * resource into child views. The child-view fields stay null until ElectronicAccountEmptyView_
 * inflates the layout and binds them.
 */
package com.telrazo.jiayouyuan.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ElectronicAccountEmptyView extends LinearLayout {
    ImageView imageView;
    TextView hintText;
	TextView oprateText;
	LinearLayout parentLayout;

    public ElectronicAccountEmptyView(Context context) {
        super(context);
    }

    /**
     * Use this rather than the constructor, since it returns the inflated subclass instance with
     * its fields already bound.
     */
    public static ElectronicAccountEmptyView build(Context context) {
        return ElectronicAccountEmptyView_.build(context);
    }

    public void setImage(int image) {
        imageView.setImageResource(image);
    }

    public void setHint(String hint) {
        hintText.setText(hint);
    }
    public void setOprate(String oprate) {
        oprateText.setText(oprate);
    }
	public void setbackground(int background) {
		parentLayout.setBackgroundResource(background);
	}
}
