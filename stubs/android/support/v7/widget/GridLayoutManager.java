// Stand-in for the Android support library's GridLayoutManager (not served by any registry here): only the members this project calls.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;

/**
 * Places the items in rows of spanCount equal columns. Each item is as wide as the spans it takes,
 * and each row is as tall as its tallest item.
 */
public class GridLayoutManager extends RecyclerView.LayoutManager {
    private final int spanCount;

    private SpanSizeLookup spanSizeLookup = new SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            return 1;
        }
    };

    public GridLayoutManager(Context context, int spanCount) {
        this.spanCount = spanCount;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
    }

    @Override
    void layoutChildren(RecyclerView parent, int width, int height) {
        // Drops the remainder: 100 px over 3 spans gives 33 each; the library spreads those
        // pixels.
        int spanWidth = width / spanCount;
        int top = parent.getPaddingTop();
        int span = 0;
        int rowHeight = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int size = spanSizeLookup.getSpanSize(i);
            // An item that does not fit in the spans left in this row starts the next row.
            if (span + size > spanCount) {
                top += rowHeight;
                span = 0;
                rowHeight = 0;
            }
            child.measure(View.MeasureSpec.makeMeasureSpec(size * spanWidth, View.MeasureSpec.EXACTLY),
                    spec(height, child.getLayoutParams().height));
            int left = parent.getPaddingLeft() + span * spanWidth;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            span += size;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }

    public abstract static class SpanSizeLookup {

        public abstract int getSpanSize(int position);
    }
}
