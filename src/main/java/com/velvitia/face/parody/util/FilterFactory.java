package com.velvitia.face.parody.util;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;

/**
 * A filter's name is its type's name: the gallery items carry it and FaceSettings stores it.
 */
public class FilterFactory {

	public static String create(AdjustmentType type) {
		return type.name();
	}

	/**
	 * Null for "none", "" or any name that is not a type's, which callers take as no filter.
	 */
	public static GPUImageFilter createFilter(Context context, String name) {
		for (AdjustmentType type : AdjustmentType.values()) {
			if (type.name().equals(name))
				return createFilter(context, type);
		}
		return null;
	}

	/**
	 * The hue, saturation and exposure filters start neutral (0 degrees, 1, 0).
	 */
	public static GPUImageFilter createFilter(Context context, AdjustmentType type) {
		switch (type) {
		case SEPIA:
			return new GPUImageSepiaFilter();
		case GRAYSCALE:
			return new GPUImageGrayscaleFilter();
		case EMBOSS:
			return new GPUImageEmbossFilter();
		case SHARPEN:
			return new GPUImageSharpenFilter();
		case HUE:
			return new GPUImageHueFilter();
		case SATURATION:
			return new GPUImageSaturationFilter();
		default:
			return new GPUImageExposureFilter();
		}
	}
}
