/*
 * Holds 22 int constants under the high half 0x7f04, with low halves from 0x0000 to 0x0015
 * following the names in character order with no gap.
 */
package com.velvitia.face.parody;

public final class RawIds {
	/**
	 * Each bg_sampleN takes the even offset 2(N-1), and its _thumb takes the next odd one. For
	 * example, bg_sample6 is 2×5 = 0x000a and bg_sample6_thumb is 0x000b.
	 */
	public static final int bg_sample1 = 0x7f040000;
	public static final int bg_sample1_thumb = 0x7f040001;
	public static final int bg_sample2 = 0x7f040002;
	public static final int bg_sample2_thumb = 0x7f040003;
	public static final int bg_sample3 = 0x7f040004;
	public static final int bg_sample3_thumb = 0x7f040005;
	public static final int bg_sample4 = 0x7f040006;
	public static final int bg_sample4_thumb = 0x7f040007;
	public static final int bg_sample5 = 0x7f040008;
	public static final int bg_sample5_thumb = 0x7f040009;
	public static final int bg_sample6 = 0x7f04000a;
	public static final int bg_sample6_thumb = 0x7f04000b;
	public static final int haarcascade_frontalface_alt2 = 0x7f04000c;
	public static final int haarcascade_mcs_lefteye = 0x7f04000d;
	public static final int haarcascade_mcs_righteye = 0x7f04000e;
	public static final int lbpcascade_frontalface = 0x7f04000f;
	/**
	 * Each sampleN sits at 0x0010 + N - 1, so sample6 is 0x0015 = 21, the last value.
	 */
	public static final int sample1 = 0x7f040010;
	public static final int sample2 = 0x7f040011;
	public static final int sample3 = 0x7f040012;
	public static final int sample4 = 0x7f040013;
	public static final int sample5 = 0x7f040014;
	public static final int sample6 = 0x7f040015;
}
