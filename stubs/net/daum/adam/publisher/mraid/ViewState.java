// Stand-in (stubs/) for the ad SDK's missing MRAID view state; toString gives the MRAID state names.
package net.daum.adam.publisher.mraid;

enum ViewState {
	LOADING, DEFAULT, EXPANDED, RESIZED, HIDDEN;

	boolean isDefault() {
		return this == DEFAULT;
	}

	boolean isResized() {
		return this == RESIZED;
	}

	boolean isExpanded() {
		return this == EXPANDED;
	}

	@Override
	public String toString() {
		return name().toLowerCase();
	}
}
