// Stand-in for the chat image view (me.grantland.widget.ChatImageView2): an ImageView told the size
// of the picture it shows, which it takes where its layout size is not fixed.
package me.grantland.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ChatImageView2 extends ImageView {
    private int picWidth;
    private int picHeight;

    public ChatImageView2(Context context) {
        super(context);
    }

    public ChatImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Records the picture's width and height in pixels and lays the view out again. */
    public void setWH(int width, int height) {
        picWidth = width;
        picHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (picWidth <= 0 || picHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(resolveSize(picWidth, widthMeasureSpec), resolveSize(picHeight, heightMeasureSpec));
    }
}
