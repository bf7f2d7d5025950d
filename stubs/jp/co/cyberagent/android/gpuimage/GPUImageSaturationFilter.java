/*
 * Stand-in for GPUImage's saturation filter (jp.co.cyberagent.android.gpuimage), on the CPU:
 * 0 gives grey, 1 leaves the colours, 2 doubles their distance from grey.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSaturationFilter extends GPUImageFilter {

	private float saturation = 1f;

	public void setSaturation(float saturation) {
		this.saturation = saturation;
	}

	@Override
	void filterColor(float[] rgb) {
		float luminance = 0.2125f * rgb[0] + 0.7154f * rgb[1] + 0.0721f * rgb[2];
		for (int c = 0; c < 3; c++) {
			rgb[c] = luminance + (rgb[c] - luminance) * saturation;
		}
	}
}
