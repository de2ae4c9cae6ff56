/*
 * Lets the user pick local images from the device's media store, grouped by folder, and returns
 * the chosen file paths to the caller. afterView reads the launch extras and fills the shared
 * imageList and imageMap through getPath. It then shows either the Camera folder or all images,
 * newest first, in a grid fragment. The grid's selection callback keeps a running count in
 * initIndex, which drives the right-hand button label, and the title popup swaps the grid's data
 * to another folder's list from imageMap. choice and onActivityResult end the activity with result
 * code 110.
 */
package com.telrazo.jiayouyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.pop.PhotoGridPop;
import com.telrazo.ixlebex.photoview.ImageBean;
import com.telrazo.ixlebex.photoview.RecyclerViewFrg;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The annotation processor generates AlbumActivity_, which binds the layout, injects the views and
 * wires the click methods, so the activity must be launched through that generated class for
 * afterView to run.
 */
@EActivity(R.layout.activity_album)
public class AlbumActivity extends BaseActivity {

    @ViewById
    TextView titleText;

    @ViewById
    TextView rightText;

    /**
     * Grid fragment; it stays null when no images were found, which is why choice checks it first.
     */
    RecyclerViewFrg recyclerViewFrg;

    /**
     * Folder-picker popup, created on the first title tap and reused for every later tap.
     */
    PopupWindow pop;

    /**
     * Images grouped by the media store's bucket display name; getPath fills it, and the popup
     * receives it whole and hands back one of its lists.
     */
    Map<String, List<ImageBean>> imageMap;

    List<String> imagePathList;

    /**
     * Every accepted image across all folders; getPath clears it before querying, so a rescan does
     * not duplicate entries.
     */
    List<ImageBean> imageList = new ArrayList<>();

    /**
     * Number of images currently selected in the grid, moved up or down by one on each selection
     * callback.
     */
    int initIndex = 0;

    /**
     * Images the caller already holds; subtracting this from maxCount gives how many more may be
     * picked.
     */
    int imageCount = 0;

    List<ImageBean> imageBeanList;

    /**
     * A non-empty "title" extra makes the button read as a send action; otherwise it reads as
     * select or confirm. The extra's own text is never displayed.
     */
    String btnContent;

    int maxCount;//图片上传最大张数默认为9张

    /**
     * Returns an intent without extras, so afterView uses its defaults unless the caller adds
     * them.
     */
    public static Intent intentBuilder(Context context) {
        return new AlbumActivity_.IntentBuilder_(context).get();
    }

    @AfterViews
    public void afterView() {
        isNeedTailor = getIntent().getBooleanExtra("isNeedTailor", false);
        isUpload = getIntent().getBooleanExtra("isUpload", false);
        // When isNeedTailor is set, the count button is hidden and the grid is built below without
        // the count limits.
        if (isNeedTailor) {
            rightText.setVisibility(View.GONE);
        } else {
            rightText.setVisibility(View.VISIBLE);
        }
        // imageMap has to exist before getPath runs, because getPath adds to it directly.
        imageBeanList = new ArrayList<>();
        imageMap = new HashMap<>();
        getPath();
        btnContent = getIntent().getStringExtra("title");
        imageCount = getIntent().getIntExtra("imageCount", 0);//已有图片数
        maxCount = getIntent().getIntExtra("maxCount", 9);//图片上传的最大张数
        if (btnContent != null && !btnContent.equals("")) {
            // The denominator is the remaining allowance; for example, maxCount 9 and imageCount 3
            // give "(0/6)".
            rightText.setText("发送(0/" + (maxCount - imageCount) + ")");
        } else {
            rightText.setText("选择(0/" + (maxCount - imageCount) + ")");
        }
        // The Camera folder is the preferred opening view. It is sorted in place, so the same list
        // inside imageMap, and so the popup's copy, is newest first too. Without it, all images
        // are shown.
        if (imageMap.get("Camera") != null) {
            Collections.sort(imageMap.get("Camera"), new ComparatorValues());
            imageBeanList = imageMap.get("Camera");
            titleText.setText("相册");
        } else {
            Collections.sort(imageList, new ComparatorValues());
            imageBeanList = imageList;
            titleText.setText("全部");
        }
        // With no images the fragment is never created, and the content area stays empty.
        if (imageBeanList != null && imageBeanList.size() > 0) {
            if (!isNeedTailor) {
                recyclerViewFrg = RecyclerViewFrg.newbuild2(imageBeanList, true, imageCount, maxCount);
            } else {
                recyclerViewFrg = RecyclerViewFrg.newbuild(imageBeanList);
            }
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content, recyclerViewFrg);
            ft.commit();
            // Taps on an image are received but do nothing here.
            recyclerViewFrg.setImageClickListener(new RecyclerViewFrg.ImageClickListener() {
                @Override
                public void imageClickLister(int position, List<ImageBean> paths) {
                }
            });

            // Each selection toggle adjusts initIndex and rebuilds the label. With a title extra
            // it always reads as send; otherwise it switches between confirm when the count is
            // above 0 and select when it is 0. The text takes the theme color once anything is
            // chosen.
            recyclerViewFrg.setChoiceImageClickListener(new RecyclerViewFrg.ChoiceImageClickListener() {
                @Override
                public void choiceImageClickListener(boolean isChoiced) {
                    if (isChoiced) {
                        initIndex++;
                    } else {
                        initIndex -= 1;
                    }
                    if (btnContent != null && !btnContent.equals("")) {
                        rightText.setText("发送(" + initIndex + "/" + (maxCount - imageCount) + ")");
                        if (initIndex > 0) {
                            rightText.setTextColor(getResources().getColor(R.color.theme_color));
                        } else {
                            rightText.setTextColor(getResources().getColor(R.color.white));
                        }
                    } else {
                        if (initIndex > 0) {
                            rightText.setText("确定(" + initIndex + "/" + (maxCount - imageCount) + ")");
                            rightText.setTextColor(getResources().getColor(R.color.theme_color));
                        } else {
                            rightText.setText("选择(" + initIndex + "/" + (maxCount - imageCount) + ")");
                            rightText.setTextColor(getResources().getColor(R.color.white));
                        }
                    }

                }
            });
        }

    }

    /**
     * Orders by lastModifyTime descending. For times 100 and 200, compare returns 1, so the 200
     * bean sorts first. Equal times keep their order because Collections.sort is stable.
     */
    public static final class ComparatorValues implements Comparator<ImageBean> {
        public int compare(ImageBean object1, ImageBean object2) {
            long one = object1.lastModifyTime;
            long two = object2.lastModifyTime;
            return (one < two) ? 1 : ((one == two) ? 0 : -1);
        }
    }

    /**
     * Both flags are read from the launch extras at the start of afterView, with false as the
     * default.
     */
    public boolean isNeedTailor = false;

    public boolean isUpload = false;

    @Override
    protected void onActivityResult(int requsetCode, int resultCode, Intent data) {
        super.onActivityResult(requsetCode, resultCode, data);
        // Handles a reply that uses 111 as both its request and result code. The isBack flag just
        // closes this screen; otherwise a returned "url" is forwarded to the caller under result
        // code 110.
        if (requsetCode == 111 && resultCode == 111 && data != null) {
            boolean isBack = data.getBooleanExtra("isBack", false);//是否是返回
            if (isBack) {
                getActivity().finish();
            } else {
                if (data != null && data.getStringExtra("url") != null) {
                    Intent intent = new Intent();
                    intent.putExtra("url", data.getStringExtra("url"));
                    getActivity().setResult(110, intent);
                    getActivity().finish();
                }
            }
        }
    }

    /**
     * A title tap toggles the folder popup. It is built once, on the first tap, with the full
     * imageMap; later taps only show or dismiss it.
     */
    @Click
    public void titleLayout(View view) {
        if (imageMap == null) {
            return;
        }
        if (pop == null) {
            PhotoGridPop photoGridPop = PhotoGridPop.build(getActivity());
            photoGridPop.setData(imageMap);
            photoGridPop.setListener(new PhotoGridPop.ItemClickListener() {
                @Override
                public void setItemClick(int position, List<ImageBean> imagesList, String name) {
                    // A chosen folder renames the title, with Camera and two fixed package-style
                    // names getting preset labels and others showing the folder name. The popup
                    // then closes and the grid switches to that folder's list.
                    if (name.equalsIgnoreCase("Camera")) {
                        titleText.setText("相册");
                    } else if (name.equals("com.telrazo.ixlebex") || name.equals("ixlebex")) {
                        titleText.setText("司机宝");
                    } else {
                        titleText.setText(name);
                    }
                    pop.dismiss();
                    recyclerViewFrg.setData(imagesList);
                }
            });
            // Full-screen popup anchored below the title. The transparent background together with
            // setFocusable lets outside touches and the back key dismiss it.
            pop = new PopupWindow(photoGridPop, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            pop.setAnimationStyle(R.style.pop_translate_top_to_buttom);
            ColorDrawable dw = new ColorDrawable(0x00000000);
            pop.setBackgroundDrawable(dw);
            pop.setFocusable(true);
            pop.showAsDropDown(view, 0, 0);

        } else {
            if (pop.isShowing()) {
                pop.dismiss();
            } else {
                pop.showAsDropDown(view, 0, 0);
            }
        }
    }

    @Click
    public void back() {
        getActivity().finish();
    }

    /**
     * Returns the grid's selected paths under "pathList" with result 110. If nothing is chosen, it
     * shows a toast and stays open.
     */
    @Click
    public void choice() {
        if (recyclerViewFrg == null) {
            return;
        }
        Intent intent = new Intent();
        List<String> list = recyclerViewFrg.getImagePathList();
        if (list == null || list.size() <= 0) {
            toastInfo("您还没有选择图片");
        } else {
            // The cast requires getImagePathList to return an ArrayList at runtime; otherwise it
            // throws ClassCastException.
            intent.putStringArrayListExtra("pathList", (ArrayList<String>) list);
            getActivity().setResult(110, intent);
            getActivity().finish();
        }
    }

    /**
     * Rebuilds imageList and imageMap from the media store's external images table. Below API 19
     * it first broadcasts a media-mounted intent for the storage root so the scanner picks up new
     * files. The broadcast is not awaited before the query runs.
     */
    public void getPath() {
        if (android.os.Build.VERSION.SDK_INT < 19) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_MOUNTED);
                mediaScanIntent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
                sendBroadcast(mediaScanIntent);
            }
        }

        imagePathList = new ArrayList<>();
        imageList.clear();
        String[] projection = new String[]{
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns.DATE_MODIFIED,
                MediaStore.Images.ImageColumns.PICASA_ID,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.TITLE,
                MediaStore.Images.ImageColumns.SIZE,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, null);
        // A null cursor leaves both collections empty, so afterView then shows nothing.
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToFirst()) {
            int pathCol = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
            // getColumnIndex returns -1 rather than throwing when date_modified is absent, unlike
            // the two OrThrow lookups.
            int lastModifyCol = cursor.getColumnIndex("date_modified");
            int displayNameCol = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
            do {
                String dirName = cursor.getString(displayNameCol);
                String path = cursor.getString(pathCol);
                // A row is skipped when the bucket name contains "thumbnails", the path is null,
                // the file no longer exists on disk, or the file name contains none of the jpg,
                // png or jpeg spellings listed. The name test is a substring match, not an
                // extension check.
                if (!TextUtils.isEmpty(dirName) && dirName.contains("thumbnails")) {
                    continue;
                }
                if (path == null) {
                    continue;
                }
                File file = new File(path);
                if (!file.exists()) {
                    continue;
                }
                String name = file.getName();
                if (!(name.contains("jpg") || name.contains("JPG") || name.contains("PNG")
                        || name.contains("png")) && !(name.contains("jpeg") || name.contains("JPEG"))) {
                    continue;
                }
                long lastModify = cursor.getLong(lastModifyCol);
                ImageBean bean = new ImageBean();
                bean.path = path;
                bean.isLocal = true;
                bean.lastModifyTime = lastModify;
                imageList.add(bean);
                // The grouping key is the raw bucket name, so a null name goes under the HashMap's
                // null key. Each bean is shared between imageList and its folder list.
                if (imageMap.get(dirName) != null) {
                    imageMap.get(dirName).add(bean);
                } else {
                    List<ImageBean> list = new ArrayList<>();
                    list.add(bean);
                    imageMap.put(dirName, list);
                }

            } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
    }


    /**
     * Walks the file tree recursively, adding files whose name ends in "jpg" to imageList and
     * skipping subfolders whose name contains "thumbnails". Unlike getPath, it does not fill
     * imageMap, set isLocal or accept other formats.
     */
    public void getImagePath(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    String name = files[i].getName();
                    if (name.contains("thumbnails")) continue;
                    getImagePath(files[i]);
                } else {
                    if (files[i].isFile()) {
                        String name = files[i].getName();
                        if (name.endsWith("jpg")) {
                            ImageBean bean = new ImageBean();
                            bean.path = files[i].getAbsolutePath();
                            bean.lastModifyTime = files[i].lastModified();
                            imageList.add(bean);
                        }
                    }
                }
            }
        }
    }
}
