/*
 * Stand-in for GPUImage's vignette filter (jp.co.cyberagent.android.gpuimage), on the CPU: darkens
 * towards black from the start distance (from the centre, in image-size units) to 0.75.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageVignetteFilter extends GPUImageFilter {

	private static final float END = 0.75f;
	private float start = 0.3f;

	public void setVignetteStart(float start) {
		this.start = start;
	}

	@Override
	void filterPixels(int[] pixels, int width, int height) {
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				float dx = (x + 0.5f) / width - 0.5f;
				float dy = (y + 0.5f) / height - 0.5f;
				float t = Math.max(0f, Math.min(1f, ((float) Math.sqrt(dx * dx + dy * dy) - start) / (END - start)));
				float keep = 1f - t * t * (3f - 2f * t);
				int c = pixels[y * width + x];
				pixels[y * width + x] = (c & 0xff000000) | (channel(((c >> 16) & 0xff) * keep / 255f) << 16)
						| (channel(((c >> 8) & 0xff) * keep / 255f) << 8) | channel((c & 0xff) * keep / 255f);
			}
		}
	}
}
