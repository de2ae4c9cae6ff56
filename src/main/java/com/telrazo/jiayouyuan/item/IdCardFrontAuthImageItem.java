/*
 * Tile for choosing and uploading a photo of the front of an ID card. A caller first sets a
 * preview with setImage, then reports the upload through setProgress, followed by uploadFinish or
 * uploadFail. The tile swaps between the prompt, the preview with percentage, the delete button
 * and the retry layout to match. Delete and retry taps, hooked up by IdCardFrontAuthImageItem_,
 * hand imageUrl to the registered listener and update the UI only if that listener exists. Build
 * with build(), since every view field is null until the generated subclass inflates the layout.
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

public class IdCardFrontAuthImageItem extends LinearLayout {

    LinearLayout imageLayout;

    TextView text;

    ImageView icon;

    RoundedImageView image;

    TextView uploadText;

    ImageView deleteImage;

    ImageView frontImage;

    LinearLayout sendFailLayout;

    /**
     * Holds the name most recently passed to setImage; delete and sendAgain report it.
     */
    String imageUrl;

    DeleteListener listener;
    SendAgainListener sendAgainListener;

    public IdCardFrontAuthImageItem(Context context) {
        super(context);
    }

    public static IdCardFrontAuthImageItem build(Context context) {
        IdCardFrontAuthImageItem item = IdCardFrontAuthImageItem_.build(context);
        return item;
    }

    /**
     * Prepares a fresh upload: hides the prompt and shows the preview and progress text. When
     * isLocalUrl is true the file is read by the SD loader. Otherwise Rop.getUrl builds the
     * address and Volley decodes it to at most 200dp square in pixels, with 0, 0 meaning no
     * placeholder or error image.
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
     * Displays an existing server image without delete or progress controls. It returns early if
     * the views are not bound yet, and falls back to the prompt icon and hint for an empty name.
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
                    // The first callback can carry a null bitmap while the network request is
                    // pending, so a null is skipped.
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
     * Ignored without a listener. With one, it reports imageUrl and returns to the empty prompt
     * without clearing imageUrl.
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
     * Hides the failure layout and shows "0%" again before new progress is reported.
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
     * Hides delete as well, leaving retry as the only option.
     */
    public void uploadFail() {
        sendFailLayout.setVisibility(View.VISIBLE);
        uploadText.setVisibility(View.GONE);
        deleteImage.setVisibility(View.GONE);

    }

    /**
     * Safe to call off the main thread because the update is posted to the main looper; progress
     * 80 shows "80%".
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
     * True shows delete and hides the sample picture. False hides delete and shows the
     * front-of-card sample drawable.
     */
    public void setModel(boolean isSearch) {
        if (isSearch) {
            deleteImage.setVisibility(View.VISIBLE);
            frontImage.setVisibility(View.GONE);
        } else {
            deleteImage.setVisibility(View.GONE);
            frontImage.setVisibility(View.VISIBLE);
            frontImage.setImageResource(R.drawable.pic_idcard_front);
        }
    }

    public interface DeleteListener {
        void deleteListener(String imageUrl);
    }

    public interface SendAgainListener {
        void sendAgainListener(String imageUrl);
    }
}
