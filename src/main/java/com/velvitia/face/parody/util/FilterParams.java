package com.velvitia.face.parody.util;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * The filter that an adjuster moves.
 */
class FilterParams {
	final GPUImageFilter filter;

	FilterParams(GPUImageFilter filter) {
		this.filter = filter;
	}
}
