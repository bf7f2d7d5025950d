/*
 * Stand-in for GPUImage's filter group (jp.co.cyberagent.android.gpuimage): applies its filters
 * in list order on the CPU.
 */
package jp.co.cyberagent.android.gpuimage;

import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {

	private final List<GPUImageFilter> filters;

	public GPUImageFilterGroup(List<GPUImageFilter> filters) {
		this.filters = filters;
	}

	@Override
	void filterPixels(int[] pixels, int width, int height) {
		for (GPUImageFilter filter : filters) {
			filter.filterPixels(pixels, width, height);
		}
	}
}
