/*
 * One image slot in an upload form, moving between states by showing and hiding child views. The
 * states are: an empty placeholder with icon and hint, a picked image with an upload percentage, a
 * finished image with a delete button, and a failed upload with a retry layout. setImage with a
 * path starts the upload view, and setProgress, uploadFinish and uploadFail move it on. delete and
 * sendAgain report the stored imageUrl to listeners set by the caller. The one-argument setImage
 * shows a remote image with no upload controls.
 */
package com.telrazo.jiayouyuan.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.error.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.makeramen.RoundedImageView;
import com.telrazo.net.Rop;
import com.telrazo.ixlebex.utl.DimenTool;
import com.telrazo.volley.BaseVolley;
import com.telrazo.volley.SDImageLoader;

public class AuthImageItem extends LinearLayout {

    public AuthImageItem(Context context) {
        super(context);
    }

    public static AuthImageItem build(Context context) {
        return AuthImageItem_.build(context);
    }
    ImageView deleteImage;
    ImageView frontImage;
    TextView hintText;
    ImageView iconImage;
    TextView uploadText;
    RoundedImageView image;
    LinearLayout sendFailLayout;
    LinearLayout imageLayout;
    DeleteListener listener;
    SendAgainListener sendAgainListener;
    /**
     * Holds the last URL or path given to either setImage. delete and sendAgain pass it to their
     * listeners.
     */
    String imageUrl;

    /**
     * Local paths load through SDImageLoader. Anything else is turned into a full address by
     * Rop.getUrl and loaded with Volley, capped at 200 dp on each side, converted to pixels.
     */
    public void setImage(String imageUrl,boolean isLocalPath){
        iconImage.setVisibility(GONE);
        hintText.setVisibility(GONE);
        image.setVisibility(VISIBLE);
        this.imageUrl=imageUrl;
        uploadText.setVisibility(VISIBLE);
        if(isLocalPath) {
            SDImageLoader imageLoader = BaseVolley.getSDImageLoader(getContext());
            imageLoader.get(getContext(),imageUrl,image,0,0,new SDImageLoader.SDImageLoaderListener() {
                @Override
                public void onResponse(Bitmap bitmap) {
                }
            });
        }else{
            ImageLoader imageLoader = BaseVolley.getImageLoader(getContext());
            imageLoader.get(Rop.getUrl(getContext(),imageUrl),ImageLoader.getImageListener(image,0,0), DimenTool.dip2px(getContext(),200),DimenTool.dip2px(getContext(),200));

        }
    };

    public void setImage(String imageUrl){
        // Returns quietly if the views are not bound yet.
        if(image==null) return;
        image.setVisibility(VISIBLE);
        this.imageUrl=imageUrl;
        deleteImage.setVisibility(GONE);
        iconImage.setVisibility(GONE);
        hintText.setVisibility(GONE);
        uploadText.setVisibility(GONE);
        if(!TextUtils.isEmpty(imageUrl)) {
            ImageLoader imageLoader = BaseVolley.getImageLoader(getContext());
            imageLoader.get(Rop.getUrl(getContext(),imageUrl), new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    // Volley may call back with a null bitmap while the request is still pending,
                    // so only a real bitmap replaces the image.
                    if (response.getBitmap() != null) {
                        image.setImageBitmap(response.getBitmap());
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
        }else {
            // An empty URL loads nothing and brings back the icon and hint.
            iconImage.setVisibility(VISIBLE);
            hintText.setVisibility(VISIBLE);
        }
    };

    public void delete(){
        // Nothing changes unless a delete listener is set. With one set, the listener receives the
        // URL first, and then the slot returns to its placeholder views.
        if(listener!=null){
            listener.deleteListener(imageUrl);
            deleteImage.setVisibility(GONE);
            image.setVisibility(GONE);
            imageLayout.setVisibility(VISIBLE);
            uploadText.setVisibility(GONE);
            iconImage.setVisibility(VISIBLE);
            hintText.setVisibility(VISIBLE);
        }
    }

    public void sendAgain(){
        if(sendAgainListener!=null){
            sendAgainListener.sendAgainListener(imageUrl);
            sendFailLayout.setVisibility(GONE);
            // The progress text restarts at 0% for the new attempt.
            uploadText.setText("0%");
            uploadText.setVisibility(VISIBLE);
        }
    }

    public void setHintText(String text){
        // Both null and empty text clear the hint.
        if (!TextUtils.isEmpty(text))
            hintText.setText(text);
        else
            hintText.setText("");
    }

    public void uploadFinish(){
        uploadText.setVisibility(GONE);
        deleteImage.setVisibility(VISIBLE);
    }

    public void uploadFail(){
        sendFailLayout.setVisibility(VISIBLE);
        uploadText.setVisibility(GONE);
        deleteImage.setVisibility(GONE);
    }

    public void setProgress(final int progress){
        // Posting to the main looper lets upload code report progress from any thread. For
        // example, setProgress(45) shows 45%.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                uploadText.setText(progress+"%");
            }
        });
    }

    public void setDeleteListener(DeleteListener deleteListener){
        listener=deleteListener;
    }

    public void setSendAgainListener(SendAgainListener sendAgainListener){
        this.sendAgainListener=sendAgainListener;
    }

    /**
     * Edit mode shows the delete button; otherwise it is hidden.
     */
    public void setModel(boolean isEdit){
        if(isEdit){
            deleteImage.setVisibility(VISIBLE);
        }else {
            deleteImage.setVisibility(GONE);
        }
    }


    public interface DeleteListener{
        void deleteListener(String imageUrl);
    }

    public interface SendAgainListener{
        void sendAgainListener(String imageUrl);
    }
}
