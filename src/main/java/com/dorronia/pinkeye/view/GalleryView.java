/*
 * Shows the device's images in a four-column grid of square thumbnails, newest first, loaded from
 * MediaStore. reloadImages runs the query into fresh collections and swaps them in only if the
 * query finishes without an exception. The adapter binds thumbnails through Glide. Tapping a
 * thumbnail stores its position in selectedIndex, resets cropMode, calls
 * MainActivity.onLoadFromGallery and rebinds so the selection marker moves. getSelectedImage
 * exposes the selected path.
 */
package com.dorronia.pinkeye.view;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallery.model.ImageItem;
import com.dorronia.pinkeye.R;
import com.dorronia.pinkeye.activity.MainActivity;
import com.dorronia.pinkeye.util.DensityUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class GalleryView extends RecyclerView {
    /**
     * The number of grid columns; it also sets the tile height and decides which tiles count as
     * the last in their row for padding.
     */
    private static int SPAN_COUNT = 4;

    /**
     * Index into images; 0 selects the newest image at first. It is checked against the list size
     * before every use, because a reload can shrink the list.
     */
    private int selectedIndex;
    private RecyclerView.Adapter adapter;
    private boolean cropMode;

    /**
     * After a successful reload, images and allImages refer to the same list.
     */
    public ArrayList<ImageItem> images;
    /**
     * Keys are parent directory paths. Each list keeps that folder's images in query order, newest
     * first.
     */
    public HashMap<String, ArrayList<ImageItem>> imagesByFolder;
    public ArrayList<ImageItem> allImages;

    public GalleryView(Context context) {
        super(context);

        selectedIndex = 0;
        images = new ArrayList<ImageItem>();
        imagesByFolder = new HashMap<String, ArrayList<ImageItem>>();
        allImages = new ArrayList<ImageItem>();
        cropMode = true;

        init(context);
    }

    public GalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);

        selectedIndex = 0;
        images = new ArrayList<ImageItem>();
        imagesByFolder = new HashMap<String, ArrayList<ImageItem>>();
        allImages = new ArrayList<ImageItem>();
        cropMode = true;

        init(context);
    }

    public GalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        selectedIndex = 0;
        images = new ArrayList<ImageItem>();
        imagesByFolder = new HashMap<String, ArrayList<ImageItem>>();
        allImages = new ArrayList<ImageItem>();
        cropMode = true;

        init(context);
    }

    private void init(final Context context) {
        final GridLayoutManager layoutManager = new GridLayoutManager(context, SPAN_COUNT);

        // The first load runs before the adapter exists; reloadImages skips its notify while the
        // adapter is still null.
        reloadImages();

        setLayoutManager(layoutManager);
        adapter = new RecyclerView.Adapter() {

            // A 1 dp gap drawn as tile padding between thumbnails.
            private final int padding = DensityUtil.dpToPx(1);

            @Override
            public int getItemCount() {
                return images.size();
            }

            @Override
            public int getItemViewType(int position) {
                // Every position reports type 0, so the thumbnail branches below are the ones used
                // in the bind step and span lookup.
                return 0;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                ItemViewHolder holder;
                // The RecyclerView's measured width is used to size the tiles; if the parent has
                // not been measured yet it is 0, and the tiles get zero height.
                int screenWidth = viewGroup.getMeasuredWidth();
                // Type 1 builds a full-width square preview whose button toggles between
                // centre-crop and fit-centre; any other type builds a thumbnail tile.
                if (1 == itemType) {

                    View mainView = inflater.inflate(R.layout.gallery_main_item, viewGroup, false);
                    mainView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, screenWidth));

                    final ImageView imageView = mainView.findViewById(R.id.image_view);

                    mainView.findViewById(R.id.fit_fill_btn).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (cropMode) {
                                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            } else {
                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }
                            cropMode = !cropMode;
                        }
                    });

                    holder = new ItemViewHolder(mainView, itemType);
                } else {
                    View view = inflater.inflate(R.layout.gallery_item, viewGroup, false);
                    // The width is divided by the column count to make square tiles; 1080 px gives
                    // 270 px tiles.
                    view.getLayoutParams().height = (screenWidth / SPAN_COUNT);

                    holder = new ItemViewHolder(view, itemType);
                }

                return holder;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
                ItemViewHolder vh = (ItemViewHolder) viewHolder;
                if (1 == vh.viewType) {
                    final ImageView imageView = vh.rootView.findViewById(R.id.image_view);

                    if (cropMode) {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else {
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }

                    // A missing or out-of-range selection leaves the preview image unloaded.
                    if (0 <= selectedIndex && selectedIndex < images.size()) {
                        String path = images.get(selectedIndex).path;
                        Glide.with(context)
                                .load(path)
                                .fitCenter()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(imageView);
                        imageView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                } else {
                    ImageView imageView = vh.rootView.findViewById(R.id.image_view);

                    Glide.with(context)
                            .load(images.get(position).path)
                            .centerCrop()
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(imageView);
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // position is captured at bind time; notifyDataSetChanged below
                            // rebinds every tile, so the captured positions and the selection
                            // marker are refreshed.
                            selectedIndex = position;
                            cropMode = true;
                            ((MainActivity) context).onLoadFromGallery(null);
                            notifyDataSetChanged();
                        }
                    });

                    // Every tile gets top padding. Right padding goes on all tiles except the last
                    // column, which is positions 3, 7, 11 and so on, where position % 4 == 3, so
                    // no gap is added at the grid's right edge.
                    if (position % SPAN_COUNT != SPAN_COUNT - 1) {
                        vh.rootView.setPadding(0, padding, padding, 0);
                    } else {
                        vh.rootView.setPadding(0, padding, 0, 0);
                    }

                    View selectionView = vh.rootView.findViewById(R.id.selection_view);
                    if (selectedIndex == position) {
                        selectionView.setVisibility(VISIBLE);
                    } else {
                        selectionView.setVisibility(GONE);
                    }
                }
            }
        };

        setAdapter(adapter);

        // A type-1 item spans all four columns; every other item takes one cell.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                int size = 1;

                switch (adapter.getItemViewType(i)) {
                    case 1:
                        size = SPAN_COUNT;
                        break;
                }

                return size;
            }
        });
    }

    /**
     * Fills the given collections from MediaStore's external image table, newest first (DATE_ADDED
     * DESC). Rows with a null display name are skipped. The host Context must be an Activity
     * because managedQuery is an Activity method.
     */
    private void queryImages(ArrayList<ImageItem> imgs, HashMap<String, ArrayList<ImageItem>> imgsByFolder) {
        String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME
        };

        Activity activity = (Activity) getContext();
        Cursor cursor = activity.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");

        // A null or empty cursor leaves both collections empty.
        if (null != cursor && cursor.moveToFirst()) {

            int indexId = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int indexPath = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int indexDisplayName = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);

            do {
                String id = cursor.getString(indexId);
                String path = cursor.getString(indexPath);
                String displayName = cursor.getString(indexDisplayName);

                // continue inside do-while still runs cursor.moveToNext(), so this skips only the
                // current row.
                if (null == displayName) {
                    continue;
                }

                // The folder key is the parent directory of the file path, so images in the same
                // directory share one list.
                ImageItem image = new ImageItem(new File(path).getParent(), id, path);
                if (imgsByFolder.containsKey(image.folder)) {
                    imgsByFolder.get(image.folder).add(image);
                } else {
                    ArrayList<ImageItem> items = new ArrayList<ImageItem>();
                    items.add(image);
                    imgsByFolder.put(image.folder, items);
                }
                imgs.add(image);
            } while (cursor.moveToNext());
        }
    }

    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    public String getSelectedImage() {
        if (0 <= selectedIndex && selectedIndex < images.size()) {
            return images.get(selectedIndex).path;
        }
        // An empty string is returned when there is no valid selection, for example when the
        // gallery is empty.
        return "";
    }

    public void reloadImages() {
        ArrayList<ImageItem> imgs = new ArrayList<ImageItem>();
        HashMap<String, ArrayList<ImageItem>> imgsByFolder = new HashMap<String, ArrayList<ImageItem>>();

        // The new collections replace the fields only after queryImages returns, so any exception
        // it throws keeps the previous images. The adapter is notified either way.
        try {
            queryImages(imgs, imgsByFolder);

            images = imgs;
            this.imagesByFolder = imgsByFolder;
            allImages = imgs;
        } catch (Exception e) {
        }

        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }
}
