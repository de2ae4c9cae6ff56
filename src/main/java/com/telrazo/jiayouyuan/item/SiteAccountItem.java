/*
 * Shows one site account row with the employee's name and mobile number. The status text is
 * visible for every employeeroler except 3.
 */
package com.telrazo.jiayouyuan.item;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.jiayouyuan.bean.UserInfo;

public class SiteAccountItem extends LinearLayout{

    TextView nameText;
    TextView mobileText;
    TextView statusText;

    /**
     * Returns a SiteAccountItem_, whose inflation binds the three text fields.
     */
    public static SiteAccountItem builder(Context context) {
        return SiteAccountItem_.build(context);
    }

    public SiteAccountItem(Context context) {
        super(context);
    }

    public void afterView() {

    }

    public void update(UserInfo userInfo) {
        // userInfo is read without a null check, so it must be non-null.
        nameText.setText(userInfo.getEmployeename());
        mobileText.setText(userInfo.getEmployeemobile());
        if(userInfo.employeeroler != 3)
            statusText.setVisibility(View.VISIBLE);
        else
            statusText.setVisibility(View.GONE);
    }
}
