/*
 * Shows image folders as a grid. The first cell stands for every image and is labelled "全部"; each
 * later cell stands for one key of the map given to setData, with a cover image and a count.
 * afterView sets the column count, cell size and image loader and sends item clicks to the
 * ItemClickListener. It needs gridView bound first, which PhotoGridPop_ does when the view is made
 * through build. Cell position p above zero maps to keyList index p-1, and keyList follows the
 * map's key iteration order, so clicks and drawing use the same mapping.
 */
package com.telrazo.jiayouyuan.pop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.item.PhotoGridItem;
import com.telrazo.ixlebex.photoview.ImageBean;
import com.telrazo.ixlebex.utl.AsyncImageLoader;
import com.telrazo.ixlebex.utl.DimenTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PhotoGridPop extends LinearLayout {

    GridView gridView;

    MyAdpater adapter;

    /**
     * Created in afterView with the cell width as both dimensions.
     */
    AsyncImageLoader imageLoader;

    /**
     * Folder map from the last non-null setData call; it is null until then, which the click
     * handler checks.
     */
    Map<String, List<ImageBean>> imageMap;
    List<String> keyList;
    /**
     * Every image of every key, joined in key order; it backs the first cell.
     */
    List<ImageBean> allImageList;

    int perRowCount = 3;
    /**
     * Side length in pixels of one square cell, set in afterView.
     */
    int imageWidth = 0;

    public PhotoGridPop(Context context) {
        super(context);
    }

    public static PhotoGridPop build(Context context) {
        // Goes through PhotoGridPop_ so the layout is inflated and afterView runs; the plain
        // constructor alone leaves gridView null.
        return PhotoGridPop_.build(context);
    }

    public void afterView(){

        gridView.setNumColumns(perRowCount);
        // Screen width minus a 30-unit margin, split over the columns. If the screen is 1080 px
        // and the margin converts to 90 px, each cell is (1080-90)/3 = 330 px.
        imageWidth = (DimenTool.getWidthPx(getContext())-DimenTool.dip2px(getContext(),30))/perRowCount;
        imageLoader = new AsyncImageLoader(imageWidth,imageWidth,getContext());
        keyList = new ArrayList<>();
        allImageList = new ArrayList<>();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // Position 0 delivers the combined list with the name "全部"; the click is
                    // dropped while there are no images.
                    if(position == 0){
                        if(allImageList!=null && allImageList.size()>0) {
                            listener.setItemClick(position,allImageList,"全部");
                        }
                    } else {
                        if (imageMap!=null && imageMap.size()>0) {
                            // Position p maps to key p-1, so position 2 opens the images of the
                            // second key.
                            listener.setItemClick(position,imageMap.get(keyList.get(position-1)),keyList.get(position-1) );
                        }
                    }
                }
            }
        });
    }

    /**
     * Each call rebuilds the cells from this map, and keys and images from earlier calls are
     * dropped. A null map leaves everything unchanged.
     */
    public void setData(Map<String, List<ImageBean>> bucketMap) {
        if (bucketMap == null) {
            return;
        }
        imageMap = bucketMap;
        keyList.clear();
        allImageList.clear();
        for(String key : imageMap.keySet()){
            keyList.add(key);
            allImageList.addAll(imageMap.get(key));
        }
        // The adapter is attached when data first arrives; later calls only refresh it.
        if (adapter == null) {
            adapter = new MyAdpater();
            gridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Receives folder clicks; when it is null, clicks do nothing.
     */
    ItemClickListener listener;

    public interface ItemClickListener {
        void setItemClick(int position, List<ImageBean> data,String bucketName);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public class MyAdpater extends BaseAdapter {

        @Override
        public int getCount() {
            if(keyList != null){
                // One extra cell for "全部", so three keys give four cells. keyList is null only
                // before afterView.
                return 1+keyList.size();
            }else {
                return 1;
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            PhotoGridItem item = null;
            // New cells are sized once here and keep themselves as their tag, so a recycled view
            // is cast back and keeps its first layout.
            if (convertView == null) {
                item = PhotoGridItem.build(getContext());
                ImageView viewImage = (ImageView) item.findViewById(R.id.image);
                viewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(imageWidth, imageWidth);
                ((RelativeLayout) item.findViewById(R.id.layout)).setLayoutParams(layoutParams1);

                // The image is 5 units smaller than its square container and pinned to its
                // bottom-left corner, leaving a strip along the top and right.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageWidth-DimenTool.dip2px(getContext(),5), imageWidth-DimenTool.dip2px(getContext(),5));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                viewImage.setLayoutParams(layoutParams);
                // The cell width is a third of the screen width, computed directly rather than
                // from perRowCount.
                item.setLayoutParams(new AbsListView.LayoutParams(DimenTool.getWidthPx(getContext()) / 3, ViewGroup.LayoutParams.WRAP_CONTENT));
                item.setTag(item);
            } else {
                item = (PhotoGridItem) convertView.getTag();
            }

            if(position == 0){
                // The cover is the first image of the combined list; with no images, update is
                // skipped.
                if(allImageList!=null && allImageList.size()>0) {
                    item.update(imageLoader, "全部", allImageList.get(position).path, allImageList.size());
                }
            }else {
                // The cover is the key's first image and the count is the size of its list.
                item.update(imageLoader,keyList.get(position-1),imageMap.get(keyList.get(position-1)).get(0).path,imageMap.get(keyList.get(position-1)).size());
            }
            return item;
        }

    }
}
