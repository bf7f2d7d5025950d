/*
 * Holds one int constant, the only value under the high half 0x7f09.
 */
package com.velvitia.face.parody;

public final class IntegerIds {
	public static final int abs__max_action_buttons = 0x7f090000;
}
