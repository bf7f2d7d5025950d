package com.velvitia.face.parody;

/**
 * Attribute sets read with obtainStyledAttributes.
 */
public final class StyleAttrs {
	/** FilterAdapter's tile background: the theme's gallery item background. */
	public static final int[] FilterBox = { android.R.attr.galleryItemBackground };
}
