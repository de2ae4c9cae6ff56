/*
 * Collects and submits a company's certification data: the company name, address and credit code,
 * the business licence validity dates, a business licence image and an oil certificate image, plus
 * the legal person's details held by a child fragment. When opened from login the form starts
 * editable. Otherwise it queries the server, and setData fills the fields and decides from the
 * returned status whether editing is allowed. Each image goes from a tap on its AuthImageItem to a
 * picker popup, then through an event-bus popEvent to a camera or album activity,
 * onActivityResult, and uploadFile, which stores the returned server URL. Six bus-reported status
 * flags decide whether the submit button is enabled. submit validates every field in a fixed order
 * and sends a CertifyRequest.
 */
package com.telrazo.jiayouyuan.frg;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.error.VolleyError;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.otto.Subscribe;
import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.activity.AccountSetActivity;
import com.telrazo.jiayouyuan.activity.AlbumActivity;
import com.telrazo.jiayouyuan.activity.CertifyActivity;
import com.telrazo.jiayouyuan.activity.LoginActivity;
import com.telrazo.jiayouyuan.activity.TakePhotoActivity;
import com.telrazo.jiayouyuan.bean.CertifyParams;
import com.telrazo.jiayouyuan.bean.Company;
import com.telrazo.jiayouyuan.item.AuthImageItem;
import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.jiayouyuan.net.core.SessionHelper;
import com.telrazo.jiayouyuan.pop.SelectImgPop;
import com.telrazo.jiayouyuan.request.CertifyQueryRequest;
import com.telrazo.jiayouyuan.request.CertifyRequest;
import com.telrazo.jiayouyuan.util.IDCard;
import com.telrazo.jiayouyuan.util.LoadingDialog;
import com.telrazo.jiayouyuan.util.MyApp;
import com.telrazo.jiayouyuan.util.TwoBtnDialog;
import com.telrazo.jiayouyuan.view.BusinessEvent;
import com.telrazo.jiayouyuan.view.CompanyEvent;
import com.telrazo.jiayouyuan.view.CompanyMonitorText;
import com.telrazo.jiayouyuan.view.IdCardBackEvent;
import com.telrazo.jiayouyuan.view.IdCardFrontEvent;
import com.telrazo.jiayouyuan.view.OilCertificateEvent;
import com.telrazo.jiayouyuan.view.PersonEvent;
import com.telrazo.net.FileUpload;
import com.telrazo.net.RopResult;
import com.telrazo.ixlebex.utl.BitmapUtil;
import com.telrazo.ixlebex.utl.TimeStamp;
import com.telrazo.ixlebex.utl.ToastUtl;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.io.File;
import java.text.ParseException;
import java.util.Calendar;
import java.util.List;

@EFragment(R.layout.frg_certify_company)
public class CertifyFrg extends BaseFragment implements DatePickerDialog.OnDateSetListener {

    @ViewById
    EditText cmyNameText;

    /**
     * addressText is declared as a TextView, but it is enabled, disabled and read exactly like the
     * two EditTexts. The date texts show either a picker date or "永久".
     */
    @ViewById
    TextView addressText, startTimeText, endTimeText, submitText;

    @ViewById
    EditText creditCodeText;

    @ViewById
    TextView agreementText;

    /**
     * Each of these layouts holds exactly one AuthImageItem, added in addImageItem. Every later
     * getChildAt(0) cast depends on that single child.
     */
    @ViewById
    FrameLayout businessLicenseLayout, oilCertificateLayout;

    @ViewById
    TextView certifyStateText, certifyText;

    /**
     * Banner shown for statuses 1, 3, 4 and 5 and hidden for status 2. Any other status leaves its
     * visibility unchanged.
     */
    @ViewById
    LinearLayout certifyStateLayout;

    /**
     * Child fragment placed into personLayout by afterView. It owns the legal-person fields, which
     * submit reads back through its getters, and it receives the company record and the edit flag
     * from setData and titleEvent.
     */
    LegalPersonInfoCertifyFrg legalPersonInfoCertifyFrg;

    /**
     * One dialog shared by the detail query and the submit request. Whichever message was set last
     * is the one it shows.
     */
    LoadingDialog loadingDialog;

    /**
     * Built on the first showDatePickDialog call and then reused. The same instance serves both
     * the start and end dates, and isChoiceStartTime decides which field onDateSet writes.
     */
    DatePickerDialog datePickerDialog;

    //营业有效期开始时间
    public long licensenumbegintime;

    //营业有效期结束时间
    public long licensenumendtime;

    //法人姓名
    public String mastername;

    //法人身份证号码
    public String masteridcode;

    // 法人身份证有效期开始时间
    public long masteridcodebegintime;

    //法人身份证有效期结束时间
    public long masteridcodeendtime;

    //身份证正面URL
    public String masteridimagefronturl;

    //身份证反面URL
    public String masteridimagebackurl;

    //---------------------------------------------------

    //是否从登陆界面点击的企业认证
    boolean isFromLogin;

    /**
     * Read from the launching intent's "phone" extra and passed to FileUpload with each image
     * upload. It may be null if the extra is absent.
     */
    String phone;

    //企业名称
    String cmyName;

    //开始日期是否编辑
    boolean isChoiceStartTime;

    /**
     * Trimmed copies of the field text, refreshed by setData and again by submit's checks.
     */
    String address, creditCode;

    //营业执照本地路径
    String businessLicensePath;

    //营业执照已上传的地址
    String uploadedBusinessLicensePath;

    //石油经营许可证本地路径
    String oilCertificatePath;

    //石油经营许可证已上传的地址
    String uploadedOilCertificatePath;

    //当前展示的pop选中哪个类型图片
    public static int imageType;

    /**
     * Replaced by a new request on every getDetailRequest call.
     */
    CertifyQueryRequest certifyQueryRequest;

    /**
     * Last record passed to setData. It stays null when the screen is opened from login, and
     * submit's success path uses that null to tell a first certification from an update.
     */
    Company company;

    /**
     * Gates the date texts and the image items. It is set true when opened from login, by setData
     * only for statuses outside 1 to 5, and by the title buttons.
     */
    boolean isEditable;

    /**
     * Most recent popup. showPop builds a fresh one on every call, and popEvent or
     * onActivityResult dismisses it.
     */
    PopupWindow photoPop;

    /**
     * Set when one of this fragment's image items opens the popup, and cleared by the first
     * PopOprateEvent that follows. Popup events posted at any other time are ignored here.
     */
    boolean isCurrentShowPop;

    int isRenzheng;

    /**
     * Completion flags copied from bus events, where 1 means that part is complete. They start at
     * 0, so submitEvent keeps the button disabled until every one of the six has reported 1.
     */
    int companyEditType, businessType, oilCertificatType,
            personType, idCardFrontType, idCardBackType;

    /**
     * Returns the annotation-processed subclass. Creating a plain CertifyFrg would leave views,
     * clicks and layout unbound.
     */
    public static CertifyFrg build() {
        return new CertifyFrg_();
    }

    @AfterViews
    public void afterView() {
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setMessage("提交数据中...");
        // The child fragment must be created here before any setData call, because setData and
        // titleEvent call into it directly.
        legalPersonInfoCertifyFrg = LegalPersonInfoCertifyFrg.build();
        getFragmentManager().beginTransaction().replace(R.id.personLayout, legalPersonInfoCertifyFrg).commit();
        CompanyMonitorText companyMonitorText = new CompanyMonitorText();
        companyMonitorText.SetMonitorEditText(cmyNameText, addressText, creditCodeText, startTimeText, endTimeText);
        // phone and cmyName may be null. isFromLogin defaults to false, so an intent without that
        // extra leads to a server query.
        phone = getActivity().getIntent().getStringExtra("phone");
        cmyName = getActivity().getIntent().getStringExtra("cmyName");
        isFromLogin = getActivity().getIntent().getBooleanExtra("isFromLogin", false);
        // Opened from login there is no record to load, so the form is editable at once and the
        // name typed earlier is prefilled if present.
        if (isFromLogin) {
            isEditable = true;
            if (!TextUtils.isEmpty(cmyName)) {
                cmyNameText.setText(cmyName);
            }
        } else {
            getDetailRequest();
        }
        // The detail query answers through a later callback, so both image items already exist
        // when setData casts the layouts' first children.
        addImageItem();
    }

    //------------------------------------------请求相关--------------------------------------------

    /**
     * 查询认证详情
     */
    public void getDetailRequest() {
        // This overwrites the submit message set in afterView for every later show of the shared
        // dialog.
        loadingDialog.setMessage("查询中...");
        loadingDialog.show();
        certifyQueryRequest = new CertifyQueryRequest(getActivity());
        certifyQueryRequest.setListener(new BaseEngine.OnNetworkReqFinish() {
            @Override
            public void onSuccess(String result, Request<String> request) {
                dismissDialog();
                if (MyApp.isDevelop) {
                    Log.i("companyCertify", result);
                }
                try {
                    Company company = new Gson().fromJson(result, Company.class);
                    // Three outcomes: success fills the form, an invalid session is handed to
                    // SessionHelper with the original request, and other errors show the server
                    // message only when needToast is true. No fields change in the last two cases.
                    if (company.isSuccess()) {
                        setData(company);
                    } else if (company.isValidateSession()) {
                        SessionHelper helper = SessionHelper.init(getActivity());
                        helper.updateSession(request);
                    } else if (company.needToast()) {
                        toastInfo(company.getErrorMsg());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    if (MyApp.isDevelop) {
                        toastInfo(e.toString());
                    }
                }
            }

            @Override
            public void onFail(VolleyError error) {
                // The raw Volley error is shown only in development builds, and a generic network
                // message otherwise.
                dismissDialog();
                if (MyApp.isDevelop) {
                    toastInfo(error.toString());
                } else {
                    toastInfo("网络状态不佳，请稍后重试");
                }

            }
        });
        // Sends asynchronously. The listener above runs later, after this method has returned.
        certifyQueryRequest.fetchDataByNetwork();
    }

    public void dismissDialog() {
        // Does nothing when isNull() is true. Otherwise it closes the dialog only if it is
        // showing, so calling it twice is harmless.
        if (isNull()) return;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    //-------------------------------------------时间相关-------------------------------------------

    //营业执照有限期开始时间文本
    @Click(R.id.startTimeText)
    public void choiceStartTime() {
        if (!isEditable) return;
        // Must be set before the picker opens, because onDateSet reads it to choose the target
        // field. The start date skips the permanent-or-not question and goes straight to the
        // picker.
        isChoiceStartTime = true;
        showDatePickDialog();
    }

    //营业执照有限期结束时间文本
    @Click(R.id.endTimeText)
    public void choiceEndTime() {
        if (!isEditable) return;
        isChoiceStartTime = false;
        // The end date first asks whether the licence is permanent.
        showChoiceTimeDialog();
    }

    public void showChoiceTimeDialog() {
        TwoBtnDialog twoBtnDialog = new TwoBtnDialog(getActivity());
        twoBtnDialog.setTitle("选择营业执照有效期");
        twoBtnDialog.setMessage("营业执照有效期是否为永久有效");
        twoBtnDialog.setPositiveBtn("非永久", new TwoBtnDialog.OnBtnClickLisenner() {
            @Override
            public void OnBtnClick(DialogInterface dialog) {
                // isChoiceStartTime still holds the value set by the caller, so the picked day
                // lands in the matching field.
                showDatePickDialog();
            }
        });

        twoBtnDialog.setNegativeBtn("永久", new TwoBtnDialog.OnBtnClickLisenner() {
            @Override
            public void OnBtnClick(DialogInterface dialog) {
                // A permanent choice stores 0 instead of a timestamp. setData shows an end time of
                // 0 as "永久", and submit sends the 0 unchanged.
                if (isChoiceStartTime) {
                    licensenumbegintime = 0;
                    startTimeText.setText("永久");
                } else {
                    licensenumendtime = 0;
                    endTimeText.setText("永久");
                }
            }
        });

        twoBtnDialog.show();
    }

    //展示时间选择控件
    public void showDatePickDialog() {
        // The initial selected day is today only when the dialog is first built. Later opens reuse
        // the same instance.
        if (datePickerDialog == null) {
            datePickerDialog = new DatePickerDialog();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // Passing this as the listener routes the picked date to onDateSet. Calendar.MONTH is
            // zero-based here too.
            datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), true);
            datePickerDialog.setVibrate(true);
            // Lets the user pick any year from 50 before to 50 after the current one, up to 2037, the
            // last year the picker takes. The range is fixed when the dialog is first created.
            datePickerDialog.setYearRange(calendar.get(Calendar.YEAR) - 50, Math.min(calendar.get(Calendar.YEAR) + 50, 2037));
            // Shown through the child fragment manager under the tag "datepicker".
            datePickerDialog.show(getChildFragmentManager(), "datepicker");
        } else {
            datePickerDialog.show(getChildFragmentManager(), "datepicker");
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day) {
        // Closes the picker if it is still visible before the date is stored.
        if (view != null && view.isVisible()) {
            view.dismiss();
        }
        // getInstance starts from the current local time. Milliseconds are not reset, so the
        // stored value can lie up to 999 ms after local midnight; setData divides by 1000 before
        // display, which drops them.
        Calendar mCal = Calendar.getInstance();
        //在这里修改时间
        mCal.set(Calendar.YEAR, year);         // 年
        mCal.set(Calendar.MONTH, month);       // 月，从0开始
        mCal.set(Calendar.DAY_OF_MONTH, day);  // 日
        mCal.set(Calendar.HOUR_OF_DAY, 0);     // 时
        mCal.set(Calendar.MINUTE, 0);          // 分
        mCal.set(Calendar.SECOND, 0);          // 秒
        if (isChoiceStartTime) {
            licensenumbegintime = mCal.getTimeInMillis();
            // month arrives zero-based, so a month argument of 0 is stored unchanged in
            // Calendar.MONTH but displayed as 1月.
            startTimeText.setText(year + "年" + (month + 1) + "月" + day + "日");
        } else {
            licensenumendtime = mCal.getTimeInMillis();
            endTimeText.setText(year + "年" + (month + 1) + "月" + day + "日");
        }
    }

    /**
     * Posted by setData with the server's authstatus and its description for other subscribers.
     * Being an inner class, each instance holds a reference to this fragment.
     */
    public class StateEvent {

        public int state;

        public String stateDesc;

        public StateEvent(int state) {
            this.state = state;
        }

        public StateEvent(int state, String stateDesc) {
            this.state = state;
            this.stateDesc = stateDesc;
        }
    }

    //--------------------------------------------显示状态相关---------------------------------------

    public void setData(Company company) {
        // The record is stored before the null check, so a null argument clears the previous
        // record and changes nothing else.
        this.company = company;
        if (company == null) return;
        cmyName = company.companyname;
        if (!TextUtils.isEmpty(cmyName)) {
            cmyNameText.setText(cmyName);
        }
        address = company.address;
        if (!TextUtils.isEmpty(address)) {
            addressText.setText(address);
        }
        creditCode = company.licensenum;
        if (!TextUtils.isEmpty(creditCode)) {
            creditCodeText.setText(creditCode);
        }
        licensenumbegintime = company.licensebegintime;
        // A start time of 0 shows as blank, while an end time of 0 below shows as "永久". TimeStamp
        // is given seconds, for example 1500000000000 ms becomes 1500000000.
        if (licensenumbegintime == 0) {
            startTimeText.setText("");
        } else {
            TimeStamp timeStamp1 = new TimeStamp(licensenumbegintime / 1000);
            startTimeText.setText(timeStamp1.toStringByChineseNianYueRi());
        }
        licensenumendtime = company.licenseendtime;
        if (licensenumendtime == 0) {
            endTimeText.setText("永久");
        } else {
            TimeStamp timeStamp = new TimeStamp(licensenumendtime / 1000);
            endTimeText.setText(timeStamp.toStringByChineseNianYueRi());
        }
        // The server URLs are kept as the uploaded paths, so submit can send them without
        // re-uploading. Only the image display is refreshed here.
        uploadedBusinessLicensePath = company.licenseurl;
        uploadedOilCertificatePath = company.oillicenseurl;
        AuthImageItem businessItem = (AuthImageItem) businessLicenseLayout.getChildAt(0);
        businessItem.setImage(uploadedBusinessLicensePath);
        AuthImageItem oilItem = (AuthImageItem) oilCertificateLayout.getChildAt(0);
        oilItem.setImage(uploadedOilCertificatePath);
        int state = company.authstatus;
        // Posted before the switch below changes isEditable.
        getBus().post(new StateEvent(state, company.authstatusdesc));
        // Statuses 1 and 4 show an in-review banner, 3 and 5 show a failure banner with the reason
        // if one is given, and 2 hides the banner. All five lock editing. Any other status,
        // including 0, leaves the form editable and shows submit.
        switch (state) {
            case 1:
                isEditable = false;
                certifyStateLayout.setVisibility(View.VISIBLE);
                certifyStateLayout.setBackgroundColor(Color.parseColor("#ff9900"));
                certifyStateText.setText("认证中,预计一个工作日内完成");
                break;
            case 2:
                certifyStateLayout.setVisibility(View.GONE);
                isEditable = false;
                break;
            case 3:
                certifyStateLayout.setVisibility(View.VISIBLE);
                certifyStateLayout.setBackgroundColor(Color.parseColor("#f35856"));
                if (!TextUtils.isEmpty(company.authstatusdesc)) {
                    certifyStateText.setText("认证失败：" + company.authstatusdesc);
                } else {
                    certifyStateText.setText("认证失败");
                }
                isEditable = false;
                break;
            case 4:
                certifyStateLayout.setVisibility(View.VISIBLE);
                certifyStateLayout.setBackgroundColor(Color.parseColor("#ff9900"));
                certifyStateText.setText("更新审核中,预计一个工作日内完成");
                isEditable = false;
                break;
            case 5:
                certifyStateLayout.setVisibility(View.VISIBLE);
                certifyStateLayout.setBackgroundColor(Color.parseColor("#f35856"));
                if (!TextUtils.isEmpty(company.authstatusdesc)) {
                    certifyStateText.setText("更新认证失败：" + company.authstatusdesc);
                } else {
                    certifyStateText.setText("更新认证失败");
                }
                isEditable = false;
                break;
            default:
                submitText.setVisibility(View.VISIBLE);
                isEditable = true;
                break;
        }
        // Applies the chosen edit state to the company fields, the submit button and both image
        // items, then hands the same record and flag to the legal-person fragment.
        setViewEnable(isEditable);
        legalPersonInfoCertifyFrg.setData(company, isEditable);
    }

    /**
     * The date texts are not disabled here. Their click handlers check isEditable instead.
     */
    public void setViewEnable(boolean enable) {
        cmyNameText.setEnabled(enable);
        addressText.setEnabled(enable);
        creditCodeText.setEnabled(enable);
        if (enable) {
            submitText.setVisibility(View.VISIBLE);
        } else {
            submitText.setVisibility(View.GONE);
        }
        // An image that already has a server URL re-posts its completion event so submitEvent
        // counts it, and its item switches mode with the edit flag. An item without a URL is left
        // as it is.
        if (!TextUtils.isEmpty(uploadedBusinessLicensePath)) {
            getBus().post(new BusinessEvent(1));
            AuthImageItem businessItem = (AuthImageItem) businessLicenseLayout.getChildAt(0);
            businessItem.setModel(enable);
        }
        if (!TextUtils.isEmpty(uploadedOilCertificatePath)) {
            getBus().post(new OilCertificateEvent(1));
            AuthImageItem oilItem = (AuthImageItem) oilCertificateLayout.getChildAt(0);
            oilItem.setModel(enable);
        }
    }

    @Subscribe
    public void titleEvent(TitleFragment.TitleButton event) {
        // Title buttons are told apart by their label. "更新认证" and "认证重填" unlock the form and focus
        // the name field, "取消" locks it again, and any other label is ignored.
        if (event.name.equals("更新认证") || event.name.equals("认证重填")) {
            cmyNameText.setFocusable(true);
            cmyNameText.setFocusableInTouchMode(true);
            cmyNameText.requestFocus();
            isEditable = true;
            setViewEnable(true);
            // company may still be null here, for example when the query has not answered yet.
            legalPersonInfoCertifyFrg.setData(company, isEditable);
        } else if (event.name.equals("取消")) {
            isEditable = false;
            setViewEnable(false);
            legalPersonInfoCertifyFrg.setData(company, isEditable);
        }
    }

    //-------------------------------------------图片选择相关---------------------------------------

    public void addImageItem() {
        // Each image item is the single child of its layout. A click is ignored while the form is
        // locked.
        AuthImageItem businessItem = AuthImageItem.build(getActivity());
        businessItem.setHintText("点击上传");
        businessItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEditable) return;
                // The static imageType must be set before the popup opens, because popEvent,
                // setPermissionOprate and onActivityResult all read it to decide which image is
                // meant.
                imageType = 1;
                showPop(v, false);
                isCurrentShowPop = true;
                getBaseActivity().closeSoftKey();
            }
        });
        businessItem.setDeleteListener(new AuthImageItem.DeleteListener() {
            @Override
            public void deleteListener(String url) {
                // Deleting clears both the local and the uploaded path and posts 0, so submitEvent
                // disables the button and submit would also reject the form.
                businessLicensePath = null;
                uploadedBusinessLicensePath = null;
                getBus().post(new BusinessEvent(0));
            }
        });
        businessItem.setSendAgainListener(new AuthImageItem.SendAgainListener() {
            @Override
            public void sendAgainListener(String filePath) {
                // The retry re-uploads the stored local path and ignores the filePath argument.
                // uploadFile returns silently if that path is empty or the file is gone.
                uploadFile(businessLicensePath, 1);
            }
        });
        businessLicenseLayout.addView(businessItem);

        // Same wiring as the business licence item, but with imageType 2 and type 2 uploads. This
        // click does not close the soft keyboard.
        AuthImageItem oilItem = AuthImageItem.build(getActivity());
        oilItem.setHintText("点击上传");
        oilItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEditable) return;
                imageType = 2;
                isCurrentShowPop = true;
                showPop(v, false);
            }
        });
        oilItem.setDeleteListener(new AuthImageItem.DeleteListener() {
            @Override
            public void deleteListener(String url) {
                oilCertificatePath = null;
                uploadedOilCertificatePath = null;
                getBus().post(new OilCertificateEvent(0));
            }
        });
        oilItem.setSendAgainListener(new AuthImageItem.SendAgainListener() {
            @Override
            public void sendAgainListener(String filePath) {
                uploadFile(oilCertificatePath, 2);
            }
        });
        oilCertificateLayout.addView(oilItem);

    }

    //　根据(png/jpg)展示不同的PopupWindow
    public void showPop(View parent, boolean isshibie) {
        // A new full-screen popup is built on every call, with content from SelectImgPop. Both
        // callers here pass false for isshibie.
        photoPop = new PopupWindow(SelectImgPop.builder(getActivity(), isshibie),ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        backgroundAlpha(0.5f);
        // The dimming applied just above is undone when the popup closes, however it is dismissed.
        photoPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        ColorDrawable dw = new ColorDrawable(0x00000000);
        photoPop.setBackgroundDrawable(dw);
        photoPop.setFocusable(true);
        photoPop.setAnimationStyle(R.style.pop_translate_top_buttom);
        photoPop.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    @Subscribe
    public void popEvent(SelectImgPop.PopOprateEvent event) {
        // Ignores popup events that this fragment's own image click did not trigger, and consumes
        // the flag so a repeated event is ignored too.
        if (!isCurrentShowPop) {
            return;
        }
        isCurrentShowPop = false;
        // Event type 1 opens the camera with request code 111, type 2 goes to the album after the
        // storage permission, type 4 does nothing, and any other type just closes the popup.
        if (event.type == 1) {
            Intent intent = TakePhotoActivity.intentBuilder(getActivity());
            // The two false extras are added only for the business licence. The oil certificate
            // opens the activity without them.
            if (imageType == 1) {
                intent.putExtra("isNeedTailor", false);
                intent.putExtra("isUpload", false);
            }
            startActivityForResult(intent, 111);
        } else if (event.type == 2) {
            // The album path continues in setPermissionOprate once the permission result arrives.
            requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, "该功能需要获取储存设备权限才可正常使用");
        } else if (event.type == 4) {

        } else {
            if (photoPop != null && photoPop.isShowing()) {
                photoPop.dismiss();
            }
        }

    }

    @Override
    public void setPermissionOprate(String[] perms, boolean success) {
        super.setPermissionOprate(perms, success);
        // If granted, the album opens for at most one image with request code 110, and the same
        // business-licence-only extras are added. If denied, only a toast is shown.
        if (success) {
            Intent intent = AlbumActivity.intentBuilder(getActivity());
            intent.putExtra("imageCount", 0);
            intent.putExtra("maxCount", 1);
            if (imageType == 1) {
                intent.putExtra("isNeedTailor", false);
                intent.putExtra("isUpload", false);
            }
            startActivityForResult(intent, 110);
        } else {
            ToastUtl.showToast("权限申请失败，请重试", getActivity(), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String path = "";
        // The popup is closed on every result, including cancelled ones.
        if (photoPop != null && photoPop.isShowing()) {
            photoPop.dismiss();
        }
        // An album result must have both request and result code 110 and a non-empty pathList, and
        // only its first entry is used. A camera result needs only request code 111 and non-null
        // data; its result code is not checked.
        if (requestCode == 110 && resultCode == 110) {
            if (data == null) return;
            List<String> list = data.getStringArrayListExtra("pathList");
            if (list == null || list.size() == 0) {
                return;
            } else {
                path = list.get(0);
            }
        } else if (requestCode == 111 && data != null) {
            path = data.getStringExtra("url");
        }
        // Any other combination leaves path empty and stops here.
        if (TextUtils.isEmpty(path)) return;
        if (imageType == 1) {
            // BitmapUtil turns the picked image into a local file path, with the argument 80
            // passed as is. The item shows it in upload state, and only uploadFile's success sets
            // the uploaded URL.
            businessLicensePath = BitmapUtil.getFileByName(getActivity(), path, 80);
            // Posting 1 before the upload finishes lets submitEvent enable the button early.
            // submit still requires the uploaded URL.
            getBus().post(new BusinessEvent(1));
            AuthImageItem businessItem = (AuthImageItem) businessLicenseLayout.getChildAt(0);
            businessItem.setImage(businessLicensePath, true);
            uploadFile(businessLicensePath, 1);
        } else if (imageType == 2) {
            oilCertificatePath = BitmapUtil.getFileByName(getActivity(), path, 80);
            AuthImageItem oilItem = (AuthImageItem) oilCertificateLayout.getChildAt(0);
            oilItem.setImage(oilCertificatePath, true);
            getBus().post(new OilCertificateEvent(1));
            uploadFile(oilCertificatePath, 2);
        }
    }

    /**
     * 提交认证信息，提交失败显示提示内容
     */
    @Click
    public void submit() {
        // Checks run in a fixed order, and the first failure shows its message and returns.
        // Lengths count UTF-16 characters after trimming, so a 33-character name is rejected.
        if(TextUtils.isEmpty(cmyNameText.getText().toString().trim())){
            toastInfo("请输入企业名称");
            return;
        }
        cmyName = cmyNameText.getText().toString().trim();
        if(cmyName.length()>32){
            Toast.makeText(getSafeActivity(),"企业名称最多32个字",0).show();
            return;
        }
        if(TextUtils.isEmpty(addressText.getText().toString().trim())){
            toastInfo("请输入详细地址");
            return;
        }
        address = addressText.getText().toString().trim();
        if(address.length()>50){
            Toast.makeText(getSafeActivity(),"企业详细地址最多50个字",0).show();
            return;
        }
        if(TextUtils.isEmpty(creditCodeText.getText().toString().trim())){
            toastInfo("请输入统一社会信用代码");
            return;
        }
        creditCode = creditCodeText.getText().toString().trim();
        if(creditCode.length()>18){
            Toast.makeText(getSafeActivity(),"统一信用代码格式不正确",0).show();
            return;
        }
        // The legal person's name and ID number come from the child fragment and are checked here,
        // not there.
        mastername = legalPersonInfoCertifyFrg.getLegalPersonName();
        if(TextUtils.isEmpty(mastername)){
            toastInfo("请输入企业法人姓名");
            return;
        }
        if (mastername.length() > 10) {
            toastInfo("姓名最多10个字");
            return;
        }
        masteridcode = legalPersonInfoCertifyFrg.getLegalPersonId();
        if(TextUtils.isEmpty(masteridcode)){
            toastInfo("请输入企业法人身份证");
            return;
        }
        IDCard idCard = new IDCard();
        try {
            // An uppercase X is lowercased before validation, and this lowercased form is the one
            // sent. A ParseException from IDCardValidate counts as an invalid number.
            if (masteridcode.contains("X")) {
                masteridcode = masteridcode.replace("X","x");
            }
            if(!idCard.IDCardValidate(masteridcode)){
                toastInfo("身份证号码不合规则");
                return;
            }
        } catch (ParseException e) {
            Log.e("身份证解析",e.toString());
            toastInfo("身份证号码不合规则");
            return;
        }
        // Both images need server URLs, so an image still uploading or whose upload failed blocks
        // submission.
        if(TextUtils.isEmpty(uploadedBusinessLicensePath)){
            toastInfo("请添加营业执照");
            return;
        }
        if(TextUtils.isEmpty(uploadedOilCertificatePath)){
            toastInfo("请添加成品油经营批准证书");
            return;
        }
        masteridimagefronturl = legalPersonInfoCertifyFrg.getIdCardFrontPath();
        masteridimagebackurl = legalPersonInfoCertifyFrg.getIdCardBackPath();
        if(TextUtils.isEmpty(masteridimagefronturl)){
            toastInfo("请添加企业法人身份证正面照");
            return;
        }
        if(TextUtils.isEmpty(masteridimagebackurl)){
            toastInfo("请添加企业法人身份证反面照");
            return;
        }
        // The ID validity times are taken from the child fragment without any checks.
        masteridcodebegintime = legalPersonInfoCertifyFrg.getStartTime();
        masteridcodeendtime = legalPersonInfoCertifyFrg.getEndTime();
        CertifyParams certifyParams = new CertifyParams();
        certifyParams.companyname = cmyName;
        certifyParams.licensenum = creditCode;
        // The licence times are sent as held. 0 means a permanent end date, or a start date that
        // was never picked.
        certifyParams.licensenumbegintime = licensenumbegintime;
        certifyParams.licensenumendtime = licensenumendtime;
        certifyParams.mastername = mastername;
        certifyParams.masteridcode = masteridcode;
        certifyParams.masteridcodebegintime = masteridcodebegintime;
        certifyParams.masteridcodeendtime = masteridcodeendtime;
        certifyParams.address = address;
        certifyParams.licenseurl = uploadedBusinessLicensePath;
        certifyParams.masteridimagefronturl = masteridimagefronturl;
        certifyParams.masteridimagebackurl = masteridimagebackurl;
        certifyParams.oillicenseurl = uploadedOilCertificatePath;
        // The dialog shows whichever message was set last, which is the query text once
        // getDetailRequest has run.
        loadingDialog.show();
        certifyRequest = new CertifyRequest(getContext());
        certifyRequest.setReqParams(certifyParams);
        certifyRequest.setListener(new BaseEngine.OnNetworkReqFinish() {
            @Override
            public void onSuccess(String result, Request<String> request) {
                dismissDialog();
                try {
                    RopResult ropResult = new Gson().fromJson(result, RopResult.class);
                    // With a loaded record the form is queried again, so setData can show the new
                    // status and lock the fields. From login, AccountSetActivity opens with the
                    // trimmed company name and this screen closes.
                    if (ropResult.isSuccess()) {
                        if (company != null) {//如果是有认证通过更新认证重新去拉去企业审核新
                            getDetailRequest();
                        } else {//从登录那方式
                            Intent intent = AccountSetActivity.newIntent(getActivity());
                            intent.putExtra("cmyName", cmyNameText.getText().toString().trim());
                            startActivity(intent);
                            getActivity().finish();
                        }
                    } else if (ropResult.needToast()) {
                        toastInfo(ropResult.getErrorMsg());
                    }
                } catch (JsonSyntaxException e) {
                    Log.e("register", "注册json解析失败");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(VolleyError error) {
                dismissDialog();
                if (MyApp.isDevelop) {
                    toastInfo(error.toString());
                } else {
                    toastInfo("网络状态不佳，请稍后重试");
                }
            }
        });
        certifyRequest.fetchDataByNetwork();

    }

    /**
     * Holds the latest submit request and is replaced on every submit.
     */
    CertifyRequest certifyRequest;

    @Subscribe
    public void backEvent(CertifyActivity.BackEvent event) {
        // Outside the login flow, back simply closes the screen. From login it asks first, and
        // "退出" opens LoginActivity and closes this screen.
        if (!isFromLogin) {
            getActivity().finish();
        } else {
            TwoBtnDialog dialog = new TwoBtnDialog(getActivity());
            dialog.setMessage("是否退出企业认证？");
            dialog.setPositiveBtn("继续认证", new TwoBtnDialog.OnBtnClickLisenner() {
                @Override
                public void OnBtnClick(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });

            dialog.setNegativeBtn("退出", new TwoBtnDialog.OnBtnClickLisenner() {
                @Override
                public void OnBtnClick(DialogInterface dialog) {
                    Intent intent = LoginActivity.newIntent(getActivity());
                    startActivity(intent);
                    getActivity().finish();
                }
            });
            dialog.show();
        }
    }

    /**
     * Empty marker this fragment posts to itself after any completion flag changes, so submitEvent
     * recomputes the button state.
     */
    public class MoreEvent {

    }

    @Subscribe
    public void companyEditEvent(CompanyEvent event) {
        // Each of these handlers stores the reported type and then posts a MoreEvent. Only the
        // flag for its own part changes.
        this.companyEditType = event.type;
        getBus().post(new MoreEvent());
    }

    @Subscribe
    public void businessEvent(BusinessEvent event) {
        this.businessType = event.type;
        getBus().post(new MoreEvent());
    }

    @Subscribe
    public void oilCertificateEvent(OilCertificateEvent event) {
        this.oilCertificatType = event.type;
        getBus().post(new MoreEvent());
    }

    @Subscribe
    public void personEvent(PersonEvent event) {
        this.personType = event.type;
        getBus().post(new MoreEvent());
    }

    @Subscribe
    public void idCardFrontEvent(IdCardFrontEvent event) {
        this.idCardFrontType = event.type;
        getBus().post(new MoreEvent());
    }

    @Subscribe
    public void setIdCardBackEvent(IdCardBackEvent event) {
        this.idCardBackType = event.type;
        getBus().post(new MoreEvent());

    }

    @Subscribe
    public void submitEvent(MoreEvent event) {
        // All six flags must equal 1. For example, deleting the oil certificate posts 0, which
        // sets oilCertificatType to 0 and greys out and disables the button.
        if (companyEditType == 1
                && businessType == 1
                && oilCertificatType == 1
                && personType == 1
                && idCardFrontType == 1
                && idCardBackType == 1) {
            submitText.setBackgroundResource(R.drawable.common_btn_selector);
            submitText.setEnabled(true);
        } else {
            submitText.setBackgroundResource(R.drawable.gray_register_btn);
            submitText.setEnabled(false);

        }
    }

    //--------------------------------------------上传相关-------------------------------------------

    /**
     * 上传文件
     *
     * @param filePath 文件地址
     * @param type     1为营业执照，2为石油经营许可证
     */
    public void uploadFile(String filePath, final int type) {
        // Returns silently, with no change to the item, when the path is empty or the file does
        // not exist.
        if (TextUtils.isEmpty(filePath)) return;
        File file = new File(filePath);
        if (!file.exists()) return;
        // The upload always declares "png", whatever the picked file is, and uses the phone extra
        // and the configured upload URL.
        FileUpload fileUpload = new FileUpload(phone, "png", AppConfig.getFileUploadUrl());
        fileUpload.uploadhttp(getActivity(), file, false, new FileUpload.FileUploadListener2() {
            @Override
            public void success(String urlpath) {
                // A success with a null URL counts as a failure. A real URL replaces the uploaded
                // path, marks the item finished and posts 1 again.
                if (urlpath != null) {
                    if (type == 1) {
                        uploadedBusinessLicensePath = urlpath;
                        AuthImageItem item = (AuthImageItem) businessLicenseLayout.getChildAt(0);
                        item.uploadFinish();
                        getBus().post(new BusinessEvent(1));
                    } else if (type == 2) {
                        uploadedOilCertificatePath = urlpath;
                        AuthImageItem item = (AuthImageItem) oilCertificateLayout.getChildAt(0);
                        item.uploadFinish();
                        getBus().post(new OilCertificateEvent(1));
                    }
                } else {
                    if (type == 1) {
                        AuthImageItem item = (AuthImageItem) businessLicenseLayout.getChildAt(0);
                        item.uploadFail();
                    } else if (type == 2) {
                        AuthImageItem item = (AuthImageItem) oilCertificateLayout.getChildAt(0);
                        item.uploadFail();
                    }
                    toastInfo("上传图片异常！");
                }
            }

            @Override
            public void fail(String t) {
                // On failure the item shows the failed state, which allows a retry through the
                // send-again listener, and the reported message is shown.
                if (type == 1) {
                    AuthImageItem item = (AuthImageItem) businessLicenseLayout.getChildAt(0);
                    item.uploadFail();
                } else if (type == 2) {
                    AuthImageItem item = (AuthImageItem) oilCertificateLayout.getChildAt(0);
                    item.uploadFail();
                }
                toastInfo(t);
            }

            @Override
            public void progress(int progress) {
                // Progress values are forwarded unchanged to the matching item. A type other than
                // 1 or 2 updates nothing.
                if (type == 1) {
                    AuthImageItem item = (AuthImageItem) businessLicenseLayout.getChildAt(0);
                    item.setProgress(progress);
                } else if (type == 2) {
                    AuthImageItem item = (AuthImageItem) oilCertificateLayout.getChildAt(0);
                    item.setProgress(progress);
                }
            }
        });
    }

}
