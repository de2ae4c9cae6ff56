/*
 * A LinearLayout of image-source options whose taps become PopOprateEvent posts on the BusProvider
 * bus: type 1 for takePhoto, 2 for phone, 3 for both empty and cancel, and 4 for shibie. Instances
 * come from builder, which goes through SelectImgPop_ so the views are inflated and bound before
 * setImgAble runs.
 */
package com.telrazo.jiayouyuan.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.ixlebex.utl.BusProvider;

public class SelectImgPop extends LinearLayout{

    TextView cancelText;

    View emptyView;


    TextView takePhotoText;

    TextView phoneText;

    TextView imgShibieText;

    String content1;
    String content2;

    public SelectImgPop(Context context) {
        super(context);
    }

    public static SelectImgPop builder(Context context,boolean isImgAble) {
        SelectImgPop pop = SelectImgPop_.build(context);
        pop.setImgAble(isImgAble);
        return pop;
    }

    public boolean imgAble = false;

    /**
     * This only ever hides the view; passing true later does not show it again. It expects
     * imgShibieText to be bound already, which builder ensures.
     */
    public void setImgAble(boolean imgAble) {
        this.imgAble = imgAble;
        if(!imgAble)
            imgShibieText.setVisibility(GONE);
    }

    /**
     * Runs once the views are bound. Texts stored earlier by setBtnText or setBtnText2 replace the
     * fixed defaults; null or empty ones fall back to the defaults.
     */
    public void afterView(){
        if(!TextUtils.isEmpty(content1)){
            takePhotoText.setText(content1);
        }else {
            takePhotoText.setText("拍照");
        }
        if(!TextUtils.isEmpty(content2)){
            phoneText.setText(content2);
        }else {
            phoneText.setText("从相册选取");
        }
    }

    public void empty(){
        PopOprateEvent event = new PopOprateEvent();
        event.type = 3;
        BusProvider.getInstance().post(event);
    }

    public void cancel(){
        PopOprateEvent event = new PopOprateEvent();
        event.type = 3;
        BusProvider.getInstance().post(event);
    }

    public void takePhoto(){
        PopOprateEvent event = new PopOprateEvent();
        event.type = 1;
        BusProvider.getInstance().post(event);
    }

    public void shibie(){
        PopOprateEvent event = new PopOprateEvent();
        event.type = 4;
        BusProvider.getInstance().post(event);
    }

    public void phone(){
        PopOprateEvent event = new PopOprateEvent();
        event.type = 2;
        BusProvider.getInstance().post(event);
    }
    public class PopOprateEvent{
        public int type;
    }

    /**
     * Stores the text so afterView can apply it if the views are not bound yet; otherwise it
     * updates the view at once.
     */
    public void setBtnText(String s){
        content1 = s;
        if(takePhotoText!=null) {
            takePhotoText.setText(s);
        }
    }

    public void setBtnText2(String s){
        content2 = s;
        if(phoneText!=null) {
            phoneText.setText(s);
        }
    }

}
