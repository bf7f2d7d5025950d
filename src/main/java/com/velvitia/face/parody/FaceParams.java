/*
 * Mutable holder of a mode, two offsets, a size and a label.
 */
package com.velvitia.face.parody;

class FaceParams {
	public int mode = 0;
	public float offsetX = 0;
	public float offsetY = 0;
	public int size = 0;
	public String label = "";
}
