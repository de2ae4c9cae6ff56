/*
 * Lets the user pick local images from the device gallery and returns the chosen paths to the
 * caller. onCreate wires the header views and calls afterView. afterView runs getPath, which
 * queries the media store into imageList (all images) and imageMap (images grouped by album name).
 * It then sorts one group newest first and shows it in a RecyclerViewFrg. Tapping the title opens
 * a popup of albums, and picking one swaps the fragment's data.
 */
package com.ixlebex.ewingswebview;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telrazo.ixlebex.photoview.ImageBean;
import com.telrazo.ixlebex.photoview.RecyclerViewFrg;
import com.telrazo.ixlebex.utl.DimenTool;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumActivity extends FragmentActivity {

	TextView rightText;
	TextView titleText;
	ImageView backImage;
	/**
	 * Intent extra "title"; when it is absent or empty the right button shows a choose label,
	 * otherwise a send label.
	 */
	String btnContent;
	List<ImageBean> imageBeanList;
	/**
	 * Every qualifying image found by getPath, across all albums.
	 */
	List<ImageBean> imageList = new ArrayList<>();
	/**
	 * Images grouped by bucket display name; an image with no album name goes under the null key.
	 */
	Map<String, List<ImageBean>> imageMap;
	/**
	 * Count of images currently selected in the fragment, kept up to date from its choice
	 * callback.
	 */
	int initIndex = 0;
	/**
	 * Images the caller already holds; maxCount - imageCount is how many more may be picked, e.g.
	 * 9 - 3 = 6 shows "(0/6)".
	 */
	int imageCount = 0;
	int maxCount;
	List<String> imagePathList;
	PopupWindow pop;
	RecyclerViewFrg recyclerViewFrg;

	public static Intent intentBuilder(Context context){
		Intent intent = new Intent(context, AlbumActivity.class);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ewingweb_activity_liu_yan_album);
		backImage = (ImageView) findViewById(R.id.leftBtn);
		rightText = (TextView) findViewById(R.id.rightBtn);
		titleText = (TextView) findViewById(R.id.title);

		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});

		rightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choice();
			}
		});

		titleText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				titleLayout(v);
			}
		});
		afterView();
	}

	public void afterView() {
		imageBeanList = new ArrayList<>();
		imageMap = new HashMap<>();
		// getPath has to run before the album choice below, because it fills imageMap and
		// imageList.
		getPath();
		btnContent = getIntent().getStringExtra("title");
		imageCount = getIntent().getIntExtra("imageCount", 0);
		maxCount = getIntent().getIntExtra("maxCount",9);
		if (btnContent == null || btnContent.equals("")) {
			rightText.setText("选择(0/" + (maxCount - imageCount) + ")");
		} else {
			rightText.setText("发送(0/" + (maxCount - imageCount) + ")");
		}
		// The "Camera" album is shown first when it exists; otherwise all images are shown.
		if ( imageMap.get("Camera") != null) {
			Collections.sort(imageMap.get("Camera"),new ComparatorValues());
			imageBeanList = imageMap.get("Camera");
			titleText.setText("相册");
		} else {
			Collections.sort(imageList,new ComparatorValues());
			imageBeanList = imageList;
			titleText.setText("全部");
		}
		// With no images the fragment is never created, so recyclerViewFrg stays null and choice
		// returns at once.
		if (imageBeanList != null && imageBeanList.size() >0) {
			recyclerViewFrg = RecyclerViewFrg.newbuild2(imageBeanList,true,imageCount,maxCount);
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.replace(R.id.content,recyclerViewFrg);
			transaction.commit();//提交
			recyclerViewFrg.setImageClickListener(new RecyclerViewFrg.ImageClickListener() {
				@Override
				public void imageClickLister(int position, List<ImageBean> paths) {
					// Only the tapped image is passed to the viewer, as a one-item list under
					// "imageBean".
					Intent intent = PhotoViewActivity.intentBuilder(getBaseContext());
					List<ImageBean> list = new ArrayList<>();
					list.add(paths.get(position));
					intent.putParcelableArrayListExtra("imageBean",(ArrayList) list);
					startActivity(intent);
				}
			});
			recyclerViewFrg.setChoiceImageClickListener(new RecyclerViewFrg.ChoiceImageClickListener() {
				@Override
				public void choiceImageClickListener(boolean isChoiced){
					// The counter moves by one per reported toggle, so it matches the fragment's
					// selection only while each toggle is reported exactly once.
					if(isChoiced){
						initIndex ++;
					}else{
						initIndex --;
					}
					if(btnContent == null || btnContent.equals("")){
						// In choose mode the label becomes a confirm label in green once anything
						// is selected, e.g. "(2/6)", and reverts to the choose label in white at
						// zero.
						if(initIndex>0){
							rightText.setText("确定(" + (initIndex) + "/" + (maxCount-imageCount) + ")");
							rightText.setTextColor(0xff1cc466);
						}else{
							rightText.setText("选择(" + (initIndex) + "/" + (maxCount-imageCount) + ")");
							rightText.setTextColor(getResources().getColor(R.color.white));
						}
					}else {
						rightText.setText("发送(" + (initIndex) + "/" + (maxCount-imageCount) + ")");
						if(initIndex>0){
							rightText.setTextColor(0xff1cc466);
						}else{
							rightText.setTextColor(getResources().getColor(R.color.white));
						}
					}
				}
			});
		}
	}

	public void titleLayout(View v) {
		// imageMap is set only by afterView, so until then a title tap does nothing.
		if (imageMap == null) return;
		// The popup is built on the first tap; later taps close it if it is showing and show it
		// again otherwise.
		if(pop == null) {
			PhotoGridPop layout = new PhotoGridPop(this);
			layout.setData(imageMap);
			layout.setListener(new PhotoGridPop.ItemClickListener() {
				@Override
				public void setItemClick(int position, List<ImageBean> imageBeans,String path) {
					// Album names become display titles: "Camera" in any letter case gets the
					// album label, two fixed names get a set label, and any other name is shown as
					// is.
					if(path.equalsIgnoreCase("Camera")){
						titleText.setText("相册");
					}else if(path.equals("com.telrazo.ixlebex") || path.equals("ixlebex")) {
						titleText.setText("司机宝");
					}else {
						titleText.setText(path);
					}
					pop.dismiss();
					recyclerViewFrg.setData(imageBeans);//更新孩子fragment视图
				}
			});
			// Popup height is 400dp converted to pixels for this screen.
			int height =  DimenTool.dip2px(getBaseContext(),400);
			pop = new PopupWindow(layout, WindowManager.LayoutParams.MATCH_PARENT, height);
			ColorDrawable dw = new ColorDrawable(0000000000);
			pop.setBackgroundDrawable(dw);
			pop.setFocusable(true);
			showPpw(pop,v);
		} else if(pop.isShowing()) {
			pop.dismiss();
		} else {
			showPpw(pop,v);
		}
	}

	public void back() {
		finish();
	}

	public void choice() {
		if(recyclerViewFrg == null) return;
		Intent intent = new Intent();
		List<String> list = recyclerViewFrg.getImagePathList();
		// A result is returned only when at least one path is selected; otherwise a toast asks for
		// a selection and the activity stays open.
		if (list != null && list.size() > 0) {
			intent.putStringArrayListExtra("pathList", (ArrayList) list);
			setResult(110, intent);
			finish();
		}else{
			Toast.makeText(AlbumActivity.this,"您还没有选择图片",Toast.LENGTH_LONG).show();
		}
	}

	public void getPath(){
		// Before KitKat, a media-mounted broadcast asks the system to rescan external storage so
		// that new photos show up in the query.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			if (Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED)) {
				// 扫描相册就执行以下这行代码
				sendBroadcast(new Intent( Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
						+ Environment.getExternalStorageDirectory())));
			}
		}
		imagePathList = new ArrayList<>();
		// Cleared so that a repeated call does not duplicate entries; imageMap, by contrast, is
		// recreated only in afterView.
		imageList.clear();
		String[] projection = new String[]{
				MediaStore.Images.Media._ID,
				MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.DATE_MODIFIED,
				MediaStore.Images.Media.PICASA_ID,
				MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.DISPLAY_NAME,
				MediaStore.Images.Media.TITLE,
				MediaStore.Images.Media.SIZE,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME
		};
		ContentResolver mContentResolver = getContentResolver();
		Cursor cursor = null;
		// Without storage read permission the query throws SecurityException; the user is told to
		// grant it, and the method returns with empty lists.
		try {
			cursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
		}catch (SecurityException ex) {
			Toast.makeText(getBaseContext(),"请打开读取手机存储权限",Toast.LENGTH_LONG).show();
		}
		if (cursor == null) return;
		try {
		// 获得图片的路径
		if (cursor.moveToFirst()) {
			int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			int modify = cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);
			int title = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
			do {
				String bucketTile = cursor.getString(title);
				String imagePath = cursor.getString(index);
				// Rows from albums whose name contains "thumbnails" are skipped, as are rows whose
				// file no longer exists on disk.
				if (!TextUtils.isEmpty(bucketTile) && bucketTile.contains("thumbnails")) continue;

				File file = new File(imagePath);
				if(!file.exists()) continue;
				String endName = file.getName();
				// A case-sensitive substring test: the listed lowercase or uppercase forms of jpg,
				// png or jpeg may appear anywhere in the file name.
				if (endName.contains("jpg") || endName.contains("JPG") || endName.contains("PNG") || endName.contains("png") || endName.contains("jpeg") || endName.contains("JPEG")) {
					long imageModify = cursor.getLong(modify);
					ImageBean bean = new ImageBean();
					bean.path = imagePath;
					bean.isLocal = true;
					// DATE_MODIFIED becomes the sort key that ComparatorValues uses.
					bean.lastModifyTime = imageModify;
					imageList.add(bean);
					// Each image goes into imageList and into its album's list; an album's list is
					// created the first time one of its images is seen.
					if (imageMap.get(bucketTile) != null) {
						imageMap.get(bucketTile).add(bean);
					} else {
						List<ImageBean> beanList = new ArrayList<>();
						beanList.add(bean);
						imageMap.put(bucketTile, beanList);
					}
				}
			} while (cursor.moveToNext());
		}
		} finally {
		// The cursor is closed even if reading a row throws.
		cursor.close();
		}
	}

	/** 显示Ppw */
	private void showPpw(PopupWindow pop,View v) {
		// Below Android N the popup drops under the title view; from N on it is placed at the
		// view's screen x, and at 50dp plus the status bar height from the top.
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.N){
			pop.showAsDropDown(v);
		} else {
			int[] location = new int[2];
			v.getLocationOnScreen(location);

			pop.showAtLocation(v,Gravity.NO_GRAVITY, location[0], DimenTool.dip2px(getBaseContext(),50f)+ getStatusBarHeight());
		}
	}

	private int getStatusBarHeight() {
		Resources resources = this.getResources();
		// Looks up the platform's status bar height dimension by name and returns it in pixels.
		int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
		int result = resources.getDimensionPixelSize(resourceId);
		Log.v("dbw","Status height:" + result);
		return result;
	}

	/**
	 * Recursively collects files whose names end in "jpg" under a directory into imageList,
	 * skipping subdirectories whose name contains "thumbnails"; unlike getPath it neither fills
	 * imageMap nor sets isLocal.
	 */
	public void getImagePath(File file) {
		if(file.isDirectory()){
			File[] images = file.listFiles();
			for(int i=0;i<images.length;i++){
				if(!images[i].isDirectory()){
					if(images[i].isFile() && images[i].getName().endsWith("jpg")){
						ImageBean bean = new ImageBean();
						bean.path =  images[i].getAbsolutePath();
						bean.lastModifyTime = images[i].lastModified();
						imageList.add(bean);
					}
				}else{
					if(images[i].getName().contains("thumbnails")){
						continue;
					}
					getImagePath(images[i]);
				}
			}
		}
	}

	public static final class ComparatorValues implements Comparator<ImageBean>{
		@Override
		public int compare(ImageBean object1, ImageBean object2) {
			// Sorts by lastModifyTime in descending order: times 200 and 100 give -1, so the newer
			// image comes first, and equal times give 0.
			return object1.lastModifyTime<object2.lastModifyTime?1:(object1.lastModifyTime>object2.lastModifyTime?-1:0);
		}
	}
}
