package com.velvitia.face.parody.util;

/**
 * The named filters of the filter galleries, then the three adjustments of the HSL menu.
 */
public enum AdjustmentType {
	SEPIA, GRAYSCALE, EMBOSS, SHARPEN, HUE, SATURATION, EXPOSURE
}
