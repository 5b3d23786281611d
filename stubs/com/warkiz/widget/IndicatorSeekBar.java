/*
 * Small stand-in replacement for com.warkiz.widget.IndicatorSeekBar (IndicatorSeekBar library, not
 * served here): only the members fensaza.player.LayoutManager uses. A horizontal seek bar over the
 * float range isb_min..isb_max given in the layout; dragging cannot go past the enabled maximum, and
 * the listener hears the value while the thumb is dragged.
 */
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class IndicatorSeekBar extends View
{
	private float min = 0f;
	private float max = 100f;
	private float enableMax;
	private float progress;
	private OnSeekChangeListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public IndicatorSeekBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++)
		{
			if ("isb_min".equals(attrs.getAttributeName(i)))
			{
				min = attrs.getAttributeFloatValue(i, min);
			}
			else if ("isb_max".equals(attrs.getAttributeName(i)))
			{
				max = attrs.getAttributeFloatValue(i, max);
			}
		}
		enableMax = max;
		progress = min;
		paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
	}

	public void setProgress(float progress)
	{
		this.progress = Math.max(min, Math.min(progress, enableMax));
		invalidate();
	}

	/** The highest value a drag can reach; the track beyond it is drawn but cannot be reached. */
	public void setEnableMax(float enableMax)
	{
		this.enableMax = Math.max(min, Math.min(enableMax, max));
		setProgress(progress);
	}

	public void setOnSeekChangeListener(OnSeekChangeListener listener)
	{
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (!isEnabled())
		{
			return false;
		}
		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				if (getParent() != null)
				{
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				if (listener != null)
				{
					listener.onStartTrackingTouch(this);
				}
				seekTo(event.getX());
				return true;
			case MotionEvent.ACTION_MOVE:
				seekTo(event.getX());
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (listener != null)
				{
					listener.onStopTrackingTouch(this);
				}
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}

	private void seekTo(float x)
	{
		float left = getPaddingLeft();
		float width = getWidth() - getPaddingRight() - left;
		if (width <= 0)
		{
			return;
		}
		float value = min + (x - left) / width * (max - min);
		value = Math.max(min, Math.min(value, enableMax));
		if (value != progress)
		{
			progress = value;
			invalidate();
			if (listener != null)
			{
				listener.onSeeking(new SeekParams(value));
			}
		}
	}

	private float xOf(float value)
	{
		float left = getPaddingLeft();
		float width = getWidth() - getPaddingRight() - left;
		return max > min ? left + (value - min) / (max - min) * width : left;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		float y = getHeight() / 2f;
		paint.setColor(Color.DKGRAY);
		canvas.drawLine(xOf(enableMax), y, xOf(max), y, paint);
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(xOf(min), y, xOf(enableMax), y, paint);
		paint.setColor(Color.WHITE);
		canvas.drawLine(xOf(min), y, xOf(progress), y, paint);
		canvas.drawCircle(xOf(progress), y, getHeight() / 4f, paint);
	}
}
