/*
 * Shows a horizontal, scrollable row of adjustment items, one per entry of ICON_RES, each with the
 * label at the same index of LABELS. A per-item selected flag decides how each item is drawn: a
 * selected item shows a dot at full opacity, and an unselected one is dimmed. setItemSelected
 * changes one flag and rebinds every item. A click on an item reports its index to the item-click
 * listener.
 */
package com.dorronia.pinkeye.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorronia.pinkeye.R;

/**
 * Horizontal strip of adjustment buttons; ICON_RES, LABELS and POSITIVE_ONLY are indexed together by
 * item position.
 */
public class ConfirmBottomMenuView extends RecyclerView {
    public interface OnItemClickListener {
        public void onItemClick(int index);
    }

    /**
     * The adapter's item count is this array's length, and LABELS and the selected array are read
     * at the same positions, so all of them must stay the same length (seven entries each here).
     */
    public static final int[] ICON_RES = {
            R.drawable.adjust_btn_filter,
            R.drawable.adjust_btn_brightness,
            R.drawable.adjust_btn_contrast,
            R.drawable.adjust_btn_sharpen,
            R.drawable.adjust_btn_temperature,
            R.drawable.adjust_btn_shadow,
            R.drawable.adjust_btn_blur
    };

    public static final String[] LABELS = {
            "Filter",
            "Brightness",
            "Contrast",
            "Sharpen",
            "Highlight",
            "Shadow",
            "Saturation"
    };

    /**
     * Whether the item's power slider takes only non-negative power. Not read anywhere in this
     * class.
     */
    public static final boolean[] POSITIVE_ONLY = {
            false,
            false,
            false,
            true,
            true,
            true,
            false
    };

    private OnItemClickListener itemClickListener;
    private Adapter adapter;

    /**
     * Selection state per item index, sized to ICON_RES.length by every constructor and all false
     * at first, so every item starts dimmed.
     */
    private boolean[] selected;

    public ConfirmBottomMenuView(Context context) {
        super(context);

        // Allocated before setup attaches the adapter, whose bind step reads it.
        selected = new boolean[ICON_RES.length];
        setup(context);
    }

    public ConfirmBottomMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);

        selected = new boolean[ICON_RES.length];
        setup(context);
    }

    public ConfirmBottomMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        selected = new boolean[ICON_RES.length];
        setup(context);
    }

    private void setup(Context context) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);

        adapter = createAdapter(context);
        setAdapter(adapter);
    }

    private Adapter createAdapter(final Context context) {
        return new Adapter() {
            @Override
            public int getItemCount() {
                return ICON_RES.length;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                // The item is inflated against the parent without attaching it; the RecyclerView
                // attaches it itself.
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                return new ItemViewHolder(inflater.inflate(R.layout.confirm_list_item, viewGroup, false));
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder itemViewHolder, final int i) {
                // The cast requires the root of confirm_list_item to be a RelativeLayout; any
                // other root type throws ClassCastException.
                RelativeLayout rootView = (RelativeLayout) ((ItemViewHolder) itemViewHolder).rootView;
                ImageView dotView = rootView.findViewById(R.id.selected_dot_view);

                ImageView imageView = rootView.findViewById(R.id.image_view);
                imageView.setImageResource(ICON_RES[i]);

                TextView labelView = rootView.findViewById(R.id.confirm_menu_name);
                labelView.setText(LABELS[i]);

                // Selected items show the dot at full opacity with dark text. Unselected items
                // hide the dot with INVISIBLE, which keeps its space so the item does not shift,
                // and show half opacity with light grey text.
                if (selected[i]) {
                    dotView.setVisibility(VISIBLE);
                    imageView.setAlpha(1f);
                    labelView.setAlpha(1f);
                    labelView.setTextColor(0xff1c1c1c);
                } else {
                    dotView.setVisibility(INVISIBLE);
                    imageView.setAlpha(0.5f);
                    labelView.setAlpha(0.5f);
                    labelView.setTextColor(0xffbbbbbb);
                }

                // A new listener is set on every bind and captures that bind's position i, so a
                // recycled view always reports the item it currently shows.
                rootView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != itemClickListener) {
                            itemClickListener.onItemClick(i);
                        }
                    }
                });
            }
        };
    }

    /**
     * An index outside 0..ICON_RES.length-1 throws ArrayIndexOutOfBoundsException.
     * notifyDataSetChanged rebinds all items, not just the changed one.
     */
    public void setItemSelected(int index, boolean isSelected) {
        selected[index] = isSelected;
        adapter.notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
