/*
 * Small stand-in replacement for com.warkiz.widget.OnSeekChangeListener (IndicatorSeekBar library,
 * not served here): only the members fensaza.player.LayoutManager uses.
 */
package com.warkiz.widget;

public interface OnSeekChangeListener
{
	/** Called while the thumb is dragged, each time the value changes. */
	void onSeeking(SeekParams seekParams);

	void onStartTrackingTouch(IndicatorSeekBar seekBar);

	void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
