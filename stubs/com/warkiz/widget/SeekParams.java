/*
 * Small stand-in replacement for com.warkiz.widget.SeekParams (IndicatorSeekBar library, not served
 * here): only the members fensaza.player.LayoutManager uses.
 */
package com.warkiz.widget;

public class SeekParams
{
	/** The value the thumb was dragged to. */
	public float progressFloat;

	SeekParams(float progressFloat)
	{
		this.progressFloat = progressFloat;
	}
}
