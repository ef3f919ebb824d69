/*
 * Dialog that shows the icon for the player's level and gender, with a single button that closes
 * it and then forwards the click to an optional caller-supplied listener. The level comes from the
 * stored property "level", defaulting to 0, and the gender from the stored user; both are read
 * once in the constructor.
 */
package com.solbedor.mrcy.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.solbedor.mrcy.AppContext;
import com.solbedor.mrcy.R;
import com.solbedor.mrcy.model.User;
import com.solbedor.mrcy.utils.Utils;

public class LevelUpDialog extends Dialog {
	private ImageButton jinji_btn;
	private ImageView level_icon;
	private ImageView gongxi;

	/**
	 * Optional, and it may be set after construction, because it is read only when the button is
	 * clicked.
	 */
	private View.OnClickListener btnListener;

	public void setBtnListener(View.OnClickListener btnListener) {
		this.btnListener = btnListener;
	}

	protected Context mContext;
	// 全局参数
	protected AppContext app;
	private User user;

	public LevelUpDialog(Context context) {
		super(context, R.style.Theme_dialog);

		mContext = context;
		setContentView(R.layout.fragment_level_up);

		app = (AppContext) context.getApplicationContext();
		user = app.getUserInfo();

		jinji_btn = (ImageButton) findViewById(R.id.jinji_btn);
		level_icon = (ImageView) findViewById(R.id.level_icon);
		gongxi = (ImageView) findViewById(R.id.gongxi);

		level_icon.setImageResource(Utils.getUserLevelIcon(
				Integer.parseInt(app.getProps("level", "0")), user.getGender()));

		// The back key closes the dialog but a touch outside it does not.
		setCancelable(true);
		setCanceledOnTouchOutside(false);

		initListener();
	}

	private void initListener() {
		jinji_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissed before the callback, so the listener runs with the dialog already
				// closed.
				dismiss();
				if (btnListener != null) {
					btnListener.onClick(v);
				}
			}
		});
	}

	public View.OnClickListener getBtnListener() {
		return btnListener;
	}
}
