/*
 * Base for the app's fragments: it forwards user info, toasts and soft-keyboard calls to a host
 * BaseActivity, returning null, false or doing nothing when there is no host or the fragment is
 * detached. An Otto bus registration runs from onResume to onPause unless isRegisterBus says
 * otherwise. A runtime-permission flow runs requestPermission, an optional explanation dialog, the
 * system prompt and onRequestPermissionsResult, and ends in the setPermissionOprate hook that
 * subclasses override. backgroundAlpha animates the host window's alpha, typically behind a popup.
 */
package com.telrazo.jiayouyuan.frg;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.squareup.otto.Bus;
import com.telrazo.jiayouyuan.activity.BaseActivity;
import com.telrazo.jiayouyuan.bean.UserInfo;
import com.telrazo.jiayouyuan.util.TwoBtnDialog;
import com.telrazo.ixlebex.utl.BusProvider;

public class BaseFragment extends Fragment {

    /**
     * The request code passed to requestPermissions and matched in onRequestPermissionsResult;
     * results with any other code are ignored here.
     */
    public static int REQUEST_PERMISSION_CODE = 1000;
    private FragmentActivity mActivity;

    public UserInfo getUserInfo() {
        // Returns null when there is no host activity or the fragment is detached, so callers must
        // null-check the result.
        if (getBaseActivity() != null && !isDetached()) {
            return getBaseActivity().getUserInfo();
        } else {
            return null;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Requires the host to be a FragmentActivity. This class never clears the field, so
        // getSafeActivity can still return it after getActivity starts returning null.
        this.mActivity = (FragmentActivity) activity;
    }

    public FragmentActivity getSafeActivity() {
        return mActivity;
    }

    /**
     * 控制 popupwindow 背景半透明
     *
     * @param bgAlpha 要显示的透明度 (0.0f -1.0f)
     */
    protected void backgroundAlpha(final float bgAlpha) {
        // lp is the window's own attribute object; each animation frame changes its alpha and
        // re-applies it. An attached activity is required when this is called.
        final WindowManager.LayoutParams lp = getActivity().getWindow()
                .getAttributes();

        ValueAnimator va = null;
        // Below 1 it dims from full opacity, so 0.5f animates 1.0 to 0.5 over 200 ms. Exactly 1
        // restores from the current alpha. Above 1, va stays null and nothing happens.
        if (bgAlpha < 1.0f) {
            va = ValueAnimator.ofFloat(1.0f, bgAlpha);
        } else if (bgAlpha == 1.0f) {
            va = ValueAnimator.ofFloat(lp.alpha, 1.0f);
        }

        if (va != null) {
            va.setDuration(200);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    lp.alpha = (float) animation.getAnimatedValue();
                    Activity activity = getActivity();
                    // Stops the animation if the fragment loses its activity mid-run, so later
                    // frames never reach a window that is gone.
                    if (activity == null) {
                        animation.cancel();
                        return;
                    }
                    activity.getWindow().setAttributes(lp);
                }
            });
            va.start();
        }
    }

    public Bus getBus() {
        return BusProvider.getInstance();
    }

    /**
     * Subclasses return false to stay off the bus. It is read in both onResume and onPause, so it
     * must give the same answer each time for every register to be paired with an unregister.
     */
    protected boolean isRegisterBus() {
        return true;
    }


    public void toastInfo(String info) {
        if (getBaseActivity() != null && !isDetached()) {
            getBaseActivity().toastInfo(info);
        }
    }

    public BaseActivity getBaseActivity() {
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        return (BaseActivity) getActivity();
    }

    public boolean isNull() {
        if (getActivity() == null || isDetached()) {
            return true;
        } else {
            return false;
        }
    }

    public void closeSoftKey() {
        if (getBaseActivity() != null && !isDetached()) {
            getBaseActivity().closeSoftKey();
        }
    }

    public boolean softKeyIsOpen() {
        if (getBaseActivity() != null && !isDetached()) {
            return getBaseActivity().softKeyIsOpen();
        } else {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isRegisterBus()) {
            // With this pairing, @Subscribe methods receive events only while the fragment is
            // resumed.
            getBus().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isRegisterBus()) {
            getBus().unregister(this);
        }
    }

    /**
     * @param permission 需申请的权限列表
     */
    public void requestPermission(final String[] permission, String hintText) {
        // Below API 23 permissions are granted at install time, so success is reported at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!needRequestPermission(permission)) {
                setPermissionOprate(permission, true);
            } else {
                // The dialog shows only when at least one permission has a rationale to show.
                // Otherwise the system prompt opens directly.
                boolean showDialog = showPermissionDialog(permission);
                if (showDialog) {
                    TwoBtnDialog dialog = new TwoBtnDialog(getActivity());
                    dialog.setTitle("提示");
                    dialog.setMessage(hintText);
                    dialog.setPositiveBtn("允许", new TwoBtnDialog.OnBtnClickLisenner() {
                        @Override
                        public void OnBtnClick(DialogInterface dialog) {
                            requestPermissions(permission, REQUEST_PERMISSION_CODE);
                        }
                    });
                    dialog.setNegativeBtn("拒绝", new TwoBtnDialog.OnBtnClickLisenner() {
                        @Override
                        public void OnBtnClick(DialogInterface dialog) {
                            setPermissionOprate(permission, false);
                        }
                    });
                    dialog.show();
                } else {
                    requestPermissions(permission, REQUEST_PERMISSION_CODE);
                }
            }
        } else {
            setPermissionOprate(permission, true);
        }
    }

    /**
     * 验证权限是否全部授权
     */
    public boolean needRequestPermission(String[] permission) {
        // Returns true at the first permission that is not granted, and returns false only when
        // the last one is granted. For {granted, denied} it returns true at i = 1. An empty array
        // skips the loop and returns true.
        for (int i = 0; i < permission.length; i++) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission[i]) != PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                if (i == permission.length - 1) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 权限请求结果:override setPermissionOprate 后使用
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Success is reported only when every grant result is granted. An empty result
        // array produces no callback at all.
        if (requestCode == REQUEST_PERMISSION_CODE && grantResults.length > 0) {
            boolean allGranted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                }
            }
            if (allGranted) {
                setPermissionOprate(permissions, true);
            } else {
                setPermissionOprate(permissions, false);
            }
        }
    }

    /**
     * 是否提示弹窗询问 是否允许申请权限
     * 在上一次请求权限时两次为选择不再提醒，则不需要提示弹窗
     */
    public boolean showPermissionDialog(String[] permissionArray) {
        for (int i = 0; i < permissionArray.length; i++) {
            // The platform returns false before a permission's first request and after "don't ask
            // again", so those cases skip the dialog.
            boolean showRequest = shouldShowRequestPermissionRationale(permissionArray[i]);
            if (showRequest) {
                return true;
            }
        }

        return false;
    }

    /**
     * No-op hook for subclasses. It receives the requested array, or on a system result the array
     * the system reports back.
     */
    public void setPermissionOprate(String[] permission, boolean isSuccess) {

    }
}
