/*
 * A popup view offering take photo, choose from the phone's album, and cancel, over a tappable
 * empty area. Each choice is reported by posting a PopOprateEvent on the shared bus with a type
 * code: 1 for take photo, 2 for choose from phone, 3 for cancel or a tap on the empty area. The
 * view does not close itself; whatever receives the event acts on the code. The constructor does
 * not call afterView, so its labels apply only when a caller invokes it.
 */
package com.ixlebex.ewingswebview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.ixlebex.utl.BusProvider;

public class PublishThemePop extends LinearLayout {
    TextView takePhotoText;
    TextView phoneText;
    TextView cancelText;
    View emptyView;

    public PublishThemePop(Context context) {
        super(context);
        View v = LayoutInflater.from(context).inflate(R.layout.ewingweb_pop_publish_theme, this);
        emptyView = (View) v.findViewById(R.id.empty);
        takePhotoText = (TextView) v.findViewById(R.id.takePhoto);
        phoneText = (TextView) v.findViewById(R.id.choiceFromPhone);
        cancelText = (TextView) v.findViewById(R.id.cancel);
        emptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                empty();
            }
        });
        takePhotoText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        phoneText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                phone();
            }
        });
        cancelText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    public void afterView() {
        takePhotoText.setText("拍照");
        phoneText.setText("从手机相册选择");
    }

    /**
     * A tap outside the choices posts the same code 3 as cancel, so receivers treat both the same
     * way.
     */
    public void empty() {
        PopOprateEvent event = new PopOprateEvent();
        event.type = 3;
        BusProvider.getInstance().post(event);
    }

    public void cancel() {
        PopOprateEvent event = new PopOprateEvent();
        event.type = 3;
        BusProvider.getInstance().post(event);
    }
    public void takePhoto() {
        PopOprateEvent event = new PopOprateEvent();
        event.type = 1;
        BusProvider.getInstance().post(event);
    }

    public void phone() {
        PopOprateEvent event = new PopOprateEvent();
        event.type = 2;
        BusProvider.getInstance().post(event);
    }


    /**
     * Carries only the type code (1, 2 or 3). As an inner class, each instance keeps a reference
     * to the popup that created it.
     */
    public class PopOprateEvent {
        public int type;
    }
}
