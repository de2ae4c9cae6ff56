/*
 * Row view that shows one user as their employee name and mobile number. AccountItem_ binds its
 * fields before they are used.
 */
package com.telrazo.jiayouyuan.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.jiayouyuan.bean.UserInfo;

public class AccountItem extends LinearLayout {
    TextView name;
    public TextView erweimaText;

    public static AccountItem builder(Context context) {
        return AccountItem_.build(context);
    }

    public AccountItem(Context context) {
        super(context);
    }

    public void afterView() {
    }

    /**
     * Example: name A and mobile 123 produce the text "A:  123", with two spaces after the colon.
     */
    public void update(UserInfo userInfo) {
        name.setText(userInfo.getEmployeename()+":  "+ userInfo.getEmployeemobile());
    }
}
