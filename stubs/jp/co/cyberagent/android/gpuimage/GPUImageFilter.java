/*
 * Stand-in for GPUImage's base filter (jp.co.cyberagent.android.gpuimage): the filters compute on
 * the CPU, on the ARGB pixels of the input (getPixels order), instead of in an OpenGL ES shader.
 * The base filter leaves the pixels as they are. Alpha is kept by every filter.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {

	/** Filters the pixels of a width x height image in place, one colour at a time. */
	void filterPixels(int[] pixels, int width, int height) {
		float[] rgb = new float[3];
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			rgb[0] = ((c >> 16) & 0xff) / 255f;
			rgb[1] = ((c >> 8) & 0xff) / 255f;
			rgb[2] = (c & 0xff) / 255f;
			filterColor(rgb);
			pixels[i] = (c & 0xff000000) | (channel(rgb[0]) << 16) | (channel(rgb[1]) << 8) | channel(rgb[2]);
		}
	}

	/** Changes one colour given as red, green and blue from 0 to 1. */
	void filterColor(float[] rgb) {
	}

	static int channel(float value) {
		return Math.round(Math.max(0f, Math.min(1f, value)) * 255f);
	}

	/** Replaces each colour by the 3x3 kernel (row by row) over it and its neighbours; edges repeat. */
	static void convolve(int[] pixels, int width, int height, float[] kernel) {
		int[] source = pixels.clone();
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				float r = 0, g = 0, b = 0;
				for (int k = 0; k < 9; k++) {
					int sx = Math.max(0, Math.min(width - 1, x + k % 3 - 1));
					int sy = Math.max(0, Math.min(height - 1, y + k / 3 - 1));
					int c = source[sy * width + sx];
					r += kernel[k] * ((c >> 16) & 0xff);
					g += kernel[k] * ((c >> 8) & 0xff);
					b += kernel[k] * (c & 0xff);
				}
				pixels[y * width + x] = (source[y * width + x] & 0xff000000)
						| (channel(r / 255f) << 16) | (channel(g / 255f) << 8) | channel(b / 255f);
			}
		}
	}
}
