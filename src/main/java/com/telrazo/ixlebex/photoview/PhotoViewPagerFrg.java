/*
 * Builds a swipeable image pager: the static builders pack a list of ImageBean items and a start
 * index into the fragment arguments. onViewCreated reads them back, attaches a state-saving pager
 * adapter on the child fragment manager and moves to the start page. Each page is its own fragment
 * made from one bean, so the argument list alone sets the page count and order.
 */
package com.telrazo.ixlebex.photoview;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewPagerFrg extends Fragment{

    HackyViewPager viewPager;
    List<String> urls;
    int index = 0;
    boolean isNetImage = false;
    private List<ImageBean> imageBeanList;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.com_telrazo_ixlebex_photoview_frg_view_pager,null);
        return view;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        viewPager = (HackyViewPager)v.findViewById(R.id.view_pager);
        // index reads 0 when absent, so the pager opens on the first page unless a builder set it.
        index = getArguments().getInt("index");
        imageBeanList = getArguments().getParcelableArrayList("imageBeanList");
        viewPager.setAdapter(new SamplePagerAdapter(getChildFragmentManager()));
        // The bound check keeps an out-of-range start from being applied; with three beans and
        // index 3 the pager stays on page 0.
        if(imageBeanList != null && index < imageBeanList.size()){
            viewPager.setCurrentItem(index);
        }
    }
    /**
     * Pages are built on demand by position and, as a state adapter, may be destroyed and rebuilt
     * after swiping away, so getItem must recreate any page from imageBeanList alone.
     */
    class SamplePagerAdapter extends FragmentStatePagerAdapter {

        public SamplePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return LoadImageFrg.newInstance(imageBeanList.get(position));
        }

        @Override
        public int getCount() {
            return imageBeanList == null ? 0 : imageBeanList.size();
        }

    }

    /**
     * @param index          第几个图片
     * @param urls           图片的url集合
     * @param isNetImage     是否时网络图
     * @param contentByIndex 每张图片的具体信息
     */
    public static PhotoViewPagerFrg build(int index, List<String> urls, boolean isNetImage, ArrayList<String[]> contentByIndex) {
        PhotoViewPagerFrg frg = new PhotoViewPagerFrg();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        // urls must really be an ArrayList at runtime because of this cast; an empty list yields a
        // pager with no pages.
        bundle.putStringArrayList("urls", (ArrayList<String>) urls);
        bundle.putBoolean("isNetImage", isNetImage);
        bundle.putSerializable("content", contentByIndex);
        // The pager shows the "imageBeanList" argument, so each url becomes a page's bean.
        ArrayList<ImageBean> imageBeanList = new ArrayList<ImageBean>();
        for (String url : urls) {
            ImageBean bean = new ImageBean();
            bean.isLocal = !isNetImage;
            if (isNetImage) bean.url = url; else bean.path = url;
            imageBeanList.add(bean);
        }
        bundle.putParcelableArrayList("imageBeanList", imageBeanList);
        frg.setArguments(bundle);
        return frg;
    }

    /**
     * Passes the caller's beans through as the pages; the list must be an ArrayList for the cast,
     * and index only takes effect when it lies inside the list.
     */
    public static PhotoViewPagerFrg build(List<ImageBean> imageBeanList, int index) {
        PhotoViewPagerFrg frg = new PhotoViewPagerFrg();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("imageBeanList", (ArrayList<? extends Parcelable>) imageBeanList);
        bundle.putInt("index", index);
        frg.setArguments(bundle);
        return frg;
    }

    /**
     * Carries a single image url as an event payload.
     */
    public static class PhotoTranspondEvent{
        public String url;

        public PhotoTranspondEvent(String url) {
            this.url = url;
        }
    }

}
