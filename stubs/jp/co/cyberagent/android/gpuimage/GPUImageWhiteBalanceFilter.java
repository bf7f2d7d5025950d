/*
 * Stand-in for GPUImage's white-balance filter (jp.co.cyberagent.android.gpuimage), on the CPU:
 * 5000 leaves the colours; higher temperatures warm them (more red, less blue), lower ones cool
 * them, by a tenth per 1000.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageWhiteBalanceFilter extends GPUImageFilter {

	private float temperature = 5000f;

	public void setTemperature(float temperature) {
		this.temperature = temperature;
	}

	@Override
	void filterColor(float[] rgb) {
		float shift = (temperature - 5000f) / 10000f;
		rgb[0] *= 1f + shift;
		rgb[2] *= 1f - shift;
	}
}
