/*
 * Tile for choosing and uploading a photo of the back of an ID card. Callers move it through its
 * states: the empty prompt (icon and hint text), a preview with an upload percentage, a finished
 * state with the delete button, and a failed state with the retry layout. They do this with
 * setImage, setProgress, uploadFinish and uploadFail. Delete and retry clicks, wired up by
 * IdCardBackAuthImageItem_, pass the stored imageUrl to the registered listener and change the UI
 * only when that listener is set. The views exist only after the generated subclass inflates them,
 * so tiles must come from build().
 */
package com.telrazo.jiayouyuan.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.error.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.makeramen.RoundedImageView;
import com.telrazo.jiayouyuan.R;
import com.telrazo.net.Rop;
import com.telrazo.ixlebex.utl.DimenTool;
import com.telrazo.volley.BaseVolley;
import com.telrazo.volley.SDImageLoader;

public class IdCardBackAuthImageItem extends LinearLayout {

    LinearLayout imageLayout;

    TextView text;

    ImageView icon;

    RoundedImageView image;

    TextView uploadText;

    ImageView deleteImage;

    ImageView frontImage;

    LinearLayout sendFailLayout;

    /**
     * Last name given to either setImage; this is what delete and sendAgain hand to their
     * listeners.
     */
    String imageUrl;

    DeleteListener listener;
    SendAgainListener sendAgainListener;

    public IdCardBackAuthImageItem(Context context) {
        super(context);
    }

    public static IdCardBackAuthImageItem build(Context context) {
        IdCardBackAuthImageItem item = IdCardBackAuthImageItem_.build(context);
        return item;
    }

    /**
     * Shows the preview with the progress text for a fresh upload. A local path goes through the
     * SD loader. Any other name is turned into a URL by Rop.getUrl and decoded at most 200dp on
     * each side, converted to pixels. The 0, 0 passed to getImageListener mean no placeholder and
     * no error image.
     */
    public void setImage(String imageFileName, boolean isLocalUrl) {
        icon.setVisibility(View.GONE);
        text.setVisibility(View.GONE);
        image.setVisibility(View.VISIBLE);
        this.imageUrl = imageFileName;
        uploadText.setVisibility(View.VISIBLE);
        if (isLocalUrl)
            BaseVolley.getSDImageLoader(getContext()).get(getContext(), imageFileName, image, 0, 0, new SDImageLoader.SDImageLoaderListener() {
                @Override
                public void onResponse(Bitmap bitmap) {

                }
            });
        else
            BaseVolley.getImageLoader(getContext()).get(Rop.getUrl(getContext(), imageFileName), ImageLoader.getImageListener(image, 0, 0), DimenTool.dip2px(getContext(), 200.0F), DimenTool.dip2px(getContext(), 200.0F));
    }

    /**
     * Shows an image already on the server, with no delete button or progress text. The null check
     * returns early when the views have not been bound yet. An empty name brings back the prompt
     * icon and hint instead.
     */
    public void setImage(String imageFileName) {
        if (image == null) return;
        image.setVisibility(View.VISIBLE);
        this.imageUrl = imageFileName;
        deleteImage.setVisibility(View.GONE);
        icon.setVisibility(View.GONE);
        text.setVisibility(View.GONE);
        uploadText.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(imageFileName)) {
            BaseVolley.getImageLoader(getContext()).get(Rop.getUrl(getContext(), imageFileName), new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                    // Volley may call back first with a null bitmap while the request is still in
                    // flight, so only a real bitmap is set.
                    if (imageContainer.getBitmap() != null)
                        image.setImageBitmap(imageContainer.getBitmap());
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {

                }
            });
        } else {
            icon.setVisibility(View.VISIBLE);
            text.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing without a listener. Otherwise it reports the current imageUrl and resets the
     * tile to the empty prompt; imageUrl itself keeps its value.
     */
    public void delete() {
        if (listener != null) {
            listener.deleteListener(imageUrl);
            deleteImage.setVisibility(View.GONE);
            image.setVisibility(View.GONE);
            imageLayout.setVisibility(View.VISIBLE);
            uploadText.setVisibility(View.GONE);
            icon.setVisibility(View.VISIBLE);
            text.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Retry hides the failure layout and restarts the visible progress at "0%" before new
     * setProgress calls arrive.
     */
    public void sendAgain() {
        if (sendAgainListener != null) {
            sendAgainListener.sendAgainListener(imageUrl);
            sendFailLayout.setVisibility(View.GONE);
            uploadText.setText("0%");
            uploadText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null or empty text clears the hint.
     */
    public void setHintText(String textStr) {
        if (!TextUtils.isEmpty(textStr))
            text.setText(textStr);
        else text.setText("");
    }

    public void uploadFinish() {
        uploadText.setVisibility(View.GONE);
        deleteImage.setVisibility(View.VISIBLE);
    }


    /**
     * The delete button is hidden too, so the retry button is the only action left.
     */
    public void uploadFail() {
        sendFailLayout.setVisibility(View.VISIBLE);
        uploadText.setVisibility(View.GONE);
        deleteImage.setVisibility(View.GONE);

    }

    /**
     * Posted to the main looper so upload threads can call it; progress 45 shows "45%".
     */
    public void setProgress(final int progress) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                uploadText.setText(progress + "%");
            }
        });
    }

    public void setDeleteListener(DeleteListener listener) {
        this.listener = listener;
    }

    public void setSendAgainListener(SendAgainListener listener) {
        this.sendAgainListener = listener;
    }

    /**
     * True shows the delete button and hides the sample picture. False hides delete and shows the
     * back-of-card sample drawable.
     */
    public void setModel(boolean isSearch) {
        if (isSearch) {
            deleteImage.setVisibility(View.VISIBLE);
            frontImage.setVisibility(View.GONE);
        } else {
            deleteImage.setVisibility(View.GONE);
            frontImage.setVisibility(View.VISIBLE);
            frontImage.setImageResource(R.drawable.pic_idcard_back);
        }
    }

    public interface DeleteListener {
        void deleteListener(String imageUrl);
    }

    public interface SendAgainListener {
        void sendAgainListener(String imageUrl);
    }
}
