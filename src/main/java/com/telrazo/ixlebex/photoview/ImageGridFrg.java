/*
 * Shows a list of ImageBeans as a grid of square thumbnails, three per row. In single mode a tap
 * reports the position. In multiple-choice mode each cell has a check mark and a grey mask, and a
 * running count is capped by maxCount, or by IMAGE_COUNT when maxCount is 0, minus imageCount. The
 * factory methods pack the list and options into the arguments, and onViewCreated reads them and
 * builds imagePathList, whose size drives the adapter; setData swaps the list later. showImage
 * loads local files through AsyncImageLoader and remote ones through Volley, cancelling a recycled
 * cell's earlier Volley request. Chosen paths collect in imagePathChoiced, which getImagePathList
 * hands out.
 */
package com.telrazo.ixlebex.photoview;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.ImageLoader;
import com.telrazo.net.Rop;
import com.telrazo.ixlebex.utl.AsyncImageLoader;
import com.telrazo.ixlebex.utl.DimenTool;
import com.telrazo.volley.BaseVolley;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ImageGridFrg extends Fragment {

    List<ImageBean> imageBeanList;
    /**
     * Subtracted from the selection limit, so only the remaining slots can be chosen here.
     */
    int imageCount;// 已经上传的图片数量
    public static final int IMAGE_COUNT = 9;// 总图片数量

    AsyncImageLoader imageLoader;
    /**
     * Pending Volley load per cell view, so a recycled view's old request can be cancelled before
     * it is rebound; weak keys let discarded views be collected.
     */
    private final Map<ImageView, ImageLoader.ImageContainer> imageRequests = new WeakHashMap<ImageView, ImageLoader.ImageContainer>();
    GridView gridView;
    /**
     * Used both as the column count and as the divisor in the cell width calculation.
     */
    int perRowCount = 3;//每行显示个数

    MyAdapter adapter;
    /**
     * Side of each square cell in pixels, set in onViewCreated and reused as the Volley decode
     * size.
     */
    int imageWidth = 0;
    private boolean isMultipleChoice;

    /**
     * One entry per bean, the path for local beans and the url otherwise. Its size is the
     * adapter's count, so it must stay parallel to imageBeanList.
     */
    List<String> imagePathList;
    /**
     * Holds the path field of each chosen bean, even for network beans, in the order they were
     * chosen.
     */
    List<String> imagePathChoiced;
    /**
     * Number of cells currently chosen; compared against the limit before a new choice is allowed.
     */
    int choiceCount = 0;// 被选择的图片数量
    public ImageGridClickLinsener linsener;

    /**
     * 图片点击回调
     */
    public interface ImageGridClickLinsener {
        public void OnClick(int postion, List<ImageBean> imageBeans);

        public void OnClickMultipleChoice(int postion, List<ImageBean> imageBeans);

        /**
         * Called after each toggle of a check mark with the new state.
         */
        public void Choiced(boolean isChoiced);// 当前的图片是否被选择
    }

    /**
     * Without the flag and counts, getBoolean and getInt fall back to false and 0, so this grid
     * opens in single mode. The list must really be an ArrayList or the cast throws.
     */
    public static ImageGridFrg newbuild(List<ImageBean> list) {
        ImageGridFrg frg = new ImageGridFrg();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("imageList", (ArrayList<? extends Parcelable>) list);
        frg.setArguments(bundle);
        return frg;
    }

    /**
     * 0, meaning not supplied, makes the limit check fall back to IMAGE_COUNT.
     */
    int maxCount;

    public static ImageGridFrg newbuild(List<ImageBean> list, boolean isMultipleChoice,
                                        int imageCount) {
        ImageGridFrg frg = new ImageGridFrg();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("imageList", (ArrayList<? extends Parcelable>) list);
        bundle.putBoolean("isMultipleChoice", isMultipleChoice);
        bundle.putInt("imageCount", imageCount);
        frg.setArguments(bundle);
        return frg;
    }

    /**
     * Same as the three-argument factory, with an explicit selection limit that replaces
     * IMAGE_COUNT.
     */
    public static ImageGridFrg newbuild2(List<ImageBean> list, boolean isMultipleChoice,
                                         int imageCount, int maxCount) {
        ImageGridFrg frg = new ImageGridFrg();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("imageList", (ArrayList<? extends Parcelable>) list);
        bundle.putBoolean("isMultipleChoice", isMultipleChoice);
        bundle.putInt("imageCount", imageCount);
        bundle.putInt("maxCount", maxCount);
        frg.setArguments(bundle);
        return frg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.com_telrazo_ixlebex_photoview_frg_image_grid, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        gridView = (GridView) view.findViewById(R.id.gridview);
        imagePathList = new ArrayList<String>();
        imagePathChoiced = new ArrayList<String>();
        isMultipleChoice = getArguments().getBoolean("isMultipleChoice", false);
        imageCount = getArguments().getInt("imageCount");
        imageBeanList = getArguments()
                .getParcelableArrayList("imageList");
        maxCount = getArguments().getInt("maxCount");
        gridView.setNumColumns(perRowCount);
        // Screen width minus the two 3dp gaps, split over three columns. For example, on a
        // 1080px-wide screen where the gaps come to 18px, each cell is (1080 - 18) / 3 = 354px.
        imageWidth = (DimenTool.getWidthPx(getActivity()) - DimenTool
                .dip2px(getActivity(), 3 * (perRowCount - 1)))
                / perRowCount;
        imageLoader = new AsyncImageLoader(imageWidth, imageWidth,
                getActivity());
        // A missing or empty list only shows a toast; no adapter is set, so no cells are ever
        // built.
        if (imageBeanList != null && imageBeanList.size() > 0) {
            adapter = new MyAdapter();
            gridView.setAdapter(adapter);
            for (int i = 0; i < imageBeanList.size(); i++) {
                if (imageBeanList.get(i).isLocal) {
                    imagePathList.add(imageBeanList.get(i).path);
                } else {
                    imagePathList.add(imageBeanList.get(i).url);
                }
            }
        } else {
            Toast.makeText(getActivity(), "没有图片", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Must run after onViewCreated, since it clears imagePathList and may set gridView's adapter.
     * An empty or null list keeps the current contents and only shows a toast.
     */
    public void setData(List<ImageBean> list) {
        if (list != null && list.size() > 0) {
            imagePathList.clear();
            imageBeanList = list;
            for (int i = 0; i < imageBeanList.size(); i++) {
                if (imageBeanList.get(i).isLocal) {
                    imagePathList.add(imageBeanList.get(i).path);
                } else {
                    imagePathList.add(imageBeanList.get(i).url);
                }
            }
            if (adapter == null) {
                adapter = new MyAdapter();
                gridView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            Toast.makeText(getActivity(), "没有图片", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * getItem and getItemId return placeholders; cells reach their bean directly through
     * imageBeanList by position.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imagePathList.size();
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
            if (!isMultipleChoice) {// 单选
                ImageView view;
                if (convertView == null) {
                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(imageWidth, imageWidth);
                    view = new ImageView(getActivity());
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    view.setLayoutParams(params);
                    // The view is its own tag, so a recycled convertView is recovered through
                    // getTag.
                    view.setTag(view);
                } else {
                    view = (ImageView) convertView.getTag();
                }
                showImage(imageBeanList.get(position), view);
                // A fresh listener on each bind so the captured position matches the cell's
                // current bean.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (linsener != null) {
                            linsener.OnClick(position, imageBeanList);
                        }
                    }
                });
                return view;
            } else {
                final RelativeLayout layout; // 父布局
                ImageView image;// 照片
                ImageView imageViewChoice;// 选择标记
                final ImageView grayImageView;// 选中时的灰色遮罩
                // New cells stack three children over one square layout; recycled ones are
                // unpacked by child index.
                if (convertView == null) {
                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(imageWidth, imageWidth);
                    layout = new RelativeLayout(getActivity());
                    layout.setLayoutParams(params);

                    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                            imageWidth, imageWidth);
                    image = new ImageView(getActivity());
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    image.setLayoutParams(params2);

                    RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params3.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                    imageViewChoice = new ImageView(getActivity());
                    imageViewChoice.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageViewChoice.setLayoutParams(params3);

                    grayImageView = new ImageView(getActivity());
                    RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(imageWidth, imageWidth);
                    grayImageView.setLayoutParams(params4);
                    grayImageView.setBackgroundColor(Color.parseColor("#99aaaaaa"));
                    grayImageView.setVisibility(View.GONE);

                    // Order matters: the reuse branch reads children 0, 1 and 2 as photo, mask and
                    // mark, and adding the mark last draws it on top.
                    layout.addView(image);
                    layout.addView(grayImageView);
                    layout.addView(imageViewChoice);

                    layout.setTag(layout);
                } else {
                    layout = (RelativeLayout) convertView.getTag();
                    image = (ImageView) layout.getChildAt(0);
                    grayImageView = (ImageView) layout.getChildAt(1);
                    imageViewChoice = (ImageView) layout.getChildAt(2);
                }
                showImage(imageBeanList.get(position), image);
                // Mask and mark are reset from the bean each bind, because a recycled cell may
                // still show another bean's state.
                if (imageBeanList.get(position).isChoiced) {
                    grayImageView.setVisibility(View.VISIBLE);
                    imageViewChoice
                            .setImageResource(R.drawable.com_telrazo_ixlebex_photoview_image_choiced);
                } else {
                    grayImageView.setVisibility(View.GONE);
                    imageViewChoice
                            .setImageResource(R.drawable.com_telrazo_ixlebex_photoview_image_unchoice);
                }
                // Final copy so the anonymous listener can capture the mark view.
                final ImageView imageViewChoice2 = imageViewChoice;
                imageViewChoice.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (imageBeanList.get(position).isChoiced) {
                            // Un-choosing removes the first matching path string and lowers the
                            // count before clearing the bean's flag.
                            imagePathChoiced.remove(imageBeanList.get(position).path);
                            grayImageView.setVisibility(View.GONE);
                            if (linsener != null) {
                                linsener.Choiced(false);
                            }
                            choiceCount--;
                            imageBeanList.get(position).isChoiced = false;
                            imageViewChoice2
                                    .setImageResource(R.drawable.com_telrazo_ixlebex_photoview_image_unchoice);
                        } else {
                            if (maxCount > 0) {
                                // Rejects once the remaining slots are used. For example, with
                                // maxCount 9 and imageCount 2, picks are accepted while
                                // choiceCount is 0 to 6, so at most 7 = 9 - 2 cells can be chosen.
                                if (choiceCount > maxCount - imageCount - 1) {
                                    Toast.makeText(getActivity(), "图片数量已达上限",
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else {
                                // Same check against the fixed limit of 9 when no maxCount was
                                // given.
                                if (choiceCount > IMAGE_COUNT - imageCount - 1) {
                                    Toast.makeText(getActivity(), "图片数量已达上限",
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }

                            grayImageView.setVisibility(View.VISIBLE);
                            imagePathChoiced.add(imageBeanList.get(position).path);
                            if (linsener != null) {
                                linsener.Choiced(true);
                            }
                            choiceCount++;
                            imageBeanList.get(position).isChoiced = true;
                            imageViewChoice2
                                    .setImageResource(R.drawable.com_telrazo_ixlebex_photoview_image_choiced);
                        }
                    }
                });
                // Tapping the photo rather than the mark reports to the multiple-choice callback
                // with the whole list.
                image.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (linsener != null) {
                            linsener.OnClickMultipleChoice(position, imageBeanList);
                        }
                    }
                });
                return layout;
            }
        }

    }

    /**
     * Cancels the view's earlier Volley request first, so a late response cannot paint an old
     * picture into a recycled cell. The bitmap is cleared before either load. Local loads go
     * through AsyncImageLoader and are not tracked in imageRequests. A null or empty url leaves
     * the cell blank.
     */
    public void showImage(ImageBean bean, ImageView image) {
        ImageLoader.ImageContainer oldRequest = imageRequests.remove(image);
        if (oldRequest != null) {
            oldRequest.cancelRequest();
        }
        if (bean.isLocal) {
            image.setImageBitmap(null);
            imageLoader.DisplayImage(bean.path, image);
        } else {
            image.setImageBitmap(null);
            String url = bean.url;
            if (url == null || url.equals("")) {

            } else {
                ImageLoader imageLoader = BaseVolley.getImageLoader(getActivity());
                // Requests the small variant of the url, decoded at the cell size, with the same
                // failure drawable as placeholder and error image.
                String url2 = Rop.getSmallUrl(getActivity(), url);
                imageRequests.put(image, imageLoader.get(
                        url2,
                        ImageLoader.getImageListener(image,
                                R.drawable.com_telrazo_ixlebex_photoview_image_fail_big,
                                R.drawable.com_telrazo_ixlebex_photoview_image_fail_big), imageWidth,
                        imageWidth));
            }
        }
    }

    /**
     * 获取选择的图片的地址
     *
     * @return
     */
    public List<String> getImagePathList() {
        // Returns the fragment's own list rather than a copy, so later toggles change what the
        // caller holds.
        return imagePathChoiced;
    }

}
