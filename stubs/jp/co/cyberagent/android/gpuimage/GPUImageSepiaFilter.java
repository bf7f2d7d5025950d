/*
 * Stand-in for GPUImage's sepia filter (jp.co.cyberagent.android.gpuimage), on the CPU: the
 * common sepia tone matrix.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSepiaFilter extends GPUImageFilter {

	@Override
	void filterColor(float[] rgb) {
		float r = rgb[0], g = rgb[1], b = rgb[2];
		rgb[0] = 0.393f * r + 0.769f * g + 0.189f * b;
		rgb[1] = 0.349f * r + 0.686f * g + 0.168f * b;
		rgb[2] = 0.272f * r + 0.534f * g + 0.131f * b;
	}
}
