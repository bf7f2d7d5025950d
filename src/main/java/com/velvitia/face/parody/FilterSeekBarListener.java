/*
 * Routes seek bar moves to the surface channel chosen by activity.seekValue: 0 hue, 1 saturation,
 * 2 lightness, 3 alpha. The fromUser flag is ignored, so programmatic moves apply too unless
 * seekValue matches no case.
 */
package com.velvitia.face.parody;

import android.widget.SeekBar;

import com.velvitia.face.parody.surface.FilterSurfaceView;

class FilterSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final ResultActivity activity;
	FilterSeekBarListener(ResultActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
		// Any other value, such as the -1 that HslActionCallback sets while loading a channel's
		// percent, matches no case and changes nothing.
		switch(activity.seekValue){
			case 0:
				if (activity.surface != null) {
					activity.surface.setHue(progress, true);
				}
				break;
			case 1:
				if (activity.surface != null) {
					activity.surface.setSaturation(progress, true);
				}
				break;
			case 2:
				if (activity.surface != null) {
					activity.surface.setLightness(progress, true);
				}
				break;
			case 3:
				if ( activity.surface != null) {
					// map the percentage to an alpha between 10 and 255
					activity.surface.setAlpha(FilterSurfaceView.percentToIntValue(progress, 10, 255));
				}
				break;
		}
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekbar) {
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekbar) {
	}
}
