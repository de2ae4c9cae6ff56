/*
 * Title-bar fragment with a centred title and one green text button, shown on the left or on the
 * right (the right one next to a back icon). Clicking the active button posts a
 * TitleFragment.TitleButton carrying the button text on the shared bus, and the back icon
 * delegates to the activity's back handling.
 */
package com.telrazo.jiayouyuan.frg;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrazo.jiayouyuan.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.title_unique)
public class BtnGreenTitleFrg extends BaseFragment {


    @ViewById
    TextView tvTitle;
    @ViewById
    TextView tvRightBtn;
    @ViewById
    TextView tvLeftBtn;
    @ViewById
    ImageView ivBack;


    private int showLeftOrRight;
    private int color;
    private String btnTxt;

    public static int LEFTSHOW = 1;
    public static int RIGHTSHOW = 2;


    /**
     * Puts no "color" key, so afterView reads 0 and keeps the layout's text color.
     */
    public static BtnGreenTitleFrg build(String titleTxt, String BtnTxt, int leftOrRight) {
        // The BtnGreenTitleFrg_ subclass is instantiated because it binds the @ViewById fields and
        // @Click methods.
        BtnGreenTitleFrg frg = new BtnGreenTitleFrg_();
        Bundle bundle = new Bundle();
        bundle.putString("titleTxt", titleTxt);
        bundle.putInt("leftOrRight", leftOrRight);
        bundle.putString("btnTxt", BtnTxt);
        frg.setArguments(bundle);
        return frg;
    }

    public static BtnGreenTitleFrg build(String titleTxt, String BtnTxt, int leftOrRight, int color) {
        BtnGreenTitleFrg frg = new BtnGreenTitleFrg_();
        Bundle bundle = new Bundle();
        bundle.putString("titleTxt", titleTxt);
        bundle.putInt("leftOrRight", leftOrRight);
        bundle.putInt("color", color);
        bundle.putString("btnTxt", BtnTxt);
        frg.setArguments(bundle);
        return frg;
    }

    @AfterViews
    public void afterView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            btnTxt = bundle.getString("btnTxt");
            showLeftOrRight = bundle.getInt("leftOrRight");
            color = bundle.getInt("color");
            String title = bundle.getString("titleTxt");
            tvTitle.setText(title);
        }
        // LEFTSHOW hides the back icon and shows only the left button. RIGHTSHOW shows the back
        // icon and the right button. Any other value changes no visibility, including 0 when
        // arguments are missing.
        if (showLeftOrRight == LEFTSHOW) {
            ivBack.setVisibility(View.GONE);
            tvLeftBtn.setVisibility(View.VISIBLE);
            tvRightBtn.setVisibility(View.GONE);
            tvLeftBtn.setText(btnTxt);
            if (color != 0) tvLeftBtn.setTextColor(color);
        } else if (showLeftOrRight == RIGHTSHOW) {
            ivBack.setVisibility(View.VISIBLE);
            tvLeftBtn.setVisibility(View.GONE);
            tvRightBtn.setVisibility(View.VISIBLE);
            tvRightBtn.setText(btnTxt);
            if (color != 0) tvRightBtn.setTextColor(color);
        }
    }


    @Click({R.id.tvRightBtn})
    public void clickRightBtn(){
        // 2 equals RIGHTSHOW, so the right button posts only in right mode. Listeners receive the
        // button text, not which side was clicked.
        if (showLeftOrRight == 2) {
            getBus().post(new TitleFragment.TitleButton(btnTxt));
        }
    }

    @Click({R.id.tvLeftBtn})
    public void clickLeftBtn(){
        if (showLeftOrRight == 1) {
            getBus().post(new TitleFragment.TitleButton(btnTxt));
        }
    }

    @Click({R.id.ivBack})
    public void back(){
        // Requires an attached activity, since getActivity is not null-checked.
        getActivity().onBackPressed();
    }


}
