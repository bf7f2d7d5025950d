package com.velvitia.face.parody.util;

import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

class TemperatureAdjuster extends FilterAdjuster {
    final FilterParams params;

    TemperatureAdjuster(FilterParams params) {
        super(params);
        this.params = params;
    }

    /**
     * The cast requires getFilter() to return a white-balance filter, otherwise ClassCastException.
     */
    @Override
    public void setAdjustment(final int n) {
        // map to the 2000 - 8000 range
        ((GPUImageWhiteBalanceFilter)getFilter()).setTemperature(range(n, 2000f, 8000f));
    }
}
