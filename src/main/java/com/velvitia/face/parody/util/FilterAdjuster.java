package com.velvitia.face.parody.util;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Moves one value of a filter by a 0..100 percentage.
 */
abstract class FilterAdjuster {
	private final FilterParams params;

	FilterAdjuster(FilterParams params) {
		this.params = params;
	}

	public GPUImageFilter getFilter() {
		return params.filter;
	}

	public abstract void setAdjustment(int percentage);

	/**
	 * Linear: 50 over 2000..8000 gives 5000.
	 */
	protected float range(int percentage, float start, float end) {
		return (end - start) * percentage / 100f + start;
	}
}
