// Stand-in (stubs/) for the ad SDK's missing MRAID placement type; toString gives the MRAID names.
package net.daum.adam.publisher.mraid;

enum PlacementType {
	INLINE, INTERSTITIAL;

	boolean isInterstitial() {
		return this == INTERSTITIAL;
	}

	@Override
	public String toString() {
		return name().toLowerCase();
	}
}
