/*
 * Settings screen that shows the app version and the signed-in employee's name and phone, and
 * offers logout and an upgrade check. Logout asks for confirmation first. On confirm it deletes
 * the stored session for the current employee, finishes all tracked activities, opens the login
 * screen, cancels scheduled alarms and stops PusherService. The upgrade check is handed straight
 * to the Bugly Beta library.
 */
package com.telrazo.jiayouyuan.frg;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.TextView;

import cc.zuv.android.pusher.service.PusherService;

import com.tencent.bugly.beta.Beta;
import com.telrazo.jiayouyuan.activity.BaseActivity;
import com.telrazo.jiayouyuan.activity.LoginActivity;
import com.telrazo.jiayouyuan.bean.UserInfo;
import com.telrazo.jiayouyuan.db.UserInfoDB;
import com.telrazo.jiayouyuan.util.AlarmManagerUtil;
import com.telrazo.jiayouyuan.util.TwoBtnDialog;

public class SetFrg extends BaseFragment {
    TextView versionText;
    TextView nameText;
    TextView phoneText;
    TextView oilStationText;

    public static SetFrg build() {
        // Returns an instance of the SetFrg_ subclass.
        return new SetFrg_();
    }

    public void afterView() {
        // This fallback label stays if looking up the package info throws, because the exception
        // is swallowed.
        String version = "无法检测";
        try {
            PackageManager packageManager = getActivity().getPackageManager();
            PackageInfo packageInfo;
            packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception ignored) {
        }
        versionText.setText(version);
        UserInfo userInfo = getUserInfo();
        // The name and phone views are overwritten only for non-empty values, so blank fields keep
        // whatever text the layout gave them.
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getEmployeename()))
                nameText.setText(userInfo.getEmployeename());
            if (!TextUtils.isEmpty(userInfo.getEmployeemobile()))
                phoneText.setText(userInfo.getEmployeemobile());
        }
    }

    /**
     * Nothing is torn down until the user taps the positive button in the confirmation dialog.
     */
    public void logout() {
        final TwoBtnDialog dialog = new TwoBtnDialog(getActivity());
        dialog.setMessage("是否要退出登录?");
        dialog.setPositiveBtn("确定", new TwoBtnDialog.OnBtnClickLisenner() {
            @Override
            public void OnBtnClick(DialogInterface dialog) {
                // The session row is deleted by the employee id from getUserInfo(), so a user
                // record must exist at this point.
                UserInfoDB.getDaoSession(getActivity()).getUserInfoDao().deleteSeesion(getUserInfo().getEmployeeid());
                // Tracked activities are finished before the login screen starts. getActivity() is
                // still used below to cancel alarms and stop the service.
                BaseActivity.finishAll();
                Intent intent = LoginActivity.newIntent(getActivity());
                startActivity(intent);
                //销毁定位
                AlarmManagerUtil alarmManagerUtil = new AlarmManagerUtil(getActivity());
                // Cancels every alarm registered through AlarmManagerUtil.
                alarmManagerUtil.cancelAllAlarm();
                //销毁Service
                Intent socketService = new Intent(getActivity(), PusherService.class);
                getActivity().stopService(socketService);
            }
        });
        dialog.setNegativeBtn("取消", new TwoBtnDialog.OnBtnClickLisenner() {
            // The cancel button's callback does nothing extra.
            @Override
            public void OnBtnClick(DialogInterface dialog) {
            }
        });
        dialog.show();
    }

    public void checkUpdate() {
        // The upgrade check and any prompt it shows are left entirely to Bugly's
        // Beta.checkUpgrade().
        Beta.checkUpgrade();
    }

}
