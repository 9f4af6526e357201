// Stand-in for the Android support library's LinearLayoutManager (not served by any registry here): only the members this project calls.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;

/**
 * Places the items one after another in a single row or column.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private int orientation = VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    /**
     * Any value but HORIZONTAL acts as vertical; the library throws on invalid ones.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    void layoutChildren(RecyclerView parent, int width, int height) {
        int x = parent.getPaddingLeft();
        int y = parent.getPaddingTop();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            child.measure(spec(width, child.getLayoutParams().width), spec(height, child.getLayoutParams().height));
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            if (orientation == HORIZONTAL) {
                x += child.getMeasuredWidth();
            } else {
                y += child.getMeasuredHeight();
            }
        }
    }
}
