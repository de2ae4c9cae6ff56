/*
 * Form for the legal person's name, ID number, ID validity dates and front and back ID photos; a
 * parent reads the values back through the getters. afterView sets editability from the
 * "isFromLogin" extra and adds one image item to each photo frame. setData can later fill the form
 * from a Company and change editability. Tapping an image item records imageType (3 front, 4 back)
 * and opens a picker popup; its bus event leads to the camera (request 111) or, after permission,
 * the album (110). onActivityResult shows and uploads the chosen file, and the upload callback
 * stores the server path and posts IdCardFrontEvent/IdCardBackEvent.
 */
package com.telrazo.jiayouyuan.frg;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.squareup.otto.Subscribe;
import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.activity.AlbumActivity;
import com.telrazo.jiayouyuan.activity.TakePhotoActivity;
import com.telrazo.jiayouyuan.bean.Company;
import com.telrazo.jiayouyuan.item.IdCardBackAuthImageItem;
import com.telrazo.jiayouyuan.item.IdCardFrontAuthImageItem;
import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.pop.SelectImgPop;
import com.telrazo.jiayouyuan.util.TwoBtnDialog;
import com.telrazo.jiayouyuan.view.IdCardBackEvent;
import com.telrazo.jiayouyuan.view.IdCardFrontEvent;
import com.telrazo.jiayouyuan.view.PersonInfoMonitorText;
import com.telrazo.net.FileUpload;
import com.telrazo.ixlebex.utl.BitmapUtil;
import com.telrazo.ixlebex.utl.TimeStamp;
import com.telrazo.ixlebex.utl.ToastUtl;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.io.File;
import java.util.Calendar;
import java.util.List;

/**
 * 功能：法人信息填写
 */
@EFragment(R.layout.frg_legal_person_info_certify)
public class LegalPersonInfoCertifyFrg extends BaseFragment implements DatePickerDialog.OnDateSetListener {

    @ViewById
    EditText legalPersonNameText;

    @ViewById
    EditText legalPersonIdText;

    @ViewById
    TextView startTimeText;

    @ViewById
    TextView endTimeText;

    @ViewById
    FrameLayout idCardFrontLayout;

    @ViewById
    FrameLayout idCardBackLayout;

    /**
     * Checked by every date and image click handler; set in afterView and may be overwritten by
     * setData.
     */
    boolean isEditable;

    String uploadIdCardFrontPath; // 上传成功后的图片地址
    /**
     * The getters return these server paths, so they stay null until an upload succeeds or setData
     * supplies them, and a delete sets them back to null.
     */
    String uploadIdCardBackPath;

    /**
     * Created on first use and then reused for both dates; isChoiceStartTime decides which field a
     * picked date fills.
     */
    DatePickerDialog datePickerDialog;

    // 当前图片类型，3：法人身份证正面，4：法人身份证背面
    int imageType;

    /**
     * Kept so that send-again can upload the same local file again.
     */
    String idCardFrontPath; // 本地图片路径
    String idCardBackPath;

    String legalPersonName;
    String legalPersonId;
    long startTime; // 0 代表永久
    long endTime; // 0 代表永久
    /**
     * Set before either dialog opens; both onDateSet and the "永久" button read it to pick the
     * target field.
     */
    boolean isChoiceStartTime;
    /**
     * Set true only when this fragment opens the popup and cleared on the first event, so a
     * PopOprateEvent from the bus is handled at most once per popup this fragment showed.
     */
    boolean isCurrentShowPop;

    boolean isFromLogin;

    /**
     * Replaced on every showPop; dismissed in onActivityResult or when popEvent gets a type other
     * than 1, 2 or 4.
     */
    PopupWindow photoPop;

    @AfterViews
    public void afterView() {
        PersonInfoMonitorText edfun = new PersonInfoMonitorText();
        edfun.SetMonitorEditText(legalPersonNameText,legalPersonIdText,startTimeText,endTimeText);

        // 判断是否是从登录页面跳过来，以此确定是否可编辑
        isFromLogin = getActivity().getIntent().getBooleanExtra("isFromLogin",false);
        // Editing is allowed only when this form was reached from login.
        if (isFromLogin) {isEditable = true;}else{isEditable = false;}
        addImageItem();
    }

    @Click(R.id.startTimeLayout)
    public void choiceStartTime() {
        if (!isEditable) {
            return;
        }
        isChoiceStartTime = true;
        // The start date goes straight to the picker, with no "permanent" choice.
        showDatePickDialog();
    }

    @Click(R.id.endTimeLayout)
    public void choiceEndTime() {
        if (!isEditable) {
            return;
        }
        isChoiceStartTime = false;
        // The end date first asks whether the ID is permanent.
        showChoiceTimeDialog();
    }

    public void showChoiceTimeDialog() {
        TwoBtnDialog dialog = new TwoBtnDialog(getActivity());
        dialog.setTitle("选择身份证有效期");
        dialog.setMessage("身份证有效期是否为永久有效");
        // "非永久" leads to the date picker; "永久" stores 0, which the getters report as permanent.
        dialog.setPositiveBtn("非永久", new TwoBtnDialog.OnBtnClickLisenner() {
            @Override
            public void OnBtnClick(DialogInterface dialog) {
                showDatePickDialog();
            }
        });

        dialog.setNegativeBtn("永久", new TwoBtnDialog.OnBtnClickLisenner() {
            @Override
            public void OnBtnClick(DialogInterface dialog) {
                if (isChoiceStartTime) {
                    startTime = 0;
                    startTimeText.setText("永久");
                }else {
                    endTime = 0;
                    endTimeText.setText("永久");
                }
            }
        });

        dialog.show();
    }

    public void showDatePickDialog() {
        if (datePickerDialog == null){
            datePickerDialog = new DatePickerDialog();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // The picker opens on today's date the first time; later shows keep the dialog's own
            // state.
            datePickerDialog = DatePickerDialog.newInstance(LegalPersonInfoCertifyFrg.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), true);
            datePickerDialog.setVibrate(true);
            int year = calendar.get(Calendar.YEAR);
            // With a current year of 2024 the range is 1974 to 2037; with 1990 it is 1940 to 2037.
            datePickerDialog.setYearRange(year-50, Math.min(year+50, 2037)); // 2037: the picker's last year
            datePickerDialog.show(getChildFragmentManager(), "datepicker");
        }else {
            datePickerDialog.show(getChildFragmentManager(), "datepicker");
        }
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // Dismissed here only if it is still visible, so a dialog that has already closed is left
        // alone.
        if (datePickerDialog != null && datePickerDialog.isVisible()) {
            datePickerDialog.dismiss();
        }
        // The time of day is set to midnight in the default time zone, so the stored value is
        // milliseconds at the start of the chosen day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        if (isChoiceStartTime) {
            startTime = calendar.getTimeInMillis();
            // The picker's month is zero-based; year 2024, month 5, day 9 is shown as "2024年6月9日".
            startTimeText.setText(year + "年" + (month+1) + "月" + day + "日");
        }
        else {
            endTime = calendar.getTimeInMillis();
            endTimeText.setText(year + "年" + (month+1) + "月" + day + "日");
        }
    }

    /**
     * Ignores a null company. Views must already be injected and addImageItem must have run,
     * because the image items are read back with getChildAt(0).
     */
    public void setData(Company company, boolean isEditable) {
        if (company == null) {
            return;
        }
        this.isEditable = isEditable;
        legalPersonName = company.mastername;
        if (!TextUtils.isEmpty(legalPersonName)) {
            legalPersonNameText.setText(legalPersonName);
        }
        legalPersonId = company.masteridcode;
        if (!TextUtils.isEmpty(legalPersonId))
            legalPersonIdText.setText(legalPersonId);
        startTime = company.masteridbegintime;
        // A start of 0 is shown as an empty field, while an end of 0 below is shown as "永久".
        if (startTime == 0) {
            startTimeText.setText("");
        }else {
            // The company values are divided by 1000 here, so they are taken as milliseconds and
            // TimeStamp is given seconds.
            TimeStamp timeStamp = new TimeStamp(startTime / 1000);
            startTimeText.setText(timeStamp.toStringByChineseNianYueRi());
        }
        endTime = company.masteridendtime;
        if (endTime == 0) {
            endTimeText.setText("永久");
        }else {
            TimeStamp timeStamp = new TimeStamp(endTime / 1000);
            endTimeText.setText(timeStamp.toStringByChineseNianYueRi());
        }
        uploadIdCardFrontPath = company.masteridimagefronturl;
        uploadIdCardBackPath = company.masteridimagebackurl;
        IdCardFrontAuthImageItem idCardFrontAuthImageItem= (IdCardFrontAuthImageItem) idCardFrontLayout.getChildAt(0);
        // The items are given the server URLs; the local paths stay unset until a new image is
        // picked.
        idCardFrontAuthImageItem.setImage(uploadIdCardFrontPath);
        IdCardBackAuthImageItem idCardBackAuthImageItem = (IdCardBackAuthImageItem) idCardBackLayout.getChildAt(0);
        idCardBackAuthImageItem.setImage(uploadIdCardBackPath);
        setViewEnable(isEditable);

    }

    /**
     * Only the two text fields are enabled or disabled here; the date rows and image clicks rely
     * on the isEditable checks instead.
     */
    public void setViewEnable(boolean isEditable) {
        legalPersonNameText.setEnabled(isEditable);
        legalPersonIdText.setEnabled(isEditable);
        // 通知身份证项更新模式
        if (!TextUtils.isEmpty(uploadIdCardFrontPath)) {
            getBus().post(new IdCardFrontEvent(1));
            IdCardFrontAuthImageItem authImageItem = (IdCardFrontAuthImageItem) idCardFrontLayout.getChildAt(0);
            authImageItem.setModel(isEditable);
        }
        if (!TextUtils.isEmpty(uploadIdCardBackPath)) {
            getBus().post(new IdCardBackEvent(1));
            IdCardBackAuthImageItem authImageItem = (IdCardBackAuthImageItem) idCardBackLayout.getChildAt(0);
            authImageItem.setModel(isEditable);
        }
    }

    /**
     * Adds exactly one item to each frame, which is the child 0 that setData, onActivityResult and
     * the upload callbacks cast and use.
     */
    public void addImageItem() {
        IdCardFrontAuthImageItem idCardFrontAuthImageItem = IdCardFrontAuthImageItem.build(getActivity());
        idCardFrontAuthImageItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (!isEditable) {
                    return;
                }
                // imageType must be set before the popup opens, because onActivityResult uses it
                // to choose the slot for the returned image.
                imageType = 3;
                isCurrentShowPop = true;
                showPop(v, false);
            }
        });
        idCardFrontAuthImageItem.setDeleteListener(new IdCardFrontAuthImageItem.DeleteListener() {
            @Override
            public void deleteListener(String filePath) {
                // A delete clears both the local and the server path, and event value 0 marks the
                // front slot as empty.
                idCardFrontPath = null;
                uploadIdCardFrontPath = null;
                getBus().post(new IdCardFrontEvent(0));
            }
        });
        idCardFrontAuthImageItem.setSendAgainListener(new IdCardFrontAuthImageItem.SendAgainListener() {
            @Override
            public void sendAgainListener(String filePath) {
                // Uploads the stored local path rather than the listener's argument; if that path
                // is null or the file is gone, uploadFile does nothing.
                uploadFile(idCardFrontPath, 3);
            }
        });
        idCardFrontLayout.addView(idCardFrontAuthImageItem);


        IdCardBackAuthImageItem idCardBackAuthImageItem = IdCardBackAuthImageItem.build(getActivity());
        idCardBackAuthImageItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (!isEditable) {
                    return;
                }
                imageType = 4;
                isCurrentShowPop = true;
                showPop(v, false);
            }
        });
        idCardBackAuthImageItem.setDeleteListener(new IdCardBackAuthImageItem.DeleteListener() {
            @Override
            public void deleteListener(String filePath) {
                idCardBackPath = null;
                uploadIdCardBackPath = null;
                getBus().post(new IdCardBackEvent(0));
            }
        });
        idCardBackAuthImageItem.setSendAgainListener(new IdCardBackAuthImageItem.SendAgainListener() {
            @Override
            public void sendAgainListener(String filePath) {
                uploadFile(idCardBackPath, 4);
            }
        });
        idCardBackLayout.addView(idCardBackAuthImageItem);


    }

    /**
     * Shows a full-screen popup built by SelectImgPop.builder and dims the window to 0.5 until it
     * is dismissed; both callers here pass false for isshibie.
     */
    public void showPop(final View v, boolean isshibie){
        photoPop = new PopupWindow(SelectImgPop.builder(getActivity(), isshibie), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        backgroundAlpha(0.5f);

        photoPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        ColorDrawable dw = new ColorDrawable(0x0000000);
        photoPop.setBackgroundDrawable(dw);
        photoPop.setFocusable(true);
        photoPop.setAnimationStyle(R.style.pop_translate_top_buttom);//添加动画
        photoPop.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    @Subscribe
    public void popEvent(SelectImgPop.PopOprateEvent event) {
        // Type 1 opens the camera and type 2 asks for storage permission. Type 4 leaves the popup
        // open, and any other type dismisses it. For types 1 and 2 the popup stays up until
        // onActivityResult dismisses it.
        if (!isCurrentShowPop) { // 非当前弹出的窗口
            return;
        }
        isCurrentShowPop = false;
        if (event.type == 1) { // 拍照
            Intent intent = TakePhotoActivity.intentBuilder(getActivity());
            if (imageType == 1) {
                intent.putExtra("isNeedTailor",false);
                intent.putExtra("isUpload", false);
            }
            // Request code 111 is matched as the camera branch in onActivityResult.
            startActivityForResult(intent, 111);
        }else if (event.type == 2) { // 相册
            requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, "该功能需要获取储存设备权限才可正常使用");
        }else if (event.type != 4) {
            if (photoPop != null && photoPop.isShowing()) {
                photoPop.dismiss();
            }
        }
    }

    @Override
    public void setPermissionOprate(final String[] permissions, boolean isOk) {
        super.setPermissionOprate(permissions,isOk);
        if (isOk) {
            Intent intent = AlbumActivity.intentBuilder(getActivity());
            intent.putExtra("imageCount", 0);
            intent.putExtra("maxCount", 1);
            if (imageType == 1) {
                intent.putExtra("isNeedTailor",false);
                intent.putExtra("isUpload", false);
            }
            startActivityForResult(intent, 110);
        }else {
            ToastUtl.showToast("权限申请失败，请重试",getActivity(),0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker popup is dismissed whatever the result, including a cancelled one.
        if (photoPop != null && photoPop.isShowing()) {
            photoPop.dismiss();
        }

        String filePath = null;
        if (requestCode == 110) {
            // An album result counts only when resultCode is also 110 and pathList is non-empty;
            // the first path is taken.
            if (resultCode == 110) { // 相册返回
                if (data != null) {
                    List<String> pathList = data.getStringArrayListExtra("pathList");
                    if (pathList == null || pathList.size() == 0) { // 没有选中图片
                        return;
                    }
                    filePath = pathList.get(0);
                }
            }
        }else if (requestCode == 111) {
            // The camera branch does not check resultCode; it returns with no effect when the
            // "url" extra is missing.
            if (data != null) {
                filePath = data.getStringExtra("url");
            }
        }
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        // Any imageType other than 3 or 4 leaves the picked file unused.
        switch (imageType) {
            case 3: // 身份证正面
                // BitmapUtil.getFileByName produces the path that is both shown in the item and
                // uploaded.
                idCardFrontPath = BitmapUtil.getFileByName(getActivity(),filePath,80);
                IdCardFrontAuthImageItem idCardFrontAuthImageItem= (IdCardFrontAuthImageItem) idCardFrontLayout.getChildAt(0);
                idCardFrontAuthImageItem.setImage(idCardFrontPath,true);
                uploadFile(idCardFrontPath, 3);
                break;
            case 4:
                idCardBackPath = BitmapUtil.getFileByName(getActivity(),filePath, 80);
                IdCardBackAuthImageItem idCardBackAuthImageItem = (IdCardBackAuthImageItem) idCardBackLayout.getChildAt(0);
                idCardBackAuthImageItem.setImage(idCardBackPath,true);
                uploadFile(idCardBackPath, 4);
                break;
        }
    }
    // type：3 身份证正面，4 身份证背面
    public void uploadFile(String filePath, final int type) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }

        FileUpload fileUpload = new FileUpload("","png", AppConfig.getFileUploadUrl());
        fileUpload.uploadhttp(getActivity(),file,false,new FileUpload.FileUploadListener2() {
            @Override
            public void success(String uploadPath) {
                // A success with a null path is handled like a failure: the item is marked failed
                // and a toast is shown.
                if (uploadPath != null) {
                    switch (type) {
                        case 3:
                            uploadIdCardFrontPath = uploadPath;
                            IdCardFrontAuthImageItem idCardFrontAuthImageItem = (IdCardFrontAuthImageItem) idCardFrontLayout.getChildAt(0);
                            idCardFrontAuthImageItem.uploadFinish();
                            // Posting value 1 tells subscribers the front slot now has an uploaded
                            // image; the delete listener posts 0.
                            getBus().post(new IdCardFrontEvent(1));
                            break;
                        case 4:
                            uploadIdCardBackPath = uploadPath;
                            IdCardBackAuthImageItem idCardBackAuthImageItem = (IdCardBackAuthImageItem) idCardBackLayout.getChildAt(0);
                            idCardBackAuthImageItem.uploadFinish();
                            getBus().post(new IdCardBackEvent(1));
                            break;
                    }
                }else {
                    switch (type) {
                        case 3:
                            IdCardFrontAuthImageItem idCardFrontAuthImageItem = (IdCardFrontAuthImageItem) idCardFrontLayout.getChildAt(0);
                            idCardFrontAuthImageItem.uploadFail();
                            break;
                        case 4:
                            IdCardBackAuthImageItem idCardBackAuthImageItem = (IdCardBackAuthImageItem) idCardBackLayout.getChildAt(0);
                            idCardBackAuthImageItem.uploadFail();
                            break;
                    }
                    toastInfo("上传图片异常！");
                }
            }

            @Override
            public void fail(String errorMsg) {
                switch (type) {
                    case 3:
                        IdCardFrontAuthImageItem idCardFrontAuthImageItem = (IdCardFrontAuthImageItem) idCardFrontLayout.getChildAt(0);
                        idCardFrontAuthImageItem.uploadFail();
                        break;
                    case 4:
                        IdCardBackAuthImageItem idCardBackAuthImageItem = (IdCardBackAuthImageItem) idCardBackLayout.getChildAt(0);
                        idCardBackAuthImageItem.uploadFail();
                        break;
                }
                toastInfo(errorMsg);
            }

            @Override
            public void progress(int progress) {
                switch (type) {
                    case 3:
                        IdCardFrontAuthImageItem idCardFrontAuthImageItem = (IdCardFrontAuthImageItem) idCardFrontLayout.getChildAt(0);
                        idCardFrontAuthImageItem.setProgress(progress);
                        break;
                    case 4:
                        IdCardBackAuthImageItem idCardBackAuthImageItem = (IdCardBackAuthImageItem) idCardBackLayout.getChildAt(0);
                        idCardBackAuthImageItem.setProgress(progress);
                        break;
                }
            }
        });
    }

    // 法人名称
    public String getLegalPersonName() {
        // Trims the text and also caches it in the field each time it is called.
        legalPersonName = legalPersonNameText.getText().toString().trim();
        return legalPersonName;
    }

    // 法人身份证id
    public String getLegalPersonId() {
        legalPersonId = legalPersonIdText.getText().toString().trim();
        return legalPersonId;
    }

    // 身份证照片 上传路径
    public String getIdCardFrontPath() {
        // Returns the server path, not the local file path.
        return uploadIdCardFrontPath;
    }

    public String getIdCardBackPath() {
        return uploadIdCardBackPath;
    }

    /**
     * Milliseconds at midnight of the chosen day, or 0 when no date is set or permanent was
     * chosen.
     */
    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Returns the AndroidAnnotations subclass, which injects the views and runs afterView; a plain
     * instance would do neither.
     */
    public static LegalPersonInfoCertifyFrg build() {
        return new LegalPersonInfoCertifyFrg_();
    }

}
