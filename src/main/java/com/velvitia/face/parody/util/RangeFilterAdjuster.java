package com.velvitia.face.parody.util;

import jp.co.cyberagent.android.gpuimage.ce;

class RangeFilterAdjuster extends FilterAdjuster {
    final FilterParams params;

    RangeFilterAdjuster(FilterParams params) {
        super(params);
        this.params = params;
    }

    /**
     * The cast requires getFilter() to return a ce, otherwise ClassCastException; bounds are 0.0
     * to 1.0.
     */
    @Override
    public void setAdjustment(final int n) {
        ((ce)getFilter()).a(range(n, 0.0f, 1.0f));
    }
}
