/*
 * Draws a rounded background, then the secondary progress and the progress as rounded bars inside
 * the padding. Each bar fills value / max of the inner width, from the left, or from the right
 * when reverse is set. Attributes come from the RoundCornerProgress styleable, with defaults of
 * max 100, a 5dp radius and colors from resources.
 */
package com.solbedor.mrcy.view.roundcornerprogressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.solbedor.mrcy.R;

/**
 * 圆角进度条：圆角背景上画圆角的第二进度和进度（属性见 R.styleable.RoundCornerProgress）
 */
public class RoundCornerProgressBar extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private float max, progress, secondaryProgress, radius, padding;
	private int backgroundColor, progressColor, secondaryProgressColor;
	private boolean reverse;

	public RoundCornerProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerProgress);
		float density = getResources().getDisplayMetrics().density;
		reverse = a.getBoolean(R.styleable.RoundCornerProgress_rcReverse, false);
		max = a.getFloat(R.styleable.RoundCornerProgress_rcMax, 100);
		progress = a.getFloat(R.styleable.RoundCornerProgress_rcProgress, 0);
		secondaryProgress = a.getFloat(R.styleable.RoundCornerProgress_rcSecondaryProgress, 0);
		radius = a.getDimension(R.styleable.RoundCornerProgress_rcRadius, 5 * density);
		padding = a.getDimension(R.styleable.RoundCornerProgress_rcBackgroundPadding, 0);
		backgroundColor = a.getColor(R.styleable.RoundCornerProgress_rcBackgroundColor,
				getResources().getColor(R.color.round_corner_progress_bar_background_default));
		progressColor = a.getColor(R.styleable.RoundCornerProgress_rcProgressColor,
				getResources().getColor(R.color.round_corner_progress_bar_progress_default));
		secondaryProgressColor = a.getColor(R.styleable.RoundCornerProgress_rcSecondaryProgressColor,
				getResources().getColor(R.color.round_corner_progress_bar_secondary_progress_default));
		a.recycle();
	}

	public void setMax(float max) {
		this.max = max;
		invalidate();
	}

	public void setProgress(float progress) {
		// Clamps into 0..max; for example, 150 with max 100 becomes 100.
		this.progress = Math.max(0, Math.min(progress, max));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		rect.set(0, 0, getWidth(), getHeight());
		paint.setColor(backgroundColor);
		canvas.drawRoundRect(rect, radius, radius, paint);
		// Inner bars use the outer radius minus the padding so their corners follow the
		// background's curve; the radius never goes below 0.
		float inner = Math.max(0, radius - padding);
		// rect is reused: after this inset it holds the inner area that drawPart reads.
		rect.inset(padding, padding);
		drawPart(canvas, secondaryProgressColor, secondaryProgress, inner);
		// Drawn after the secondary bar so the main progress stays on top where the two overlap.
		drawPart(canvas, progressColor, progress, inner);
	}

	private void drawPart(Canvas canvas, int color, float value, float r) {
		// Skips an empty bar and never divides by a zero or negative max.
		if (max <= 0 || value <= 0) {
			return;
		}
		// For example, inner width 200, value 30 and max 100 give a bar 60 px wide.
		float w = rect.width() * value / max;
		RectF part = new RectF(rect);
		if (reverse) {
			part.left = part.right - w;
		} else {
			part.right = part.left + w;
		}
		paint.setColor(color);
		canvas.drawRoundRect(part, r, r, paint);
	}
}
