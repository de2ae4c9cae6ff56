/*
 * Title-bar fragment whose content is driven entirely by its argument bundle. The static build and
 * build2 factories store a title, a back flag, an optional back icon, left and right TitleButton
 * parcelables and an optional span range. AfterViews reads them back after onCreateView inflates
 * frg_title, fills the title text and adds a back control, a left button and a right button to the
 * layout as views built in code. Back clicks call the activity's onBackPressed, left and right
 * clicks post the matching TitleButton on the bus from getBus(), and the stored button views let
 * later calls recolor, hide or show the right button.
 */
package com.telrazo.jiayouyuan.frg;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.ParcelableSpan;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.telrazo.jiayouyuan.R;
import com.telrazo.ixlebex.utl.DimenTool;

public class TitleFragment extends BaseFragment {

    TextView contentText;
    /**
     * Character range of span within the title, read from the arguments; both are 0 when the
     * factory used did not supply them.
     */
    int start, end;
    ParcelableSpan span;
    RelativeLayout layout;
    /**
     * Read from the arguments in AfterViews; null when not supplied, in which case no button is
     * added and the right-button helpers do nothing.
     */
    private TitleButton leftButton;
    private TitleButton rightButton;
    private boolean back;
    /**
     * 0 means no custom icon was passed, which selects R.drawable.nav_back.
     */
    private int backImageResource;
    private long mLastTime;
    private long mCurrentTime;

    /**
     * Title only: back reads as false and both buttons as null, so only the text is shown.
     */
    public static TitleFragment build(String title) {
        TitleFragment ret = new TitleFragment();
        Bundle b = new Bundle();
        b.putString("title", title);
        ret.setArguments(b);
        return ret;
    }

    /**
     * Supplies both side buttons but no back flag, so no back control is drawn; a null button is
     * stored as null and skipped.
     */
    public static TitleFragment build(String title, TitleButton left,
                                      TitleButton right) {
        TitleFragment ret = new TitleFragment();
        Bundle b = new Bundle();

        b.putString("title", title);
        b.putParcelable("left", left);
        b.putParcelable("right", right);
        ret.setArguments(b);
        return ret;

    }

    public static TitleFragment build(String title, TitleButton left) {

        TitleFragment ret = new TitleFragment();
        Bundle b = new Bundle();

        b.putString("title", title);
        b.putParcelable("left", left);
        ret.setArguments(b);
        return ret;

    }

    /**
     * Back control plus a right button; backResource stays absent and reads as 0, so the default
     * back icon is used.
     */
    public static TitleFragment build(String title, boolean back,
                                      TitleButton titleButton) {
        TitleFragment ret = new TitleFragment();
        Bundle b = new Bundle();

        b.putString("title", title);
        b.putBoolean("back", back);
        b.putParcelable("right", titleButton);
        ret.setArguments(b);
        return ret;
    }

    /**
     * Like the previous factory but with a chosen back drawable; passing 0 falls back to nav_back.
     */
    public static TitleFragment build(String title, boolean back, int
            backResource,
                                      TitleButton titleButton) {
        TitleFragment ret = new TitleFragment();
        Bundle b = new Bundle();

        b.putString("title", title);
        b.putBoolean("back", back);
        b.putParcelable("right", titleButton);
        b.putInt("backResource",backResource);
        ret.setArguments(b);
        return ret;
    }

    public static TitleFragment build(String title, boolean back) {
        TitleFragment ret = new TitleFragment();
        Bundle b = new Bundle();

        b.putString("title", title);
        b.putBoolean("back", back);
        ret.setArguments(b);

        return ret;
    }

    /**
     * The span covers characters start to end of the title, e.g. title "Total 12" with start 6 and
     * end 8 styles just "12"; an end past the title length makes setSpan throw when the view is
     * built.
     */
    public static TitleFragment build2(String title, boolean back,
                                       ParcelableSpan span, int start, int end) {
        TitleFragment ret = new TitleFragment();
        Bundle b = new Bundle();

        b.putString("title", title);
        b.putBoolean("back", back);
        b.putParcelable("parcelableSpan", span);
        b.putInt("start", start);
        b.putInt("end", end);

        ret.setArguments(b);
        return ret;
    }

    public void setTitleContent(String content) {
        // contentText exists only after onCreateView, so this must not be called before the view
        // is created.
        contentText.setText(content);

    }

    /** 设置右边按钮文字颜色 */
    public void setRightBtnColor(ColorStateList color) {
        // view is assigned only in AfterViews, and the labelled right-button branch never assigns
        // it, so these three helpers do nothing for a labelled button; for an image button the
        // cast fails and is caught, leaving it unchanged.
        if (rightButton != null && rightButton.view != null) {
            try {
                ((TextView) rightButton.view).setTextColor(color);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** 隐藏右边按钮 */
    public void hideRightBtn() {
        if (rightButton != null && rightButton.view != null) {
            try {
                rightButton.view.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** 显示右边按钮 */
    public void showRightBtn() {
        if (rightButton != null && rightButton.view != null) {
            try {
                rightButton.view.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /** 设置右边按钮文字 */
    public void setRightContent(String content) {
        // Only the stored name changes; a view already built from rightButton is not touched here.
        rightButton.name=content;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so no container is used to resolve the root's layout
        // parameters.
        View root = inflater.inflate(R.layout.frg_title, null);
        contentText = (TextView) root.findViewById(R.id.titleContent);
        // Returning false leaves the touch unconsumed, so normal handling of the title text
        // continues.
        contentText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        layout = (RelativeLayout) root.findViewById(R.id.layout);
        // Runs before the root is returned, so every title-bar child exists by the time the
        // fragment's view is attached.
        AfterViews();
        return root;
    }

    void AfterViews() {
        // Relies on non-null arguments, which every factory here sets; absent keys read as null,
        // false or 0.
        String content = getArguments().getString("title");
        back = getArguments().getBoolean("back");
        leftButton = getArguments().getParcelable("left");
        rightButton = getArguments().getParcelable("right");
        span = getArguments().getParcelable("parcelableSpan");
        start = getArguments().getInt("start");
        end = getArguments().getInt("end");
        this.backImageResource = getArguments().getInt("backResource");
        // The span path clears the text and appends a SpannableString so the span from the
        // arguments styles only start to end; SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at
        // either edge outside the span.
        if (span != null) {
            contentText.setText("");
            SpannableString ss = new SpannableString(content);
            ss.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentText.append(ss);
        } else {
            contentText.setText(content);
        }
        // The back control is a full-height wrapper holding a vertically centred icon, and the
        // wrapper takes the click, so the whole strip, not only the padded icon, triggers
        // onBackPressed.
        if (back) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            RelativeLayout rel = new RelativeLayout(getActivity());
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp4.addRule(RelativeLayout.CENTER_VERTICAL);
            ImageView backImage = new ImageView(getActivity());
            if(backImageResource!=0){
                backImage.setImageResource(backImageResource);
            }else {
                backImage.setImageResource(R.drawable.nav_back);
            }

            backImage.setPadding(DimenTool.dip2px(getActivity(), 15), DimenTool
                            .dip2px
                                    (getActivity(), 10),
                    DimenTool.dip2px(getActivity(), 15), DimenTool.dip2px
                            (getActivity(), 10));
            rel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
            rel.addView(backImage, lp4);
            layout.addView(rel, lp);


        }
        // A positive icon resource makes an image button, otherwise name is shown as white 15 sp
        // text; either way the view is kept in leftButton.view and the full-height wrapper handles
        // the click.
        if (leftButton != null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            RelativeLayout rel = new RelativeLayout(getActivity());
            RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp3.addRule(RelativeLayout.CENTER_VERTICAL);
            if (leftButton.icon > 0) {
                ImageView leftImage = new ImageView(getActivity());
                leftImage.setImageResource(leftButton.icon);
                leftImage.setPadding(DimenTool.dip2px(getActivity(), 15),
                        DimenTool.dip2px(getActivity(), 10),
                        DimenTool.dip2px(getActivity(), 15),
                        DimenTool.dip2px(getActivity(), 10));
                leftButton.view = leftImage;
                rel.addView(leftImage, lp3);
                layout.addView(rel, lp);
            } else {
                TextView leftText = new TextView(getActivity());
                leftText.setText(leftButton.name);
                leftText.setTextColor(getResources().getColorStateList(
                        R.color.white));
                leftText.setTextSize(15);
                leftText.setPadding(DimenTool.dip2px(getActivity(), 10),
                        DimenTool.dip2px(getActivity(), 10),
                        DimenTool.dip2px(getActivity(), 10),
                        DimenTool.dip2px(getActivity(), 10));
                leftButton.view = leftText;
                rel.addView(leftText, lp3);
                layout.addView(rel, lp);
            }
            rel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Subscribers receive the TitleButton object itself rather than a separate
                    // event type.
                    getBus().post(leftButton);
                }
            });
        }
        if (rightButton != null) {
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // keep the title clear of the side buttons
            RelativeLayout.LayoutParams cp = (RelativeLayout.LayoutParams) contentText
                    .getLayoutParams();
            // Both margins are set to dip2px of 50, and only when a right button exists; with just
            // a back or left button the title keeps the margins from its layout.
            cp.rightMargin = DimenTool.dip2px(getActivity(), 50);
            cp.leftMargin = DimenTool.dip2px(getActivity(), 50);
            RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp3.addRule(RelativeLayout.CENTER_VERTICAL);
            RelativeLayout rel = new RelativeLayout(getActivity());

            // Three cases in order: a non-empty label gives a clickable row of text then icon,
            // else a positive icon gives an image, else name is shown as text; e.g. label empty
            // and icon 0 shows name, label "Filter" shows that word followed by the icon.
            if (!TextUtils.isEmpty(rightButton.label)) {
                LinearLayout ll = new LinearLayout(getActivity());
                ll.setClickable(true);
                ll.setOrientation(LinearLayout.HORIZONTAL);
                ImageView rightImage = new ImageView(getActivity());
                rightImage.setImageResource(rightButton.icon);
                LinearLayout.LayoutParams lp5 = new LinearLayout
                        .LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                lp5.gravity = Gravity.CENTER_VERTICAL;
                // The same params object serves both children, so the text and the icon each get
                // this margin on their right side.
                lp5.rightMargin=DimenTool.dip2px(getActivity(),5);
                TextView textView = new TextView(getActivity());
                textView.setText(rightButton.label);
                textView.setTextColor(getResources().getColorStateList(
                        R.color.white));
                textView.setTextSize(15);
                textView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                ll.addView(textView, lp5);
                ll.addView(rightImage, lp5);
                layout.addView(ll, lp2);
                ll.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        getBus().post(rightButton);
                    }
                });
            } else if (rightButton.icon > 0) {
                ImageView rightImage = new ImageView(getActivity());
                rightImage.setImageResource(rightButton.icon);
                rightImage.setPadding(
                        DimenTool.dip2px(getActivity(), 15),
                        DimenTool.dip2px(getActivity(), 10),
                        DimenTool.dip2px(getActivity(), 15),
                        DimenTool.dip2px(getActivity(), 10));
                rightButton.view = rightImage;
                rel.addView(rightImage, lp3);
                layout.addView(rel, lp2);
            } else {
                TextView rightText = new TextView(getActivity());
                rightText.setText(rightButton.name);
                rightText.setTextColor(getResources().getColorStateList(
                        R.color.white));
                rightText.setTextSize(15);
                rightText.setPadding(DimenTool.dip2px(getActivity(), 10),
                        DimenTool.dip2px(getActivity(), 10),
                        DimenTool.dip2px(getActivity(), 10),
                        DimenTool.dip2px(getActivity(), 10));
                rightButton.view = rightText;
                rel.addView(rightText, lp3);
                layout.addView(rel, lp2);
            }
            // In the labelled branch rel is never added to the layout, so only the row's own
            // listener reacts to clicks there.
            rel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getBus().post(rightButton);
                }
            });
        }
    }

    @Subscribe
    public void attetionRigth(AttentionEvent attetion) {
        if (rightButton != null && rightButton.view != null
                && rightButton.view instanceof TextView) {
            ((TextView) rightButton.view).setTextColor(getResources()
                    .getColorStateList(R.color.white));
        }
    }

    /**
     * Carries no data; its type alone routes it to attetionRigth.
     */
    public static class AttentionEvent {
    }

    /**
     * Wraps a single count value given at construction.
     */
    public static class TipEvent {
        int count;

        public TipEvent(int count) {
            this.count = count;
        }
    }

    /**
     * icon, name and label travel through the argument bundle; view exists only at runtime and is
     * not written to the parcel, so a TitleButton read back from a parcel has a null view until
     * AfterViews assigns one.
     */
    public static class TitleButton implements Parcelable {

        public int icon;
        public String name;
        public String label;

        public View view;

        public TitleButton() {

        }

        /**
         * An icon of 0 or less means no image; AfterViews picks the layout from label, then icon,
         * then name.
         */
        public TitleButton(int icon, String name, String label) {
            this.name = name;
            this.icon = icon;
            this.label = label;
        }

        public TitleButton(int icon, String name) {
            this.name = name;
            this.icon = icon;
        }

        /**
         * Text-only button whose icon stays 0.
         */
        public TitleButton(String name) {
            this.name = name;
        }

        public static final Creator<TitleButton> CREATOR = new Creator<TitleButton>() {

            @Override
            public TitleButton createFromParcel(Parcel source) {
                // Reads fields in the same order writeToParcel writes them, icon then name then
                // label; changing one order without the other would mix up the fields.
                TitleButton b = new TitleButton();
                b.icon = source.readInt();
                b.name = source.readString();
                b.label = source.readString();
                return b;
            }

            @Override
            public TitleButton[] newArray(int size) {
                return new TitleButton[size];
            }
        };

        @Override
        public int describeContents() {
            // The parcel holds no file descriptors, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(icon);
            dest.writeString(name);
            dest.writeString(label);
        }
    }
}
