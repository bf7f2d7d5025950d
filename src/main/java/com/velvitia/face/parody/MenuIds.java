/*
 * Holds one int constant, the only value under the high half 0x7f0d.
 */
package com.velvitia.face.parody;

public final class MenuIds {
	public static final int main = 0x7f0d0000;
}
