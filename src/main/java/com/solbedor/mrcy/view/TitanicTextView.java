/*
 * Paints the text glyphs with a tiled wave bitmap instead of a flat color, so the text looks
 * partly filled with water. onSizeChanged renders the wave drawable into a BitmapShader on the
 * text paint. The mask setters store offsets and invalidate, and onDraw turns the offsets into a
 * shader translation before the normal text drawing.
 */
package com.solbedor.mrcy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solbedor.mrcy.R;

/**
 * 文字被水波填充的 TextView（配合 Titanic 做加载动画）。
 * maskX：水波横向位置（0~1 个波长），maskY：水位（0 空 ~ 1 满）
 */
public class TitanicTextView extends TextView {
	private BitmapShader shader;
	private Matrix matrix = new Matrix();
	private int waveWidth, waveHeight;
	private float maskX, maskY;

	public TitanicTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMaskX(float maskX) {
		this.maskX = maskX;
		invalidate();
	}

	public void setMaskY(float maskY) {
		this.maskY = maskY;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Drawable wave = getResources().getDrawable(R.drawable.wave);
		// A drawable without an intrinsic size, such as a color drawable, reports -1, so the view
		// size is used instead.
		waveWidth = wave.getIntrinsicWidth() > 0 ? wave.getIntrinsicWidth() : w;
		waveHeight = wave.getIntrinsicHeight() > 0 ? wave.getIntrinsicHeight() : h;
		if (waveWidth <= 0 || waveHeight <= 0) {
			return;
		}
		// 波浪图：上部透明，下部为水；纵向 CLAMP 使水面以下全被填满
		Bitmap bmp = Bitmap.createBitmap(waveWidth, waveHeight, Bitmap.Config.ARGB_8888);
		wave.setBounds(0, 0, waveWidth, waveHeight);
		wave.draw(new Canvas(bmp));
		shader = new BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
		getPaint().setShader(shader);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (shader != null) {
			// maskX moves the wave by a fraction of its width. maskY 0 puts the bitmap top at the
			// view bottom (empty), and 1 lifts it waveHeight above the top (full). For example,
			// height 100, waveHeight 40 and maskY 0.5 give 100 - 70 = 30.
			matrix.setTranslate(maskX * waveWidth,
					getHeight() - maskY * (getHeight() + waveHeight));
			shader.setLocalMatrix(matrix);
		}
		super.onDraw(canvas);
	}
}
