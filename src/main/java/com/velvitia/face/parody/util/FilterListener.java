/*
 * Callback with one method that receives a selected GPUImageFilter.
 */
package com.velvitia.face.parody.util;

public interface FilterListener {
    void onFilterSelected(final jp.co.cyberagent.android.gpuimage.GPUImageFilter gpuImageFilter);
}
