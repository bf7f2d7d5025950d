package com.velvitia.face.parody.util;

import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

class RangeFilterAdjuster extends FilterAdjuster {
    final FilterParams params;

    RangeFilterAdjuster(FilterParams params) {
        super(params);
        this.params = params;
    }

    /**
     * The cast requires getFilter() to return a vignette filter, otherwise ClassCastException; bounds are 0.0
     * to 1.0.
     */
    @Override
    public void setAdjustment(final int n) {
        ((GPUImageVignetteFilter)getFilter()).setVignetteStart(range(n, 0.0f, 1.0f));
    }
}
