/*
 * The whole layout is built in the constructor: a vertical white LinearLayout whose first child is
 * a hidden title row, followed by item rows that addString appends. Each row's click handler
 * captures its own position but reads the single listener field, so setting a new listener later
 * also affects rows that already exist.
 */
package com.telrazo.ixlebex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.ixlebex.utl.DimenTool;

import java.util.List;

/**
 * Dialog listing a title and one row per entry, built in code. Tapping a row calls the listener
 * with its position and closes the dialog. addString appends a row, also while it is showing.
 */
public class ListDialog extends Dialog {

    private final LinearLayout content;
    private final TextView titleView;
    private OnItemClickLisenner listener;
    /**
     * Position given to the next appended row; it starts at 0, and the title row is not counted.
     */
    private int count;

    public ListDialog(Context context, int theme) {
        super(context, theme);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setMinimumWidth(dp(260));
        titleView = createRow(Color.parseColor("#888888"));
        titleView.setVisibility(View.GONE);
        content.addView(titleView);
        setContentView(content);
    }

    public void setTitle(String title) {
        titleView.setText(title);
        // An empty or null title hides the row again, so the first item then sits directly at the
        // top.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    /**
     * Appends and never replaces: two calls with three items each give positions 0 to 5.
     */
    public void setDialog(List<String> items, OnItemClickLisenner listener) {
        this.listener = listener;
        for (String item : items) {
            addString(item);
        }
    }

    public void addString(String item) {
        final int position = count++;
        TextView row = createRow(Color.parseColor("#333333"));
        row.setText(item);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, ListDialog.this);
                }
                // Dismisses even when there is no listener, so any tap on a row closes the dialog.
                dismiss();
            }
        });
        content.addView(row);
    }

    private TextView createRow(int textColor) {
        TextView row = new TextView(getContext());
        row.setTextColor(textColor);
        // Text size is given in dip units directly, while the other sizes are turned into pixels
        // through dp().
        row.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinHeight(dp(48));
        row.setPadding(dp(20), 0, dp(20), 0);
        return row;
    }

    private int dp(int value) {
        return DimenTool.dip2px(getContext(), value);
    }

    public interface OnItemClickLisenner {
        void onItemClick(int position, DialogInterface dialog);
    }
}
