/*
 * Draws a rounded track with centred text and a round knob, and moves the knob with the finger
 * along the track. The done flag latches when the knob is released at the end: onDone fires once,
 * and later releases neither snap the knob back nor report again until reset clears the flag.
 */
package com.selrelio.android.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A track with a knob: dragging the knob to the right end reports onDone; letting go earlier
 * sends it back. reset puts it back at the start.
 */
public class SlideToUnlockView extends View {

	public interface SlideListener {
		void onDone();
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String text = "";
	private float knobX;
	/**
	 * dragging holds from a press on the knob until release or cancel; done stays set from the
	 * reporting release until reset.
	 */
	private boolean dragging, done;
	private SlideListener listener;

	public SlideToUnlockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(36);
	}

	public void setSlideListener(SlideListener listener) {
		this.listener = listener;
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	public void reset() {
		knobX = 0;
		done = false;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Unless told otherwise the track is as wide as it may be and one finger high.
		int height = (int) (56 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	/**
	 * The knob is a square as tall as the view, so its travel is the width minus the height.
	 */
	private float knobSize() {
		return getHeight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: a view 600 wide and 100 high gives max 500.
		float max = getWidth() - knobSize();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Only a press at or left of the knob's right edge grabs it; returning false for
				// any other press means this view gets no further events of that gesture.
				dragging = event.getX() <= knobX + knobSize();
				return dragging;
			case MotionEvent.ACTION_MOVE:
				if (dragging) {
					// Centres the knob under the finger, clamped to the track: with the sizes
					// above, a finger at 580 gives 530, held to 500.
					knobX = Math.max(0, Math.min(max, event.getX() - knobSize() / 2));
					invalidate();
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// The one-pixel margin allows for float rounding at the end; checking done keeps
				// onDone to one call.
				if (dragging && !done && knobX >= max - 1) {
					done = true;
					if (listener != null)
						listener.onDone();
				} else if (!done) {
					// A release short of the end snaps the knob back; once done, the knob stays
					// wherever it was left.
					knobX = 0;
				}
				dragging = false;
				invalidate();
				return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(Color.rgb(76, 175, 80));
		canvas.drawRoundRect(0, 0, getWidth(), getHeight(), getHeight() / 2f, getHeight() / 2f, paint);
		paint.setColor(Color.WHITE);
		canvas.drawText(text, (getWidth() - paint.measureText(text)) / 2, getHeight() / 2f + 12, paint);
		// The knob circle is inset 4 px inside its square.
		canvas.drawCircle(knobX + knobSize() / 2, getHeight() / 2f, knobSize() / 2 - 4, paint);
	}
}
