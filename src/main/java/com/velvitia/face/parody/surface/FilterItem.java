/*
 * Plain holder pairing a name with a drawable resource id.
 */
package com.velvitia.face.parody.surface;

public class FilterItem {
	 public String name;
	 public int value;
}
