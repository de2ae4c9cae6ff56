/*
 * Full-screen viewer page for one ImageBean taken from the arguments. onCreateView adds whichever
 * of name, address and time are non-null as captions. It then shows a local file through the SD
 * image loader, or, for a network image, loads a small version first and chains to the full-size
 * one through getImageListener and then getBigImageListener. A spinning overlay covers loading,
 * and tapping the photo finishes the hosting activity. Once the big bitmap arrives, a long press
 * offers saving to the gallery, forwarding through the event bus, and, when a QR code is decoded
 * from it, opening a result screen; result is shared between the long-press handler and the
 * dialog's item callback.
 */
package com.telrazo.ixlebex.photoview;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.error.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.zxing.Result;
import com.telrazo.net.Rop;
import com.telrazo.ixlebex.dialog.ListDialog;
import com.telrazo.ixlebex.utl.BitmapUtil;
import com.telrazo.ixlebex.utl.BusProvider;
import com.telrazo.volley.BaseVolley;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class LoadImageFrg extends Fragment {

    public ImageBean imageBean;
    PhotoView photoView;
    ImageView outProgress, inProgress;
    public RelativeLayout progressBar;
    /**
     * Code decoded on the latest long press; read when the dialog's third entry is picked.
     */
    Result result;

    public static LoadImageFrg newInstance(ImageBean bean) {
        LoadImageFrg frg = new LoadImageFrg();
        Bundle bundle = new Bundle();
        bundle.putParcelable("imageBean", bean);
        frg.setArguments(bundle);
        return frg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.com_telrazo_ixlebex_photoview_frg_view_item, null);
        photoView = (PhotoView) view.findViewById(R.id.image);
        LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.content);
        inProgress = (ImageView) view.findViewById(R.id.inProgress);
        progressBar = (RelativeLayout) view.findViewById(R.id.progress);

        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.photoview_progress_bar_si_ji_bao);
        inProgress.startAnimation(animation);
        // Any tap on the photo closes the whole activity, not just this page.
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View tappedView, float x, float y) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        imageBean = (ImageBean) getArguments().getParcelable("imageBean");
        // One params object is shared by every caption; captions stack in the order name, address,
        // time.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (imageBean.name != null) {
            TextView nameTV = new TextView(getActivity());
            nameTV.setText(imageBean.name);
            nameTV.setGravity(Gravity.CLIP_VERTICAL);
            nameTV.setTextSize(25);
            nameTV.setTextColor(0xffffffff);
            contentLayout.addView(nameTV, params);
        }
        if (imageBean.address != null) {
            TextView addressTV = new TextView(getActivity());
            addressTV.setText(imageBean.address);
            addressTV.setGravity(Gravity.CLIP_VERTICAL);
            addressTV.setTextSize(18);
            addressTV.setTextColor(0xffc0c0c0);
            contentLayout.addView(addressTV, params);
        }

        if (imageBean.time != null) {
            TextView timeTV = new TextView(getActivity());
            timeTV.setText(imageBean.time);
            timeTV.setGravity(Gravity.CLIP_VERTICAL);
            timeTV.setTextSize(16);
            timeTV.setTextColor(0xffc0c0c0);
            contentLayout.addView(timeTV, params);
        }

        // Local files need no network, so the overlay is hidden at once. An empty path shows
        // nothing, and a missing file only shows a toast.
        if (imageBean.isLocal) {
            progressBar.setVisibility(View.GONE);
            if (imageBean.path == null || imageBean.path.equals("")) {

            } else {
                File file=new File(imageBean.path);
                if(file.exists()){
                    BaseVolley.getSDImageLoader(getActivity()).get(getActivity(), imageBean.path, photoView);
                }else{
                    Toast.makeText(getActivity(), "该图片已不存在", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // The small url is shown first and the full-size url is loaded after it.
            String url = Rop.getSmallUrl(getActivity(), imageBean.url);
            String bigUrl = Rop.getUrl(getActivity(), imageBean.url);
            // When either url is null, no request is made.
            if (imageBean.url == null || bigUrl == null) {

            } else {
                // The cache is checked for the full-size image at unlimited size, matching the 0,
                // 0 the big request uses, so a cached big image hides the overlay right away.
                if (BaseVolley.getImageLoader(getActivity()).isCached(bigUrl, 0, 0)) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
                // The small image is decoded within the bean's maxWidth and maxHeight; its
                // listener then requests the big image.
                BaseVolley.getImageLoader(getActivity()).get(
                        url,
                        getImageListener(photoView, 0, R.drawable.com_telrazo_ixlebex_photoview_image_fail_big, bigUrl),
                        imageBean.maxWidth,
                        imageBean.maxHeight);
            }
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Listener for the small image: shows it, then loads the big image from {@code bigUrl}.
     */
    public ImageLoader.ImageListener getImageListener(final ImageView view, final int defaultImageResId,
                                          final int errorImageResId, final String bigUrl) {
        // A failed small image still triggers the big request, so one bad thumbnail does not block
        // the full view. The overlay hides on error only when an error drawable was given, which
        // the caller always passes.
        return new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (errorImageResId != 0) {
                    progressBar.setVisibility(View.GONE);
                }
                ImageLoader imageLoader = BaseVolley.getImageLoader(getActivity());
                imageLoader.get(bigUrl, getBigImageListener(view, 0, 0, bigUrl), 0, 0);
            }

            @Override
            public void onResponse(final ImageLoader.ImageContainer response, boolean isImmediate) {
                // Volley may call this first with a null bitmap when nothing is cached yet. With
                // the caller's default of 0, that call paints nothing and only the later call
                // carrying the bitmap shows it.
                if (response.getBitmap() != null) {
                    view.setImageBitmap(response.getBitmap());
                    // Waits 100ms after painting the small bitmap before asking for the big one.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BaseVolley.getImageLoader(getActivity()).get(bigUrl, getBigImageListener(view, 0, 0, bigUrl), 0, 0);
                        }
                    }, 100);
                } else if (defaultImageResId != 0) {
                    view.setImageResource(defaultImageResId);
                }
                // Scheduled on every call, including the immediate one without a bitmap, so the
                // overlay goes away about one second after the first callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                }, 1000);
            }
        };
    }

    /**
     * Loads at full size (0, 0); url doubles as the payload of the forward event.
     */
    public ImageLoader.ImageListener getBigImageListener(final ImageView view, final int defaultImageResId,
                                             final int errorImageResId, final String url) {

        return new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The caller passes 0, so on failure the small image stays on screen and only the
                // overlay is hidden.
                if (errorImageResId != 0) {
                    view.setImageResource(errorImageResId);
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(final ImageLoader.ImageContainer response, boolean isImmediate) {
                if (response.getBitmap() != null) {
                    view.setImageBitmap(response.getBitmap());
                    // The long-press menu is attached only once a full-size bitmap is on screen.
                    view.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            List<String> titles = new ArrayList<String>();
                            titles.add("保存到相册");
                            titles.add("转发");
                            ListDialog dialog = new ListDialog(
                                    getActivity(),
                                    R.style.Lib_ListDialog);
                            dialog.setTitle("操作");
                            dialog.setDialog(titles,
                                    new ListDialog.OnItemClickLisenner() {

                                        @Override
                                        public void onItemClick(int position,
                                                                DialogInterface dialog) {
                                            // Positions follow the titles list: 0 saves, 1
                                            // forwards, and 2 exists only when the QR entry was
                                            // appended.
                                            if (position == 0) {
                                                BitmapUtil.saveImageToGallery(getActivity(), response.getBitmap());
                                                Toast.makeText(getActivity(), "已保存", Toast.LENGTH_SHORT).show();
                                            }
                                            if (position == 1) {
                                                // Forwards the full-size url through the bus as a
                                                // PhotoTranspondEvent.
                                                BusProvider.getInstance().post(new PhotoViewPagerFrg.PhotoTranspondEvent(url));
                                            }
                                            if (position == 2) {
                                                if (result != null) {
                                                    String s = result.toString();
                                                    if (s != null) {
                                                        // Picks the result screen's intent action by the
                                                        // running package name.
                                                        if (getContext().getPackageName().equals("com.telrazo.ixlebex")) {
                                                            //司机宝的跳转
                                                            Intent intent = new Intent("com.google.zxing.client.android.ixlebex.ResultActivity");
                                                            intent.putExtra("content", s);
                                                            startActivity(intent);
                                                        } else {
                                                            Intent intent = new Intent("com.google.zxing.client.android.ResultActivity");
                                                            intent.putExtra("content", s);
                                                            startActivity(intent);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    });
                            dialog.show();
                            // Decoding runs on the UI thread after the dialog is shown, and
                            // overwrites result on every long press. The third entry appears only
                            // when a code was found.
                            result = BitmapUtil.scanningImage(response.getBitmap());
                            if (result != null) {
                                dialog.addString("识别图片中二维码");
                            }
                            return true;
                        }
                    });
                } else if (defaultImageResId != 0) {
                    view.setImageResource(defaultImageResId);
                }
                // Same one-second overlay hide as the small-image listener.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                }, 1000);

            }
        };
    }
}
