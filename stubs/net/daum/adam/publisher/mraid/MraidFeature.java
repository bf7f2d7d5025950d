// Stand-in (stubs/) for the ad SDK's missing list of MRAID features, named as MRAID names them.
package net.daum.adam.publisher.mraid;

enum MraidFeature {
	sms, tel, calendar, storePicture, inlineVideo;

	/**
	 * null for a name MRAID does not define.
	 */
	static MraidFeature fromString(String name) {
		for (MraidFeature feature : values()) {
			if (feature.name().equals(name)) {
				return feature;
			}
		}
		return null;
	}
}
