/*
 * A three-column grid of photo folders built from a map of folder name to image list. setData
 * flattens the map into keyList, which fixes folder order, and allImageList, which holds every
 * image. Cell 0 stands for all images and cell p for folder keyList[p-1]. The adapter and the
 * click handler both use this offset. A click passes the grid position, the matching image list
 * and the folder name to the registered listener.
 */
package com.ixlebex.ewingswebview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telrazo.ixlebex.photoview.ImageBean;
import com.telrazo.ixlebex.utl.AsyncImageLoader;
import com.telrazo.ixlebex.utl.DimenTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PhotoGridPop extends LinearLayout {

    GridView gridView;
    AsyncImageLoader imageLoader;
    int perRowCount = 3;

    MyAdpater adapter;
    int imageWidth = 0;
    Map<String,List<ImageBean>> imageMap;
    List<String> keyList;
    List<ImageBean> allImageList;
    public PhotoGridPop(Context context){
        super(context);
        View v = LayoutInflater.from(context).inflate(R.layout.ewingweb_pop_photo_grid, this);
        gridView = (GridView) v.findViewById(R.id.gridView);
        afterView();
    }

    public void afterView() {
        gridView.setNumColumns(perRowCount);
        // Cell width is the screen width minus 30 dp, split across the columns. For example, on a
        // 1080 px screen where 30 dp is 90 px, the result is (1080 - 90) / 3 = 330 px.
        imageWidth = (DimenTool.getWidthPx(getContext()) - DimenTool.dip2px(getContext(),30))/perRowCount;
        // The loader is built for square images imageWidth on each side, which matches the square
        // cells made in getView.
        imageLoader = new AsyncImageLoader(imageWidth,imageWidth,getContext());
        keyList = new ArrayList<String>();
        allImageList = new ArrayList<ImageBean>();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // Position 0 reports allImageList with folder "全部". Any other position p
                    // reports the list for keyList[p-1]. Nothing is sent while the listener is
                    // null or the data is empty.
                    if (position == 0) {
                        if (allImageList != null && allImageList.size() > 0) {
                            listener.setItemClick(position,allImageList,"全部");
                        }
                    }else {
                        if (imageMap != null && imageMap.size() > 0) {
                            listener.setItemClick(position,imageMap.get(keyList.get(position - 1)),keyList.get(position - 1));
                        }
                    }

                }
            }
        });
    }

    /**
     * A null map is ignored and the previous data stays. The map is kept by reference, and getView
     * and the click handler read it later. The first call creates and attaches the adapter, and
     * later calls only refresh it.
     */
    public void setData(Map<String,List<ImageBean>> imageMap) {
        if (imageMap == null) {
            return ;
        }
        this.imageMap = imageMap;
        keyList.clear();
        allImageList.clear();

        // The lists are rebuilt from this map, and entries from earlier calls are dropped. The map's
        // iteration order fixes the cell positions.
        for (String key : imageMap.keySet()) {
            keyList.add(key);
            // Folders are appended in key order, so the "all" cell's cover is the first image of
            // the first folder.
            allImageList.addAll(imageMap.get(key));

        }

        if (adapter == null) {
            adapter = new MyAdpater();
            gridView.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }

    }
    public class MyAdpater extends BaseAdapter {

        // The first cell shows all images, the rest one folder each
        @Override
        public int getCount() {
            // Gives one cell per folder plus the "all" cell. For example, two folders give 3
            // cells.
            return keyList != null ? keyList.size() + 1 : 1;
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
            final PhotoGridItem view;
            // A new cell gets a square container imageWidth wide and an image 5 dp smaller, pinned
            // bottom-left and cropped to fill. The cell stores itself as its tag so a recycled
            // convertView can be cast back through getTag.
            if (convertView == null) {
                view = new PhotoGridItem(getContext());
                ImageView imageView = (ImageView) view.findViewById(R.id.image);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                RelativeLayout imageLayout = (RelativeLayout) view.findViewById(R.id.layout);
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(imageWidth,imageWidth);
                imageLayout.setLayoutParams(linearLayoutParams);
                RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(imageWidth - DimenTool.dip2px(getContext(),5), imageWidth - DimenTool.dip2px(getContext(),5));
                imageViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                imageViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                imageView.setLayoutParams(imageViewParams);
                view.setLayoutParams(new AbsListView.LayoutParams(DimenTool.getWidthPx(getContext())/3,ViewGroup.LayoutParams.WRAP_CONTENT));
                view.setTag(view);
            }else {
                view = (PhotoGridItem) convertView.getTag();
            }

            if (position == 0) {
                if (allImageList != null && allImageList.size() > 0) {
                    // At position 0 the cover is allImageList.get(0) and the count is the total
                    // number of images. If that list is empty, the recycled cell keeps its old
                    // content.
                    view.update(imageLoader,"全部",allImageList.get(position).path,allImageList.size());
                }
            }else {
                String key = keyList.get(position - 1);
                // A folder cell uses its first image as cover and its list size as count. For
                // example, position 2 shows keyList[1].
                view.update(imageLoader,key,imageMap.get(key).get(0).path,imageMap.get(key).size());
            }
            return view;
        }
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stays null until setListener is called, and clicks are dropped meanwhile.
     */
    ItemClickListener listener;

    public interface ItemClickListener{
        /**
         * loc is the grid position, which counts the "all" cell at 0.
         */
        void setItemClick(int loc, List<ImageBean> imageBeanList,String folder);
    }
}
