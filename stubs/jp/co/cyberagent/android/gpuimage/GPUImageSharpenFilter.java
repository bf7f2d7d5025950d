/*
 * Stand-in for GPUImage's sharpen filter (jp.co.cyberagent.android.gpuimage), on the CPU: a 3x3
 * kernel that adds the difference from the four neighbours.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSharpenFilter extends GPUImageFilter {

	@Override
	void filterPixels(int[] pixels, int width, int height) {
		convolve(pixels, width, height, new float[] { 0, -1, 0, -1, 5, -1, 0, -1, 0 });
	}
}
