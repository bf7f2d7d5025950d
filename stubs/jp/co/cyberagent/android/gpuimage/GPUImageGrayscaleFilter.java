/*
 * Stand-in for GPUImage's grayscale filter (jp.co.cyberagent.android.gpuimage), on the CPU: each
 * colour becomes its luminance.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageGrayscaleFilter extends GPUImageFilter {

	@Override
	void filterColor(float[] rgb) {
		float luminance = 0.299f * rgb[0] + 0.587f * rgb[1] + 0.114f * rgb[2];
		rgb[0] = rgb[1] = rgb[2] = luminance;
	}
}
