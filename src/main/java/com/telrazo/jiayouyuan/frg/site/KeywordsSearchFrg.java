/*
 * Drives a keyword search panel for map points of interest: typing posts search events on a bus,
 * and results come back through updateSearchResult, which appends them to a paged list. poiList
 * and pageIndex are shared by the text watcher, the pull-up handler, updateSearchResult and
 * clearSearchResult. Changing the keyword or hiding the panel resets both, while each pull-up asks
 * for the next page. While there is no keyword or no result, pulling is disabled and the root is
 * dimmed. Tapping a row posts the chosen PoiItem, and showing or hiding the panel slides the
 * search bar and opens or closes the soft keyboard.
 */
package com.telrazo.jiayouyuan.frg.site;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.amap.api.services.core.PoiItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.frg.BaseFragment;
import com.telrazo.jiayouyuan.item.MapSearchResultItem;
import com.telrazo.ixlebex.utl.BusProvider;
import com.telrazo.ixlebex.utl.DimenTool;

import java.util.ArrayList;

/**
 * 关键字搜素
 */
public class KeywordsSearchFrg extends BaseFragment {
    EditText etKeyWords;
    RelativeLayout rlSearchArea;
    PullToRefreshListView lvPoiResult;
    RelativeLayout rlRoot;
    /**
     * Background used once results are shown; this class never assigns it.
     */
    int colorWhite;

    /**
     * Results of every page fetched so far; null means there is nothing to show, and the adapter
     * then reports zero rows.
     */
    private ArrayList<PoiItem> poiList;
    private PoiSearchAdapter mAdapter;
    /**
     * Page number of the last request: 0 for a fresh keyword, raised by one on each pull-up.
     */
    private int pageIndex = 0;
    private long currTimeMillis;
    /**
     * Black with alpha 0x88, a little over half opaque; OR with 0 leaves the value unchanged.
     */
    int colorHalfTransparent = 0x88000000 | 0;

    public static KeywordsSearchFrg build() {
        return new KeywordsSearchFrg_();
    }

    /**
     * Runs once the views are bound: sets up the list, slides the search bar down into place and
     * opens the keyboard.
     */
    public void afterView() {
        initView();
        playDropdownAnimation(false);
        openSoftKey();
    }

    private void initView() {
        etKeyWords.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit starts a fresh search from page 0, so results of the old keyword are
                // dropped before new ones can arrive.
                pageIndex = 0;
                // 切换关键字重新搜索时，清除之前的搜索结果
                poiList = null;
                mAdapter.notifyDataSetChanged();
                // A non-empty keyword posts a PoiSearchEvent whose pageNum stays at its default of
                // 0.
                if (!TextUtils.isEmpty(editable))
                    BusProvider.getInstance().post(new PoiSearchEvent(editable.toString()));
                else {//关键字为空的时候不显示列表，蒙层。
                    lvPoiResult.setMode(PullToRefreshBase.Mode.DISABLED);
                    rlRoot.setBackgroundColor(colorHalfTransparent);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        // The watcher above calls notifyDataSetChanged on this adapter, so it has to exist before
        // any text change.
        mAdapter = new PoiSearchAdapter();
        lvPoiResult.getRefreshableView().setDivider(new ColorDrawable(this.getResources().getColor(R.color.divider_line_color)));
        lvPoiResult.getRefreshableView().setDividerHeight(1);
        // Pulling starts disabled with the root dimmed; only updateSearchResult enables pulling,
        // once results arrive.
        lvPoiResult.setMode(PullToRefreshBase.Mode.DISABLED);
        rlRoot.setBackgroundColor(colorHalfTransparent);
        lvPoiResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Without a first page of results there is nothing to page through.
                if (poiList == null || poiList.size() == 0) return;
                PoiSearchEvent poiSearchEvent = new PoiSearchEvent(etKeyWords.getText().toString());
                // Pre-increment: after the first results, the first pull-up asks for page 1 and
                // the next for page 2.
                poiSearchEvent.setPageNum(++pageIndex);
                BusProvider.getInstance().post(poiSearchEvent);
            }
        });
        lvPoiResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's position counts its header views, so they are subtracted; with one
                // header, the row at position 1 maps to poiList index 0.
                int pos = position - lvPoiResult.getRefreshableView().getHeaderViewsCount();
                getBus().post(new OnKeywordsResultChosenEvent(poiList.get(pos)));
            }
        });
        lvPoiResult.setAdapter(mAdapter);
    }


    /**
     * Reverses the slide, hides the keyboard and tells listeners on the fragment's bus that the
     * panel should close.
     */
    public void cancelSearch() {
        playDropdownAnimation(true);
        hideSoftKey();
        getBus().post(new SearchPoiPopHideEvent());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding discards all results and paging state, so the next showing starts empty.
        if (hidden) {
            clearSearchResult();
            hideSoftKey();
            lvPoiResult.setMode(PullToRefreshBase.Mode.DISABLED);
            rlRoot.setBackgroundColor(colorHalfTransparent);
        } else {
            // Setting empty text fires the watcher, which clears the results and dims the root
            // through its empty-keyword branch.
            etKeyWords.setText("");//清除之前的请求
            etKeyWords.requestFocus();
            playDropdownAnimation(false);
            openSoftKey();
        }
    }

    private void playDropdownAnimation(boolean isReverse) {
        // 执行平移动画
        float displacement = DimenTool.dip2px(getActivity(), 50.0F);
        ObjectAnimator moveIn = ObjectAnimator.ofFloat(rlSearchArea, "translationY", isReverse ? 0 : -displacement, isReverse ? -displacement : 0);

        moveIn.start();
    }

    private void openSoftKey() {
        InputMethodManager inputManager = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 2 here is InputMethodManager.SHOW_FORCED; the toggle call passes show flags 0 and
        // hide flags 2.
        inputManager.showSoftInput(etKeyWords, 2);
        inputManager.toggleSoftInput(0, 2);
    }

    private void hideSoftKey() {
        InputMethodManager inputManager = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(etKeyWords.getWindowToken(), 0);
    }

    /**
     * Appends one page of results. The refresh indicator is closed first, so a pull-up always ends
     * even when the results are then dropped.
     */
    public void updateSearchResult(ArrayList<PoiItem> result, boolean needChangeViewStatus) {
        if (lvPoiResult.isRefreshing()) lvPoiResult.onRefreshComplete();

        // Results that arrive after the keyword has been cleared are ignored.
        if (TextUtils.isEmpty(etKeyWords.getText())) {
            lvPoiResult.setMode(PullToRefreshBase.Mode.DISABLED);
            rlRoot.setBackgroundColor(colorHalfTransparent);
            return;
        }

        // An empty page also disables pulling and dims the root, while any earlier pages stay in
        // poiList.
        if (result == null || result.size() == 0) {
            lvPoiResult.setMode(PullToRefreshBase.Mode.DISABLED);
            rlRoot.setBackgroundColor(colorHalfTransparent);
            return;
        }

        // Created lazily because keyword changes reset the list to null.
        if (poiList == null)
            poiList = new ArrayList<>();

        // needChangeViewStatus decides whether pull-up paging and the white background are used;
        // false keeps the dimmed look while the rows still appear.
        lvPoiResult.setMode(needChangeViewStatus ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.DISABLED);
        rlRoot.setBackgroundColor(needChangeViewStatus ? colorWhite : colorHalfTransparent);

        // Pages accumulate, so the rows of page 1 follow those of page 0.
        poiList.addAll(result);
        mAdapter.notifyDataSetChanged();

        lvPoiResult.setVisibility(View.VISIBLE);
    }

    /**
     * Resets paging and empties the list; onHiddenChanged calls it when the panel is hidden.
     */
    public void clearSearchResult() {
        pageIndex = 0;
        poiList = null;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Reads poiList directly, so every change to that field has to be followed by
     * notifyDataSetChanged.
     */
    private class PoiSearchAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return poiList == null ? 0 : poiList.size();
        }

        @Override
        public Object getItem(int position) {
            return poiList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is tagged with itself, so the cast below works for new and recycled
            // rows alike.
            if (convertView == null) {
                convertView = MapSearchResultItem.build(KeywordsSearchFrg.this.getActivity());
                convertView.setTag(convertView);
            }
            MapSearchResultItem itemView = (MapSearchResultItem) convertView.getTag();
            PoiItem item = poiList.get(position);
            // Each row gets the trimmed current keyword together with the item's title and
            // snippet.
            itemView.update(KeywordsSearchFrg.this.etKeyWords.getText().toString().trim(), item.getTitle(), item.getSnippet());
            return convertView;
        }
    }

    /**
     * Search request posted on BusProvider's bus; pageNum stays 0 unless setPageNum is called.
     */
    public static class PoiSearchEvent {
        public String keyWords;
        public int pageNum;

        public PoiSearchEvent(String keyWords) {
            this.keyWords = keyWords;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

    }

    /**
     * Posted on the fragment's bus when a result row is tapped.
     */
    public static class OnKeywordsResultChosenEvent {
        public PoiItem mPoiItem;

        public OnKeywordsResultChosenEvent(PoiItem mPoiItem) {
            this.mPoiItem = mPoiItem;
        }
    }

    /**
     * Event without data, posted by cancelSearch to ask for the panel to close.
     */
    public static class SearchPoiPopHideEvent {

    }
}
