/*
 * Stand-in for GPUImage's exposure filter (jp.co.cyberagent.android.gpuimage), on the CPU: each
 * channel times 2 to the power of the exposure (0 leaves the colours, 1 doubles them).
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageExposureFilter extends GPUImageFilter {

	private float exposure = 0f;

	public void setExposure(float exposure) {
		this.exposure = exposure;
	}

	@Override
	void filterColor(float[] rgb) {
		float factor = (float) Math.pow(2, exposure);
		for (int c = 0; c < 3; c++) {
			rgb[c] *= factor;
		}
	}
}
