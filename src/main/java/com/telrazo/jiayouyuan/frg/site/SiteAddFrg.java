/*
 * Lets a user create a new site, or edit one passed in the host activity's intent under "site", by
 * collecting name, phone, address, service type and two images (licence and storefront), then
 * sending them in a SiteAddRequest. For a new site it starts LocationService and fills the address
 * and coordinates from local broadcasts; the map picker can replace them through onActivityResult.
 * An image goes from a tap on its slot, through the SelectImgPop event, to the camera or album
 * activity, back into onActivityResult and then to uploadFile, whose callback stores the server
 * URL. The shared field imageType decides which slot each picked image belongs to.
 */
package com.telrazo.jiayouyuan.frg.site;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.ixlebex.amap.LocationService;
import com.ixlebex.amap.MyAmapLocation;
import com.squareup.otto.Subscribe;
import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.activity.AlbumActivity;
import com.telrazo.jiayouyuan.activity.TakePhotoActivity;
import com.telrazo.jiayouyuan.activity.site.ChooseDetailAddressActivity;
import com.telrazo.jiayouyuan.bean.Site;
import com.telrazo.jiayouyuan.frg.BaseFragment;
import com.telrazo.jiayouyuan.item.AuthImageItem;
import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;
import com.telrazo.jiayouyuan.net.core.SessionHelper;
import com.telrazo.jiayouyuan.net.core.VolleyErrorHelper;
import com.telrazo.jiayouyuan.pop.SelectImgPop;
import com.telrazo.jiayouyuan.request.SiteAddRequest;
import com.telrazo.jiayouyuan.util.LoadingDialog;
import com.telrazo.net.FileUpload;
import com.telrazo.net.RopStatusResult;
import com.telrazo.ixlebex.utl.BitmapUtil;
import com.telrazo.ixlebex.utl.ToastUtl;

import java.io.File;
import java.util.List;

public class SiteAddFrg extends BaseFragment {

    /**
     * View references are filled from the layout by SiteAddFrg_ before afterView runs, and set
     * back to null when the view is destroyed.
     */
    EditText siteNameEdit;
    EditText sitePhoneEdit;
    EditText locationEdit;
    TextView locationStatusText;
    RelativeLayout rlLocationStatus;
    TextView oilText;
    TextView gassText;
    FrameLayout xukezhengLayout;
    FrameLayout iconLayout;

    /**
     * Rebuilt on every showPop call; kept so onActivityResult and the cancel event can dismiss the
     * popup that is open.
     */
    PopupWindow photoPop;
    // 1: licence image, 2: storefront image
    int imageType = 0;
    /**
     * Returns the SiteAddFrg_ subclass, which binds the views and then calls afterView; a plain
     * SiteAddFrg would leave every view field null.
     */
    public static SiteAddFrg build() {
        return new SiteAddFrg_();
    }

    /**
     * Runs once the views are bound. init must come before setData, because setData reads child 0
     * of each image layout and init is what adds that child. An edited site already carries
     * coordinates, so location is only started when no site was passed.
     */
    public void afterView() {
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setMessage("保存中...");
        init();
        // Caps the site name at 32 characters as it is typed.
        siteNameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        site = getActivity().getIntent().getParcelableExtra("site");
        if (site != null) {
            setData();
        } else {
            getActivity().startService(new Intent(getActivity(), LocationService.class));
            startLocation();
        }
    }

    LoadingDialog loadingDialog;
    Site site;
    /**
     * Copies an existing site into the form. servicetype 1 selects oil, 2 selects gas and 3
     * selects both; any other value leaves both unselected, and submit will then ask for a type.
     * Seeding xukezhengUrl and iconUrl with the stored URLs lets submit pass without new uploads.
     */
    public void setData() {
        siteNameEdit.setText(site.storename);
        locationEdit.setText(site.storeaddress);
        locationStatusText.setText("如果定位不准，点击此处去地图选点");
        sitePhoneEdit.setText(site.linkerphone);
        if (site.servicetype == 1) {
            oilText.setSelected(true);
        }
        if (site.servicetype == 2) {
            gassText.setSelected(true);
        }
        if (site.servicetype == 3) {
            gassText.setSelected(true);
            oilText.setSelected(true);
        }
        AuthImageItem imageItem1 = (AuthImageItem) xukezhengLayout.getChildAt(0);
        imageItem1.setImage(site.licenseurl);
        AuthImageItem imageItem2 = (AuthImageItem) iconLayout.getChildAt(0);
        imageItem2.setImage(site.storefronturl);
        xukezhengUrl = site.licenseurl;
        iconUrl = site.storefronturl;
    }

    /**
     * Adds one AuthImageItem to each image layout; every later lookup uses getChildAt(0), so each
     * layout must hold exactly this one child. A click sets imageType (1 licence, 2 storefront)
     * before opening the popup. Deleting clears only the uploaded URL, so submit then asks for
     * that image again.
     */
    public void init() {
        {
            AuthImageItem imageItem = AuthImageItem.build(getActivity());
            imageItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageType = 1;
                    showPop(v, false);
                    getBaseActivity().closeSoftKey();
                }
            });
            imageItem.setHintText("经营许可证");
            xukezhengLayout.addView(imageItem);
            imageItem.setDeleteListener(new AuthImageItem.DeleteListener() {
                @Override
                public void deleteListener(String url) {
                    xukezhengUrl = null;
                }
            });
        }
        {
            AuthImageItem imageItem = AuthImageItem.build(getActivity());
            imageItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageType = 2;
                    showPop(v, false);
                    getBaseActivity().closeSoftKey();

                }
            });
            imageItem.setHintText("正面门脸照");
            imageItem.setDeleteListener(new AuthImageItem.DeleteListener() {
                @Override
                public void deleteListener(String url) {
                    iconUrl = null;
                }
            });
            iconLayout.addView(imageItem);

        }
    }

    /**
     * Opens the picture-source popup full screen over the given view, dimming the window to 0.5
     * through backgroundAlpha; the dismiss listener restores it to 1. isshibie is passed straight
     * to SelectImgPop.
     */
    public void showPop(View view, boolean isshibie) {
        photoPop = new PopupWindow(SelectImgPop.builder(getActivity(),
                isshibie), WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        backgroundAlpha(0.5f);
        photoPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // Colour value 0 gives the popup a fully transparent background, so the dimmed window
        // shows through.
        ColorDrawable dw = new ColorDrawable(0000000000);
        photoPop.setBackgroundDrawable(dw);
        photoPop.setFocusable(true);
        photoPop.setAnimationStyle(R.style.pop_translate_top_buttom);
        photoPop.showAtLocation(view,
                Gravity.CENTER, 0, 0);
    }

    /**
     * Handles the popup's choice: type 1 opens the camera with request code 111, type 2 asks for
     * storage permission and continues in setPermissionOprate, and any other type just closes the
     * popup. For the licence slot both activities get isNeedTailor and isUpload set to false; the
     * storefront slot uses their defaults.
     */
    @Subscribe
    public void popEvent(SelectImgPop.PopOprateEvent event) {
        if (event.type == 1) {

            Intent intentTakePhoto = TakePhotoActivity.intentBuilder(
                    getActivity());
            if (imageType == 1) {
                intentTakePhoto.putExtra("isNeedTailor", false);
                intentTakePhoto.putExtra("isUpload", false);
            }
            startActivityForResult(intentTakePhoto, 111);

        } else if (event.type == 2) {

            requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, "该功能需要获取储存设备权限才可正常使用");


        } else {
            if (photoPop != null && photoPop.isShowing()) {
                photoPop.dismiss();
            }
        }
    }

    /**
     * Receives the outcome of requestPermission. On success it opens the album for a single
     * picture (none chosen yet, at most one) with request code 110; on failure it only shows a
     * toast.
     */
    @Override
    public void setPermissionOprate(String[] permission, boolean isSuccess) {
        super.setPermissionOprate(permission, isSuccess);
        if (isSuccess) {
            Intent intentAlbum = AlbumActivity.intentBuilder(
                    getActivity());
            intentAlbum.putExtra("imageCount", 0);
            intentAlbum.putExtra("maxCount", 1);
            if (imageType == 1) {
                intentAlbum.putExtra("isNeedTailor", false);
                intentAlbum.putExtra("isUpload", false);
            }
            startActivityForResult(intentAlbum, 110);
        } else {
            ToastUtl.showToast("权限申请失败，请重试", getActivity(), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The map result returns early because it carries no image. Creating a location when none
        // exists lets a map point stand in for a failed GPS fix, so submit's coordinate check then
        // passes.
        if (requestCode == 100 && resultCode == 230) {//地图选取地址
            ChooseDetailAddressActivity.AddressPoint addressPoint = data.getParcelableExtra("addressPoint");
            locationEdit.setText(addressPoint.address);
            if (location == null) {
                location = new MyAmapLocation();
            }
            location.latitude_d = addressPoint.point.getLatitude();
            location.longitude_d = addressPoint.point.getLongitude();
            location.address = addressPoint.address;
            return;
        }
        // Any camera or album return closes the popup, even when no picture came back.
        if (photoPop != null && photoPop.isShowing()) {
            photoPop.dismiss();
        }
        String photoPath = "";
        // The album result counts only with result code 110 and a non-empty pathList, and only its
        // first path is used; the camera result counts with any result code as long as data is
        // present, taking its "url" extra.
        if (requestCode == 110 && resultCode == 110 && data != null) {
            List<String> arrayList = data.getStringArrayListExtra("pathList");
            if (arrayList == null || arrayList.size() == 0) return;
            photoPath = arrayList.get(0);
        } else if (requestCode == 111 && data != null) {
            photoPath = data.getStringExtra("url");
        }
        if (!TextUtils.isEmpty(photoPath)) {

            // The picked file is passed through BitmapUtil.getFileByName, shown in the slot, then
            // uploaded. In SiteAddFrg_ uploadFile runs on a background executor, so this returns
            // before the upload ends.
            if (imageType == 1) {
                xukezhengPath = BitmapUtil.getFileByName(getActivity(),
                        photoPath, 80);
                AuthImageItem imageItem = (AuthImageItem) xukezhengLayout.getChildAt(0);
                imageItem.setImage(xukezhengPath, true);
                uploadFile(xukezhengPath, 1);
            } else if (imageType == 2) {
                iconPath = BitmapUtil.getFileByName(getActivity(),
                        photoPath, 80);
                AuthImageItem imageItem = (AuthImageItem) iconLayout.getChildAt(0);
                imageItem.setImage(iconPath, true);
                uploadFile(iconPath, 2);
            }
        }
    }


    @Override
    public void onDestroy() {
        // localBroadcastManager is set only by startLocation, which runs only for a new site, so
        // editing skips both the unregister and stopService.
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(receiver);
            if (getActivity() != null) {
                getActivity().stopService(new Intent(getActivity(), LocationService.class));
            }
        }
        super.onDestroy();
    }

    /**
     * Last fix from the location broadcast or the map picker; null until one arrives.
     */
    MyAmapLocation location;
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver receiver;

    /**
     * The null checks make registration happen at most once per fragment.
     */
    private void startLocation() {
        if (localBroadcastManager == null && receiver == null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
            IntentFilter filter = new IntentFilter(
                    "com.ixlebex.location.MyLocation");
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (getActivity() == null && intent != null) {
                        return;
                    }
                    // Broadcasts that arrive while the fragment is not resumed are dropped, not
                    // queued.
                    if (!SiteAddFrg.this.isResumed()) {
                        return;
                    }
                    Gson gson = new Gson();
                    String result = intent.getStringExtra("location");
                    MyAmapLocation fix = gson.fromJson(result, MyAmapLocation.class);
                    // A fix with latitude and longitude both 0 counts as a failure and is kept
                    // only when nothing came before, so it never replaces an earlier good fix. A
                    // real fix fills the address and stops the service, which ends further
                    // broadcasts.
                    if (fix.latitude == 0 && fix.longitude == 0) {
                        if (location == null) {
                            location = fix;
                        }
                        locationStatusText.setText("定位失败，点击去地图选点");
                    } else {
                        location = fix;

                        locationEdit.setText(location.address);
                        locationStatusText.setText("如果自动定位不准，点击此处去地图选点");
                        getActivity().stopService(
                                new Intent(getActivity(), LocationService.class));
                    }
                }
            };
            localBroadcastManager.registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideSoftKeyboard();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden)
            hideSoftKeyboard();
    }

    /**
     * hideSoftInputFromWindow needs a window token; the name field supplies the one for this
     * fragment's window.
     */
    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSafeActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(siteNameEdit.getWindowToken(),
                0);
    }

    /**
     * The chosen point comes back in onActivityResult with request code 100 and result code 230.
     */
    public void locationMap() {
        Intent intent = new Intent(getBaseActivity(), ChooseDetailAddressActivity.class);
        startActivityForResult(intent, 100);
    }

    /**
     * Only toggles the selected state; submit reads it to work out the service type.
     */
    public void oilClick(View view) {
        view.setSelected(!view.isSelected());
    }

    public void gassClick(View view) {
        view.setSelected(!view.isSelected());
    }

    /**
     * Checks run in a fixed order and the first failure shows a toast and returns: name, phone,
     * address text, at least one service type, coordinates, licence URL, storefront URL. The local
     * variable location hides the field of the same name, which is why the field is reached as
     * this.location.
     */
    public void submit(View view) {
        String siteNameT = siteNameEdit.getText().toString().trim();
        String sitePhoneT = sitePhoneEdit.getText().toString().trim();
        String location = locationEdit.getText().toString().trim();
        boolean isOil = false;
        boolean isGass = false;
        if (oilText.isSelected()) {
            isOil = true;
        }
        if (gassText.isSelected()) {
            isGass = true;
        }

        if (TextUtils.isEmpty(siteNameT)) {
            toastInfo("请填写站点名称");
            return;
        }
        if (TextUtils.isEmpty(sitePhoneT)) {
            toastInfo("请填写站点联系电话");
            return;
        }
        if (TextUtils.isEmpty(location)) {
            toastInfo("请填写站点地址");
            return;
        }

        if (!isGass && !isOil) {
            toastInfo("请选择服务类型");
            return;
        }
        // Only a new site needs a fix, and one with longitude_d 0 counts as none; an edited site
        // keeps its stored coordinates when this.location is null, since they are then not
        // overwritten.
        if ((this.location == null || this.location.longitude_d == 0) && site == null) {
            toastInfo("定位失败");
            return;
        }

        if (TextUtils.isEmpty(xukezhengUrl)) {
            toastInfo("请上传许可证");
            return;
        }

        if (TextUtils.isEmpty(iconUrl)) {
            toastInfo("请上传门店图片");
            return;
        }
        // Editing reuses the passed Site object, so fields the form does not touch are sent
        // unchanged.
        if (site == null) {
            site = new Site();
        }

        site.storename = siteNameT;
        site.linkerphone = sitePhoneT;

        if (this.location != null) {
            site.lon = this.location.longitude_d;
            site.lat = this.location.latitude_d;
        }
        site.storeaddress = location;
        site.licenseurl = xukezhengUrl;
        site.storefronturl = iconUrl;
        // service type: 1 oil, 2 gas, 3 both
        if (isGass) {
            if (isOil) {
                site.servicetype = 3;
            } else {
                site.servicetype = 2;
            }
        } else if (isOil) {
            site.servicetype = 1;
        }

        // On a reply the loading dialog closes first, then the JSON is read as a RopStatusResult.
        // Success finishes the activity; otherwise needToast is checked before isValidateSession,
        // so a message to show wins over a session refresh, and any other failure also shows the
        // error message.
        SiteAddRequest siteAddRequest = new SiteAddRequest(getBaseActivity(), site);
        siteAddRequest.setListener(new BaseEngine.OnNetworkReqFinish() {
            @Override
            public void onSuccess(String result, Request<String> request) {
                Log.i("SiteAddRequest", result);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (result == null) return;
                RopStatusResult resultBolder;
                Gson gson = new Gson();
                resultBolder = gson.fromJson(result, RopStatusResult.class);
                if (resultBolder.isSuccess()) {
                    SiteAddFrg.this.toastInfo("添加成功");
                    getActivity().finish();
                } else if (resultBolder.needToast()) {
                    SiteAddFrg.this.toastInfo(resultBolder.getErrorMsg());
                } else if (resultBolder.isValidateSession()) {
                    SessionHelper sessionHelper = SessionHelper.init(getActivity());
                    sessionHelper.updateSession(request);
                } else {
                    SiteAddFrg.this.toastInfo(resultBolder.getErrorMsg());
                }
            }

            @Override
            public void onFail(VolleyError error) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                SiteAddFrg.this.toastInfo(VolleyErrorHelper.getMessage(error, getBaseActivity()));
            }
        });
        siteAddRequest.fetchDataByNetwork();
        // The dialog is shown after the request starts; both listener paths dismiss it.
        loadingDialog.show();

    }

    /**
     * Skips an empty path or a missing file without any callback, so the slot keeps its preview
     * and no URL. The file goes to AppConfig's upload address as png under the employee's mobile.
     * tag 1 is the licence slot and 2 the storefront; success with a URL stores it for submit,
     * success with null marks the slot failed and shows a toast.
     */
    public void uploadFile(String path, final int tag) {

        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File((path));
        if (!file.exists()) {
            return;
        }
        FileUpload fileUpload = new FileUpload(getUserInfo().getEmployeemobile(), "png", AppConfig.getFileUploadUrl());
        fileUpload.uploadhttp(getActivity(), file,
                false, new FileUpload.FileUploadListener2() {
                    @Override
                    public void success(final String url) {
                        // The layouts are null once SiteAddFrg_.onDestroyView has run, so late
                        // callbacks stop here.
                        if (xukezhengLayout == null || iconLayout == null) {
                            return;
                        }
                        if (url != null) {
                            if (tag == 1) {
                                xukezhengUrl = url;
                                AuthImageItem imageItem = (AuthImageItem) xukezhengLayout.getChildAt(0);
                                imageItem.uploadFinish();
                            } else if (tag == 2) {
                                iconUrl = url;
                                AuthImageItem imageItem = (AuthImageItem) iconLayout.getChildAt(0);
                                imageItem.uploadFinish();
                            }
                        } else {
                            if (tag == 1) {
                                AuthImageItem imageItem = (AuthImageItem) xukezhengLayout.getChildAt(0);
                                imageItem.uploadFail();

                            } else if (tag == 2) {
                                AuthImageItem imageItem = (AuthImageItem) iconLayout.getChildAt(0);
                                imageItem.uploadFail();
                            }
                            toastInfo("上传图片异常！");
                        }
                    }

                    @Override
                    public void fail(String result) {
                        toastInfo(result);
                    }

                    @Override
                    public void progress(int data) {
                        if (xukezhengLayout == null || iconLayout == null) {
                            return;
                        }
                        if (tag == 1) {
                            AuthImageItem imageItem = (AuthImageItem) xukezhengLayout.getChildAt(0);
                            imageItem.setProgress(data);

                        } else if (tag == 2) {
                            AuthImageItem imageItem = (AuthImageItem) iconLayout.getChildAt(0);
                            imageItem.setProgress(data);
                        }
                    }

                });
    }

    /**
     * Paths are the local files picked for each slot; URLs are the uploaded addresses that submit
     * sends and the delete listeners clear.
     */
    public String xukezhengPath, xukezhengUrl;
    public String iconPath, iconUrl;

}
