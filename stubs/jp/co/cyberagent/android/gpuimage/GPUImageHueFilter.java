/*
 * Stand-in for GPUImage's hue filter (jp.co.cyberagent.android.gpuimage), on the CPU: turns each
 * colour's hue by the given degrees (a rotation of its chroma in YIQ space).
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageHueFilter extends GPUImageFilter {

	private float hue = 0f;

	public void setHue(float degrees) {
		hue = degrees;
	}

	@Override
	void filterColor(float[] rgb) {
		float y = 0.299f * rgb[0] + 0.587f * rgb[1] + 0.114f * rgb[2];
		float i = 0.596f * rgb[0] - 0.274f * rgb[1] - 0.322f * rgb[2];
		float q = 0.211f * rgb[0] - 0.523f * rgb[1] + 0.312f * rgb[2];
		double a = Math.toRadians(hue);
		float ri = (float) (i * Math.cos(a) - q * Math.sin(a));
		float rq = (float) (i * Math.sin(a) + q * Math.cos(a));
		rgb[0] = y + 0.956f * ri + 0.621f * rq;
		rgb[1] = y - 0.272f * ri - 0.647f * rq;
		rgb[2] = y - 1.106f * ri + 1.703f * rq;
	}
}
