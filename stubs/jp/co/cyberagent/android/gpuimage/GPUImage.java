/*
 * Stand-in for GPUImage (jp.co.cyberagent.android.gpuimage), which renders through OpenGL ES that
 * this host lacks: it keeps an image and a filter and computes the filter on the CPU.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {

	private GPUImageFilter filter = new GPUImageFilter();
	private Bitmap image = null;

	public GPUImage(Context context) {
	}

	public void setImage(Bitmap bitmap) {
		image = bitmap;
	}

	public void setFilter(GPUImageFilter filter) {
		this.filter = filter;
	}

	/** Drops the current image; getBitmapWithFilterApplied() gives null until the next setImage. */
	public void deleteImage() {
		image = null;
	}

	public Bitmap getBitmapWithFilterApplied() {
		return image == null ? null : getBitmapWithFilterApplied(image);
	}

	/** A new mutable bitmap: the input's pixels through the current filter. */
	public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		filter.filterPixels(pixels, width, height);
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, width, 0, 0, width, height);
		return result;
	}
}
