package com.peltara.zapper.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.peltara.zapper.R;

/**
 * Draws a value as a bar across the view, from 0 to its full width, with the value's text over
 * it. The text is also the view's content description.
 */
abstract class BarChart extends View {

	/**
	 * Set by the refresh tasks before they invalidate; cleared once drawn.
	 */
	boolean redrawRequested;

	private float fraction;

	private final Paint barPaint = new Paint();

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		barPaint.setColor(getResources().getColor(R.color.chart_bar));
		textPaint.setColor(getResources().getColor(R.color.chart_text));
		textPaint.setTextSize(getResources().getDimension(R.dimen.chart_text_size));
	}

	void setValue(float fraction, String text) {
		this.fraction = fraction;
		setContentDescription(text);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		redrawRequested = false;
		canvas.drawRect(0, 0, getWidth() * fraction, getHeight(), barPaint);
		if (getContentDescription() != null) {
			canvas.drawText(getContentDescription().toString(), getPaddingLeft(),
					(getHeight() + textPaint.getTextSize()) / 2, textPaint);
		}
	}
}
