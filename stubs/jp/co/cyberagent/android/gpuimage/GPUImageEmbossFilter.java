/*
 * Stand-in for GPUImage's emboss filter (jp.co.cyberagent.android.gpuimage), on the CPU: a 3x3
 * emboss kernel lit from the top left.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageEmbossFilter extends GPUImageFilter {

	@Override
	void filterPixels(int[] pixels, int width, int height) {
		convolve(pixels, width, height, new float[] { -2, -1, 0, -1, 1, 1, 0, 1, 2 });
	}
}
