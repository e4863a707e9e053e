/*
 * The constructor decides once, from the filter's type, whether an Adjuster exists. adjust
 * forwards to it and otherwise does nothing, so callers never need to check the filter type.
 */
package com.editor.widget;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

/**
 * Maps the effect bar's percent onto a filter's strength. Only lookup filters can be adjusted
 * (their intensity); for any other filter adjuster is null.
 */
public class FilterAdjuster {
    public Adjuster adjuster;

    public FilterAdjuster(GPUImageFilter filter) {
        if (filter instanceof GPUImageLookupFilter) {
            final GPUImageLookupFilter lookupFilter = (GPUImageLookupFilter) filter;
            this.adjuster = new Adjuster() {
                @Override
                public void adjust(int percent) {
                    // Example: 75 gives intensity 0.75, 0 gives 0, and 100 gives 1.
                    lookupFilter.setIntensity(percent / 100f);
                }
            };
        }
    }

    public void adjust(int percent) {
        if (this.adjuster != null) {
            this.adjuster.adjust(percent);
        }
    }

    /** Sets one filter's strength from a percent (0 to 100). */
    public interface Adjuster {
        void adjust(int percent);
    }
}
