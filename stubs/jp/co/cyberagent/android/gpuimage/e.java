// Stand-in for GPUImage's filter group (not served by any registry): keeps its filters in order
// and its output size; the renderer that would draw them is not rebuilt.
package jp.co.cyberagent.android.gpuimage;

import java.util.ArrayList;
import java.util.List;

public class e extends d {
    private final List<d> filters = new ArrayList<d>();
    private final List<d> mergedFilters = new ArrayList<d>();
    private int outputWidth;
    private int outputHeight;

    public void a(d filter) {
        filters.add(filter);
        n();
    }

    public void a(int index, d filter) {
        filters.set(index, filter);
        n();
    }

    /**
     * The live list: callers edit it in place and then call n().
     */
    public List<d> l() {
        return filters;
    }

    /**
     * Rebuilds the flat list of filters to draw, opening nested groups.
     */
    public void n() {
        mergedFilters.clear();
        for (d filter : filters) {
            if (filter instanceof e) {
                ((e) filter).n();
                mergedFilters.addAll(((e) filter).mergedFilters);
            } else {
                mergedFilters.add(filter);
            }
        }
    }

    public void a(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public int i() {
        return outputWidth;
    }

    public int j() {
        return outputHeight;
    }
}
