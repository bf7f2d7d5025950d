package com.velvitia.face.parody;

/**
 * 관련 설정값 클래스이다.
 */
public final class AppConfig {
	/**
	 * Compile-time constant, so code guarded by it is left out of builds.
	 */
	public static final boolean DEBUG = false;
}
