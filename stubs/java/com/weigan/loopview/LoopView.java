// Stand-in for the LoopView library (com.weigan.loopview.LoopView): a simple wheel of text items.
// The item in the middle row is the selected one; dragging up or down moves it row by row (around
// the ends unless setNotLoop was called) and the listener hears the new position when the drag ends.
package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {
    private static final int VISIBLE_ROWS = 7;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> items = new ArrayList<String>();
    private int position;
    private boolean loop = true;
    private OnItemSelectedListener listener;
    private float dragOffset;
    private float lastY;
    private int downPosition;
    protected int selectedColor = 0xFF313131;
    protected int normalColor = 0xFFAFAFAF;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(16);
    }

    public void setItems(List<String> items) {
        this.items = items != null ? items : new ArrayList<String>();
        if (position >= this.items.size()) {
            position = Math.max(0, this.items.size() - 1);
        }
        requestLayout();
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setCurrentPosition(int position) {
        if (position >= 0 && position < items.size()) {
            this.position = position;
            invalidate();
        }
    }

    public int getSelectedItem() {
        return position;
    }

    public void setNotLoop() {
        loop = false;
    }

    /** Size in sp. */
    public void setTextSize(float size) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
    }

    /** Called at each row the selection moves by while dragging. */
    protected void onPositionChanging(int oldPosition, int newPosition) {
    }

    private float rowHeight() {
        return paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (String item : items) {
            widest = Math.max(widest, paint.measureText(item));
        }
        int width = (int) (widest + paint.getTextSize() * 2) + getPaddingLeft() + getPaddingRight();
        int height = (int) (rowHeight() * VISIBLE_ROWS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = items.size();
        if (size == 0) {
            return;
        }
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(normalColor);
        canvas.drawLine(0, centerY - row / 2, getWidth(), centerY - row / 2, paint);
        canvas.drawLine(0, centerY + row / 2, getWidth(), centerY + row / 2, paint);
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int k = -VISIBLE_ROWS / 2 - 1; k <= VISIBLE_ROWS / 2 + 1; k++) {
            int index = position + k;
            if (loop) {
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            // Rows are drawn flat at an even spacing with one text size; the library draws them on
            // a curved wheel.
            float y = centerY + k * row + dragOffset;
            paint.setColor(k == 0 ? selectedColor : normalColor);
            canvas.drawText(items.get(index), centerX, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        float row = rowHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                downPosition = position;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                while (dragOffset > row / 2 && step(-1)) {
                    dragOffset -= row;
                }
                while (dragOffset < -row / 2 && step(1)) {
                    dragOffset += row;
                }
                if (!loop && (position == 0 && dragOffset > 0 || position == items.size() - 1 && dragOffset < 0)) {
                    dragOffset = 0;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release snaps back to the nearest row at once, with no fling; the library keeps
                // the wheel spinning with inertia before it settles.
                dragOffset = 0;
                invalidate();
                if (position != downPosition && listener != null) {
                    listener.onItemSelected(position);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Moves the selection by one row; false at an end of a non-looping wheel. */
    private boolean step(int direction) {
        int size = items.size();
        int next = position + direction;
        if (loop) {
            next = (next + size) % size;
        } else if (next < 0 || next >= size) {
            return false;
        }
        int old = position;
        position = next;
        onPositionChanging(old, next);
        return true;
    }
}
