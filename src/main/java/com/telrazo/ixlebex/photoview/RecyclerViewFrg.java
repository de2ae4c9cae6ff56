/*
 * Shows a three-column grid of image thumbnails and, when multiple choice is on, lets the user
 * tick images up to a limit. Factory methods store the bean list, the choice flag, the number of
 * images already held (imageCount) and an optional ceiling (maxCount) in the arguments;
 * onViewCreated reads them and builds an AlbumsAdapter, and setData can swap in a new list later.
 * The view holders keep each bean's isChoiced flag, the running choiceCount and the
 * imagePathChoiced list in step, and report taps to two optional listener interfaces;
 * getImagePathList exposes the chosen paths.
 */
package com.telrazo.ixlebex.photoview;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewFrg extends Fragment {

    List<ImageBean> imageBeanList;
    List<String> imagePathChoiced;
    RecyclerView recyclerView;
    /**
     * Column count shared by the grid layout manager and by setHeight when sizing each cell.
     */
    int colums = 3;
    AlbumsAdapter adapter;
    private boolean isMultipleChoice;
    /**
     * Number of images ticked in this grid; it has to move together with imagePathChoiced and each
     * bean's isChoiced flag.
     */
    int choiceCount = 0;
    int imageCount;
    int maxCount;
    /**
     * Ceiling on the total number of images when no positive maxCount was supplied.
     */
    public final static int IMAGE_COUNT=9;

    public static RecyclerViewFrg newbuild(List<ImageBean> imageList) {
        RecyclerViewFrg recyclerViewFrg = new RecyclerViewFrg();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("imageList", (ArrayList<? extends Parcelable>) imageList);
        recyclerViewFrg.setArguments(bundle);
        return recyclerViewFrg;
    }

    /**
     * Without maxCount the choice handler falls back to IMAGE_COUNT as the ceiling.
     */
    public static RecyclerViewFrg newbuild(List<ImageBean> imageList, boolean isMultipleChoice, int imageCount) {
        RecyclerViewFrg recyclerViewFrg = new RecyclerViewFrg();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("imageList", (ArrayList<? extends Parcelable>) imageList);
        bundle.putBoolean("isMultipleChoice", isMultipleChoice);
        bundle.putInt("imageCount", imageCount);
        recyclerViewFrg.setArguments(bundle);
        return recyclerViewFrg;
    }
    public static RecyclerViewFrg newbuild2(List<ImageBean> imageList, boolean isMultipleChoice, int imageCount,int maxCount) {
        RecyclerViewFrg recyclerViewFrg = new RecyclerViewFrg();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("imageList", (ArrayList<? extends Parcelable>) imageList);
        bundle.putBoolean("isMultipleChoice", isMultipleChoice);
        bundle.putInt("imageCount", imageCount);
        bundle.putInt("maxCount", maxCount);
        recyclerViewFrg.setArguments(bundle);
        return recyclerViewFrg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frg_recyclerivew, null);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) v.findViewById(R.id.albums_list);
        // A fresh selection list is made each time the view is created, so earlier picks are not
        // carried over.
        imagePathChoiced = new ArrayList<>();
        imageBeanList = new ArrayList<>();
        imageBeanList = getArguments().getParcelableArrayList("imageList");
        isMultipleChoice = getArguments().getBoolean("isMultipleChoice",false);
        // Both counts read 0 when the factory used did not supply them; a maxCount of 0 makes the
        // handler use IMAGE_COUNT instead.
        imageCount=getArguments().getInt("imageCount");
        maxCount=getArguments().getInt("maxCount");
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), colums);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AlbumsAdapter(this, imageBeanList, recyclerView);
        recyclerView.setAdapter(adapter);
                // Re-posts itself every 100 ms while the RecyclerView still reports pending
                // adapter updates, and stops posting once none remain.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boolean b = recyclerView.hasPendingAdapterUpdates();
        if(b){
                            recyclerView.postDelayed(this,100);
                        }
                    }
        },100);

    }
    /**
     * A null or empty list is ignored and the current grid stays; otherwise a new adapter replaces
     * the old one, so every cell is bound again.
     */
    public void setData(List<ImageBean> imageList){
        if(imageList!=null&&imageList.size()>0){
            imageBeanList=imageList;
            adapter = new AlbumsAdapter(this, imageList, recyclerView);
            recyclerView.setAdapter(adapter);
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean b = recyclerView.hasPendingAdapterUpdates();
                    if(b){
                        recyclerView.postDelayed(this,100);
                    }

                }
            },100);

        }
    }


    public class AlbumsAdapter extends RecyclerView.Adapter<AlbumsAdapter.AlbumViewHolder> {
        private final Fragment mFragment;
        protected final List<ImageBean> mAlbumList;
        public final RecyclerView mRecycler;

        public AlbumsAdapter(final Fragment fragment, final List<ImageBean> albums, final RecyclerView recyclerView) {
            mFragment = fragment;
            mAlbumList = albums;
            mRecycler = recyclerView;
        }

        @Override
        public AlbumViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            View view = LayoutInflater.from(mRecycler.getContext()).inflate(R.layout.item_recycleview, parent, false);
            return new AlbumViewHolder(view);
        }

        @Override
        public void onBindViewHolder(AlbumViewHolder holder, final int position) {
            ImageBean albums = mAlbumList.get(position);
            setHeight(holder.itemView);
            setupAlbum(holder, albums);
            // The tick icon follows the bean's isChoiced flag, so a recycled holder shows the
            // state of its new item rather than its old one.
            if (isMultipleChoice) {
                holder.choiceImage.setImageResource(albums.isChoiced ? R.drawable.com_telrazo_ixlebex_photoview_image_choiced : R.drawable.com_telrazo_ixlebex_photoview_image_unchoice);
            }
            holder.setPosition(position);
        }

        @Override
        public int getItemCount() {
            return mAlbumList.size();
        }

        public void setHeight(final View layout) {
            // Cells are square: the height is the grid's measured width divided by the column
            // count, e.g. 1080 px / 3 = 360 px.
            int desiredHeight = mRecycler.getMeasuredWidth() / colums;
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    desiredHeight);
            layout.setLayoutParams(params);
        }

        public void setupAlbum(final AlbumViewHolder holder, final ImageBean album) {
            // Local beans load from their file path and remote ones from their url, both cropped
            // to fill the thumbnail.
            if (album.isLocal) {
                Glide.with(mFragment)
                        .load(album.path)
                        .asBitmap()
                        .centerCrop()
                        .into(holder.thumbnail);
            } else {
                Glide.with(mFragment)
                        .load(album.url)
                        .asBitmap()
                        .centerCrop()
                        .into(holder.thumbnail);
            }

        }

        class AlbumViewHolder extends RecyclerView.ViewHolder {
            protected final ImageView thumbnail;
            protected final ImageView choiceImage;
            /**
             * Position of the bound bean, refreshed by setPosition on every bind so the click
             * handlers, created once per holder, act on the item currently shown.
             */
            int position;

            public void setPosition(int position) {
                this.position = position;
            }

            public AlbumViewHolder(final View itemView) {
                super(itemView);
                thumbnail = (ImageView) itemView.findViewById(R.id.imageView);
                choiceImage = (ImageView) itemView.findViewById(R.id.choiceImage);
                if(isMultipleChoice){
                    choiceImage.setVisibility(View.VISIBLE);
                    choiceImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Unticking removes the bean's path from the selection, lowers the
                            // count, resets the icon and tells the listener false.
                            if (imageBeanList.get(position).isChoiced) {
                                imagePathChoiced.remove(imageBeanList.get(position).path);
                                choiceCount--;
                                imageBeanList.get(position).isChoiced = false;
                                choiceImage.setImageResource(R.drawable.com_telrazo_ixlebex_photoview_image_unchoice);
                                if(choiceListener!=null){
                                    choiceListener.choiceImageClickListener(false);
                                }
                            } else {
                                // The limit check refuses a new tick once choiceCount reaches the
                                // ceiling minus imageCount: with no maxCount, 9 and imageCount 2
                                // give a bound of 9-2-1 = 6, so ticks pass while choiceCount is 0
                                // to 6, at most 7 new images; maxCount 5 with imageCount 1 allows
                                // 4.
                                if(maxCount>0){
                                    if(choiceCount>maxCount-imageCount-1){
                                        Toast.makeText(getActivity(), "已达选择图片上限", Toast.LENGTH_SHORT).show();
                                        return;}
                                }else{
                                    if(choiceCount>IMAGE_COUNT-imageCount-1){
                                        Toast.makeText(getActivity(), "已达选择图片上限", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }

                                // The listener hears true before the path, count and flag are
                                // updated below.
                                if(choiceListener!=null){
                                    choiceListener.choiceImageClickListener(true);
                                }
                                imagePathChoiced.add(imageBeanList.get(position).path);
                                choiceCount++;
                                imageBeanList.get(position).isChoiced = true;
                                choiceImage.setImageResource(R.drawable.com_telrazo_ixlebex_photoview_image_choiced);
                            }
                        }
                    });
                    // In multiple-choice mode a thumbnail tap still goes to the image listener;
                    // only the tick mark toggles selection.
                    thumbnail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(listener!=null){
                                listener.imageClickLister(position,imageBeanList);
                            }
                        }
                    });
                }else{
                    thumbnail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(listener!=null){
                                listener.imageClickLister(position,imageBeanList);
                            }
                        }
                    });
                    choiceImage.setVisibility(View.GONE);
                }
                // Makes the whole cell clickable with a handler that does nothing, so only the
                // thumbnail and tick mark respond to taps.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

            }
        }
    }
    /**
     * The listener gets the tapped position together with the whole bean list, so it can open a
     * viewer at that image.
     */
    public void setImageClickListener(ImageClickListener listener){
        this.listener=listener;
    }
   public interface ImageClickListener{
       public void imageClickLister(int position,List<ImageBean> imageBeans);
    }
    ImageClickListener listener;
    ChoiceImageClickListener choiceListener;
    public void setChoiceImageClickListener(ChoiceImageClickListener listener) {
        choiceListener = listener;

    }
    public interface ChoiceImageClickListener{
        public void choiceImageClickListener(boolean isChoice);
    }
    /**
     * Returns the selection list itself rather than a copy; it holds bean paths in the order they
     * were ticked.
     */
    public List<String> getImagePathList(){
        return imagePathChoiced;
    }
}
