/*
 * Drives the wave of a TitanicTextView with two infinite animators played together. One slides
 * maskX linearly from 0 to 1 each second; the other moves maskY from 0.2 to 0.8 and back over five
 * seconds each way. ObjectAnimator reaches setMaskX and setMaskY by property name, so those setter
 * names must stay as they are.
 */
package com.solbedor.mrcy.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * 加载动画：水波横向流动，水位上下起伏
 */
public class Titanic {
	private AnimatorSet animatorSet;

	public void start(TitanicTextView textView) {
		ObjectAnimator waveX = ObjectAnimator.ofFloat(textView, "maskX", 0, 1);
		waveX.setRepeatCount(ValueAnimator.INFINITE);
		waveX.setDuration(1000);
		waveX.setInterpolator(new LinearInterpolator());
		ObjectAnimator waveY = ObjectAnimator.ofFloat(textView, "maskY", 0.2f, 0.8f);
		waveY.setRepeatCount(ValueAnimator.INFINITE);
		waveY.setRepeatMode(ValueAnimator.REVERSE);
		waveY.setDuration(5000);
		animatorSet = new AnimatorSet();
		animatorSet.playTogether(waveX, waveY);
		animatorSet.start();
	}

	public void cancel() {
		if (animatorSet != null) {
			animatorSet.cancel();
		}
	}
}
