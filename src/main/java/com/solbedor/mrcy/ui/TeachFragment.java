/*
 * Shows the how-to-play text with a back button and an about button. Both clicks play sound 1
 * through MainActivity, then either pop this screen or push AboutFragment.
 */
package com.solbedor.mrcy.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solbedor.mrcy.R;
import com.solbedor.mrcy.utils.Typefaces;

public class TeachFragment extends BaseFragment {

	private TextView back_btn;
	private TextView content_text;
	private View about_btn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_teach);
	}

	@Override
	protected void initViews() {
		back_btn = $(R.id.back_btn);
		content_text = $(R.id.content_text);
		about_btn = $(R.id.about_btn);

		// The back button uses the font whose name is held in R.string.minixingkai.
		back_btn.setTypeface(Typefaces.get(mContext, getString(R.string.minixingkai)));
		back_btn.setText(R.string.back_text);
		content_text.setText("玩法：\n1. 每题的典故分五段逐段显示，猜出它说的是哪个成语。"
				+ "\n2. 点击下方的字填入答案格，点击答案格里的字可以退回。"
				+ "\n3. 看的段数越少分值越高，答对得经验和金币，经验够了就升级。"
				+ "\n4. 提示：显示下一段（分值下降一档），或花金币揭示一个字。");

		back_btn.setOnClickListener(clickListener);
		about_btn.setOnClickListener(clickListener);
	}

	/**
	 * Built when the fragment is constructed, before initViews attaches it, so it is never null
	 * there.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			((MainActivity) mContext).playSound(1);
			switch (v.getId()) {
			case R.id.back_btn:
				back();
				break;
			case R.id.about_btn:
				addFragment(new AboutFragment());
				break;
			}
		}
	};
}
