/*
 * A search result row showing a place name, with every occurrence of the search keyword coloured
 * in the theme colour, above its address. The annotations make AndroidAnnotations generate
 * MapSearchResultItem_, which inflates the layout and fills both text fields, so rows come from
 * build() before update() is called.
 */
package com.telrazo.jiayouyuan.item;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.jiayouyuan.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@EViewGroup(value = R.layout.item_map_search_result)
public class MapSearchResultItem extends LinearLayout{
    public MapSearchResultItem(Context context) {
        super(context);
    }

    public MapSearchResultItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static MapSearchResultItem build(Context context) {
        return MapSearchResultItem_.build(context);
    }

    @ViewById(value = R.id.tv_words)
    TextView tvWords;
    @ViewById(value = R.id.tv_address)
    TextView tvAddress;

    @AfterViews
    public void afterView() {

    }

    public void update(String searchKeyWord, String name, String address) {
        tvWords.setText(highlight(name, searchKeyWord));
        tvAddress.setText(address);
    }

    /**
     * 搜索关键字高亮变色显示
     */
    public SpannableStringBuilder highlight(String text, String target) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        CharacterStyle span = null;

        // Pattern.quote makes the keyword match literally and case-sensitively, so "a.b" matches
        // only that exact text.
        Pattern p = Pattern.compile(Pattern.quote(target));
        Matcher m = p.matcher(text);
        while (m.find()) {
            // Each match needs its own span object, since setting the same object again only moves
            // it. For example, "加油站加油" with keyword "加油" gets spans over 0–2 and 3–5.
            span = new ForegroundColorSpan(getResources().getColor(R.color.theme_color));//需要重复！
            spannable.setSpan(span, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
