// Stand-in for GPUImage's filter group (its 1.x layout is not served by any registry): keeps its
// filters in order and its output size; the renderer that would draw them is not rebuilt.
package jp.co.cyberagent.android.gpuimage;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {
    private final List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();
    private final List<GPUImageFilter> mergedFilters = new ArrayList<GPUImageFilter>();
    private int outputWidth;
    private int outputHeight;

    public void addFilter(GPUImageFilter filter) {
        filters.add(filter);
        updateMergedFilters();
    }

    public void setFilter(int index, GPUImageFilter filter) {
        filters.set(index, filter);
        updateMergedFilters();
    }

    /**
     * The live list: callers edit it in place and then call updateMergedFilters().
     */
    public List<GPUImageFilter> getFilters() {
        return filters;
    }

    /**
     * Rebuilds the flat list of filters to draw, opening nested groups.
     */
    public void updateMergedFilters() {
        mergedFilters.clear();
        for (GPUImageFilter filter : filters) {
            if (filter instanceof GPUImageFilterGroup) {
                ((GPUImageFilterGroup) filter).updateMergedFilters();
                mergedFilters.addAll(((GPUImageFilterGroup) filter).mergedFilters);
            } else {
                mergedFilters.add(filter);
            }
        }
    }

    /**
     * Only stores the size; the library also passes it to each filter.
     */
    public void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }
}
