package com.velvitia.face.parody.util;

import jp.co.cyberagent.android.gpuimage.cf;

class TemperatureAdjuster extends FilterAdjuster {
    final FilterParams params;

    TemperatureAdjuster(FilterParams params) {
        super(params);
        this.params = params;
    }

    /**
     * The cast requires getFilter() to return a cf, otherwise ClassCastException.
     */
    @Override
    public void setAdjustment(final int n) {
        // map to the 2000 - 8000 range
        ((cf)getFilter()).a(range(n, 2000f, 8000f));
    }
}
