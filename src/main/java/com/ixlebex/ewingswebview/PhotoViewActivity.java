/*
 * Full-screen image viewer. It reads the "imageBean" parcelable list and the starting "index" from
 * the launching intent and places a pager fragment built from them into the content container. The
 * back button forwards to onBackPressed.
 */
package com.ixlebex.ewingswebview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.telrazo.ixlebex.photoview.ImageBean;
import com.telrazo.ixlebex.photoview.PhotoViewPagerFrg;

import java.util.List;

public class PhotoViewActivity extends FragmentActivity {

    int index;
    List<ImageBean> imageBeanList;
    TextView tvTitle;

    /**
     * Returns a bare intent. The caller adds the "imageBean" list, and "index" falls back to 0
     * when absent.
     */
    public static Intent intentBuilder(Context context) {
        return new Intent(context,PhotoViewActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ewingweb_activity_photo_view);
        afterView();
    }

    public void afterView() {
        index = getIntent().getIntExtra("index",0);
        imageBeanList = getIntent().getParcelableArrayListExtra("imageBean");
        tvTitle = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        tvTitle.setText("大图");
        // replace leaves only this pager in the content container.
        ft.replace(R.id.content, PhotoViewPagerFrg.build(imageBeanList, index));
        ft.commit();
    }

    public void back() {
        onBackPressed();
    }
}
