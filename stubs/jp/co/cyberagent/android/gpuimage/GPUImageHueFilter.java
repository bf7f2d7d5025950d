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
		float i = 0.596f * rgb[0] - 0.274f * rgb[1] - 0.322f * rgb[2];
		float q = 0.211f * rgb[0] - 0.523f * rgb[1] + 0.312f * rgb[2];
		double a = Math.toRadians(hue);
		// Only the change of the chroma goes back to RGB, so 0 degrees keeps the colour exactly.
		float di = (float) (i * Math.cos(a) - q * Math.sin(a)) - i;
		float dq = (float) (i * Math.sin(a) + q * Math.cos(a)) - q;
		rgb[0] += 0.956f * di + 0.621f * dq;
		rgb[1] -= 0.272f * di + 0.647f * dq;
		rgb[2] += -1.106f * di + 1.703f * dq;
	}
}
