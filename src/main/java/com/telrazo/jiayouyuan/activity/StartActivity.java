/*
 * Splash screen that decides where the app opens. afterView asks for runtime permissions, and
 * setPermissionOprate either exits or calls doNext. After 500 ms, doNext shows the privacy dialog
 * until it has been accepted once, a fact stored in the "isReadPrivacy" preferences. toMain
 * imports the city table from assets if it is empty. It then logs in again with the stored
 * credentials and sends the user to login, certification, bank-account setup or the main screen.
 * Paths to login or main wait 2 seconds; the certification and account paths open their screens at
 * once.
 */
package com.telrazo.jiayouyuan.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.bean.Company;
import com.telrazo.jiayouyuan.bean.NewCityDTO;
import com.telrazo.jiayouyuan.bean.UserInfo;
import com.telrazo.jiayouyuan.component.SecureComponent;
import com.telrazo.jiayouyuan.db.NewCity;
import com.telrazo.jiayouyuan.db.NewCityDBHelper;
import com.telrazo.jiayouyuan.db.UserInfoDB;
import com.telrazo.jiayouyuan.dialog.PrivacyDialog;
import com.telrazo.jiayouyuan.net.core.VolleyErrorHelper;
import com.telrazo.net.RopResult;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

@EActivity(R.layout.activity_start)
public class StartActivity extends BaseActivity {

    SecureComponent secureComponent;

    /**
     * secureComponent is created here, before afterView starts the permission request that
     * eventually reaches toMain.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarImage();
        secureComponent = new SecureComponent(this);
    }

    /**
     * The 2-second delay keeps the splash visible. Finishing the activity keeps back navigation
     * from returning to it.
     */
    public void gotoLogin() {
        //跳转到登录页面
        new Handler().postDelayed(() -> {

            startActivity(LoginActivity.newIntent(getBaseContext()));
            getActivity().finish();
        }, 2000);
    }

    /**
     * Same 2-second delay and finish as gotoLogin, opening MainActivity instead.
     */
    public void gotoMain() {
        //跳转到首页
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        }, 2000);
    }

    @AfterViews
    public void afterView() {
        //安卓10及以上
        if (Build.VERSION.SDK_INT >= 29) {
            permissionArray = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_MEDIA_LOCATION,
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                    Manifest.permission.READ_PHONE_STATE,
            };
        } else {
            permissionArray = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE,
            };
        }
//请求动态权限
        requestPermission(permissionArray, "司机宝商户需获取储存设备，通讯录，位置信息，设备信息等4项权限，功能才可正常");
    }

    /**
     * Called after the permission request; a denial shows a toast and closes the app's entry
     * screen instead of continuing.
     */
    @Override
    public void setPermissionOprate(String[] permissions, boolean isSuccess) {
        super.setPermissionOprate(permissions, isSuccess);
        if (isSuccess) {
            doNext();
        } else {
            toastInfo("获取权限失败");

            this.finish();
        }
    }

    /**
     * The flag named isFirstUse is true once the privacy dialog has been accepted, so a true value
     * skips the dialog. Because this runs 500 ms later, isDestory is checked so no dialog is shown
     * on an activity that is gone.
     */
    public void doNext() {
        new Handler().postDelayed(() -> {
            final SharedPreferences sharedPreferences = getSharedPreferences("isReadPrivacy", MODE_PRIVATE);
            boolean isFirstUse = sharedPreferences.getBoolean("isRead", false);
            if (isFirstUse) {
                toMain();
            } else {
                if (isDestory) {
                    return;
                }
                PrivacyDialog privacyDialog = new PrivacyDialog(getActivity());
                // Accepting stores the flag before continuing, so the dialog does not appear on
                // later starts.
                privacyDialog.setDialogListener(() -> {
                    sharedPreferences.edit().putBoolean("isRead", true).apply();
                    toMain();
                });
                privacyDialog.show();
            }
        }, 500);
    }

    public void toMain() {
        // 城市库为空时从assets文件导入
        if (NewCityDBHelper.getDaoSession(getBaseContext()).getCityDao().count() == 0) {
            Thread thread = new Thread(() -> initNewCityDBFromTxt(getBaseContext()));
            thread.start();
        }

        UserInfo userInfo = getUserInfo();
        // No stored user means there are no credentials for a silent login.
        if (userInfo == null) {
            gotoLogin();
            return;
        }

        // Logs in again with the stored password and mobile number; the first lambda handles a
        // response and the second a network error. Every path ends in a screen change.
        secureComponent.postLogin(userInfo.getPwd(), userInfo.getEmployeemobile(),
                (result, request) -> {

                    try {
                        Gson gson = new Gson();
                        LoginResult loginResultDTO = gson.fromJson(result, LoginResult.class);
                        if (loginResultDTO.isSuccess()) {
                            UserInfo userInfoResult = loginResultDTO.employee;
                            // The returned employee gets the new session id and the locally stored
                            // password before it is saved, so the next start can log in the same
                            // way.
                            userInfoResult.setSessionid(loginResultDTO.sessionid);
                            userInfoResult.setPwd(userInfo.getPwd());

//保存或者更新当前用户的信息
                            UserInfoDB.getDaoSession(getBaseContext()).getUserInfoDao().updateUser(userInfoResult);
//判断当前用户有没有认证,如果没有认证就跳转当前登录进来的认证页面
                            if (!loginResultDTO.certificationhassubmit) {
                                Intent certifyIntent = CertifyActivity.newIntent(getActivity());
                                certifyIntent.putExtra("isFromLogin", true);
                                startActivity(certifyIntent);
                                getActivity().finish();
                                return null;
                            }
//判断当前的银行卡账号是否填写,如果没有填写就跳转当前登录进来的设置账号页面
                            if (!loginResultDTO.bankaccounthassubmit) {
                                startActivity(AccountSetActivity.newIntent(getActivity()));
                                getActivity().finish();
                                return null;
                            }

                            gotoMain();
                        } else {
                            // A failed login shows the server message when needToast allows, then
                            // falls back to the login screen.
                            if (loginResultDTO.needToast()) {
                                toastInfo(loginResultDTO.getErrorMsg());
                            }
                            gotoLogin();
                        }
                    } catch (JsonSyntaxException e) {
                        Log.e("loginRequest", e.toString());
                        e.printStackTrace();

                        gotoLogin();
                    }
                    return null;
                }, error -> {
                    // On a network error the login screen is scheduled and the error message
                    // shown.
                    gotoLogin();
                    toastInfo(VolleyErrorHelper.getMessage(error, getActivity()));
                    return null;
                });
    }

    String[] permissionArray;


    /**
     * Reads citys.json line by line into one string, which is valid for JSON because line breaks
     * are not needed. It parses the text into Result<ReqResult>, converts each NewCityDTO with
     * toNewCity, and writes the list through updateToDB. A JsonSyntaxException skips the import
     * without logging. Other exceptions, such as I/O errors or a null data or citys field, are
     * printed by the outer catch.
     */
    public void initNewCityDBFromTxt(Context context) {
        //读取assets文件数据
        StringBuilder builder = new StringBuilder();
        InputStream is = null;
        try {
            is = context.getAssets().open("citys.json");
            InputStreamReader inputReader = new InputStreamReader(is, "UTF-8");
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                builder.append(line);
            }
            // The stream is set to null after closing so the finally block does not close it
            // again.
            is.close();
            is = null;
            String content = builder.toString();
            try {
//将数据解析并添加到本地数据库
                Gson gson = new Gson();
                Result<ReqResult> result = gson.fromJson(content, new TypeToken<Result<ReqResult>>() {
                }.getType());
                List<NewCityDTO> citys = result.data.citys;
                List<NewCity> newCityList = new ArrayList<NewCity>(citys.size());
                for (int i = 0; i < citys.size(); i++) {
                    newCityList.add(citys.get(i).toNewCity());
                }
                updateToDB(newCityList);
            } catch (JsonSyntaxException e) {
                // 数据格式不对时不导入
            }
        } catch (Exception e) {
            System.out.println("读取文件内容出错");
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Throwable e) {
                }
            }
        }
    }

    /**
     * 将数据添加到本地数据库
     *
     * @param newCityList
     */
    public void updateToDB(final List<NewCity> newCityList) {
        NewCityDBHelper.getDaoSession(getBaseContext()).getCityDao().updateAllCity2(newCityList);
    }

    /**
     * Gson fills these fields by name from the asset file; initNewCityDBFromTxt only reads data.
     */
    public class Result<T> {
        public static final int SUCCESS = 0;
        public int resultStatus;
        public T data;
        public String message;
    }

    public static class ReqResult {
        /**
         * Gson keeps the -1 default when the JSON has no versionNumber, because this static class
         * has a no-argument constructor.
         */
        public int versionNumber = -1;
        public List<NewCityDTO> citys;

    }

    /**
     * Login response as read by toMain; Gson fills the package-private employee and company fields
     * by name as well.
     */
    public class LoginResult extends RopResult {
        public String sessionid;
        public boolean certificationhassubmit;
        public boolean bankaccounthassubmit;
        UserInfo employee;
        Company company;

    }
}
