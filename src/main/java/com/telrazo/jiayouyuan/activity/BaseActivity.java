/*
 * Common base for the app's activities: it keeps a static list of live activities, sets status-bar
 * colors, wraps runtime permission requests, registers with the shared Otto bus while resumed, and
 * provides small helpers for toasts, the keyboard, user info and window dimming. Each activity
 * adds itself in onCreate and removes itself in onDestroy, and finishAll and removeAppointActivity
 * act on that list. Permission outcomes from the dialog or the system callback all end in
 * setPermissionOprate, an empty hook that subclasses override.
 */
package com.telrazo.jiayouyuan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.githang.statusbar.StatusBarCompat;
import com.squareup.otto.Bus;
import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.bean.UserInfo;
import com.telrazo.jiayouyuan.db.UserInfoDB;
import com.telrazo.jiayouyuan.db.UserInfoDao;
import com.telrazo.jiayouyuan.util.ToastUtils;
import com.telrazo.jiayouyuan.util.TwoBtnDialog;
import com.telrazo.ixlebex.utl.BusProvider;
import com.telrazo.ixlebex.utl.DimenTool;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends FragmentActivity {
    /**
     * Process-wide registry in creation order; the indices that removeAppointActivity takes follow
     * this order.
     */
    public static List<Activity> activities = new ArrayList<>();
    public static int REQUEST_PERMISSION_CODE = 1000;
    /**
     * Turns true only after super.onDestroy has run, so later callbacks can check it before
     * touching views.
     */
    protected boolean isDestory=false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        add(this);
        isDestory=false;
        super.onCreate(savedInstanceState);
        // Applied to every activity at creation; setStatusBar or setStatusBarImage can replace it
        // afterwards.
        StatusBarCompat.setStatusBarColor(this,Color.parseColor("#1cc466"));
    }

    public void setStatusBar() {
        setStatusBar(getResources().getColor(R.color.white), true);
    }

    /**
     * On API 21 to 22 only the color is set. From 23, isDark also requests dark status-bar icons,
     * which suits light colors such as the white default. Below 21 nothing changes.
     */
    public void setStatusBar(int color, boolean isDark) {
        if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 23) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(color);
        } else if (Build.VERSION.SDK_INT >= 23) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(color);
            if (isDark) getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Makes the status bar transparent. From API 23 the content is laid out under it with dark
     * icons, while 21 to 22 use the translucent-status flag instead.
     */
    public void setStatusBarImage() {
        if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 23) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 23) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void onDestroy() {
        remove(this);
        super.onDestroy();
        isDestory=true;
    }

    public static void add(Activity activity) {
        getActivities().add(activity);
    }

    public static void remove(Activity activity) {
        getActivities().remove(activity);
    }

    /**
     * finish() only schedules destruction, so the onDestroy removals run after this loop and the
     * indices stay valid during it.
     */
    public static void finishAll() {
        List<Activity> activitys = getActivities();
        for (int i = 0; i < activitys.size(); i++) {
            activitys.get(i).finish();
        }
    }

    /**
     * Finishes and drops indices end-1 down to start, walking backward so that removals do not
     * shift entries still to be visited. For example, with 5 activities, (1, 3) finishes index 2
     * and then index 1. Nothing happens unless end is below the list size.
     */
    public static void removeAppointActivity(int start, int end) {
        if (end < getActivities().size()) {
            for (int i = end - 1; i >= start; i--) {
                getActivities().get(i).finish();
                getActivities().remove(i);
            }
        }
    }

    /**
     * Recreates the list if it has been set to null.
     */
    public static List<Activity> getActivities() {
        if (activities == null) {
            activities = new ArrayList<>();
        }
        return activities;
    }

    /**
     * 隐藏软盘
     */
    public void closeSoftKey() {
        InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        try {
            inputmanger.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断输入框是否打开
     */
    public boolean softKeyIsOpen() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.isActive();
    }

    /**
     * Subclasses return false to stay off the bus; otherwise they are registered only between
     * onResume and onPause.
     */
    protected boolean isRegisterBus() {
        return true;
    }

    /**
     * Below API 23 permissions count as granted. From 23, a fully granted set reports true at
     * once. Otherwise, if the system says a rationale should be shown for any permission, a dialog
     * with the message comes first and declining it reports false; if not, the system prompt opens
     * directly.
     */
    public void requestPermission(final String[] permissionArray, String message) {
        if (Build.VERSION.SDK_INT >= 23) {
            boolean needCheck= needRequestPermission(permissionArray);
            if (!needCheck) {
                setPermissionOprate(permissionArray,true);
            }else{
                boolean needShow = showPermissionDialog(permissionArray);
                if (needShow) {
                    TwoBtnDialog twoBtnDialog = new TwoBtnDialog(getActivity());
                    twoBtnDialog.setTitle("提示");
                    twoBtnDialog.setMessage(message);
                    twoBtnDialog.setPositiveBtn("允许", dialog -> {
                        requestPermissions(permissionArray, REQUEST_PERMISSION_CODE);
                    });
                    twoBtnDialog.setNegativeBtn("拒绝",dialog -> {
                        setPermissionOprate(permissionArray,false);
                    });
                    twoBtnDialog.show();
                } else {
                    requestPermissions(permissionArray, REQUEST_PERMISSION_CODE);
                }
            }
        } else {
            setPermissionOprate(permissionArray,true);
        }
    }

    /**
     * Returns true as soon as one permission is missing, and false only after the last one checks
     * out; an empty array returns true.
     */
    public boolean needRequestPermission(String[] permissions) {
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(getActivity(), permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }else if(i==permissions.length-1){
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // Only the first grant result decides the outcome for the whole array.
            setPermissionOprate(permissions,(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED));
        }
    }

    public boolean showPermissionDialog(String[] permissionArray) {
        for (String per : permissionArray) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), per)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Empty hook reached from every permission path; override it to react to the outcome.
     */
    public void setPermissionOprate(String[] permissionArray, boolean isGranted) {
    }

    @Override
    public boolean isDestroyed() {
        return super.isDestroyed();
    }

    public UserInfo getUserInfo() {
        // Prefers the in-memory UserInfoDao.userInfo and falls back to a database read when it is
        // null.
        return UserInfoDao.userInfo==null?UserInfoDB.getDaoSession(getActivity()).getUserInfoDao().getUserInfo():UserInfoDao.userInfo;
    }

    public void toastInfo(String info) {
        if (info == null) {
            return;
        }
        // Null messages and the exact text "成功" (success) are swallowed, so plain success replies
        // show no toast.
        if (info.equals("成功"))
            return;
        ToastUtils.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns this, giving lambdas and subclasses an explicit reference to the activity.
     */
    public BaseActivity getActivity() {
        return this;
    }


    public int getWidth() {
        return DimenTool.getWidthPx(this);
    }

    public int getHeight() {
        return DimenTool.getHeightPx(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isRegisterBus())
            getBus().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isRegisterBus())
            getBus().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public Bus getBus() {
        return BusProvider.getInstance();
    }

    /**
     * Sets the alpha of the whole window, with 1.0 opaque and lower values fading it.
     */
    public void backgroundAlpha(float bgAlpha) {
        if (getActivity() == null) return;
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }
}
