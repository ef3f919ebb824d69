/*
 * Shows a result card for one idiom: the player's progress after the +10 experience just earned,
 * the coin reward, the idiom's text fields, and an optional voice recording. The constructor binds
 * views, sizes the window and wires buttons, but the fields stay empty until setIdiom supplies an
 * Idiom and reruns initDate. Both bottom buttons dismiss the dialog and then forward the click to
 * the listener set through setBtnListener. The recording player is released in onStop.
 */
package com.solbedor.mrcy.ui;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbedor.mrcy.AppContext;
import com.solbedor.mrcy.R;
import com.solbedor.mrcy.model.Idiom;
import com.solbedor.mrcy.model.User;
import com.solbedor.mrcy.utils.ADUtils;
import com.solbedor.mrcy.utils.Utils;
import com.solbedor.mrcy.view.roundcornerprogressbar.RoundCornerProgressBar;

public class MenuDialog extends Dialog {

	private Idiom idiom;
	private TextView pinyin, chuchu_text, lizi_text, yufa_text;
	private Button radio_btn, close_btn;
	private TextView jiexi_text, idiom_tv, jinji_tv, add_val_text;
	private RoundCornerProgressBar jindu_pb;
	private TextView jindu_text, diangu_text;
	private Button btn_left, btn_right;
	private String voicePath;
	private MediaPlayer mMediaPlayer = null;
	private View.OnClickListener btnListener;
	private User user;
	private RelativeLayout mAdContainer;

	public void setBtnListener(View.OnClickListener btnListener) {
		this.btnListener = btnListener;
	}

	private AppContext app;
	private Activity mContext;

	public MenuDialog(Activity context) {
		super(context, R.style.Theme_dialog);
		mContext = context;

		setContentView(R.layout.fragment_next_dig);
		app = (AppContext) context.getApplicationContext();
		user = app.getUserInfo();
		mAdContainer = ((RelativeLayout) findViewById(R.id.adcontainer));

		radio_btn = ((Button) findViewById(R.id.radio_btn));
		close_btn = ((Button) findViewById(R.id.close_btn));
		btn_left = ((Button) findViewById(R.id.paiheng_btn));
		btn_right = ((Button) findViewById(R.id.qianjin_btn));
		jiexi_text = ((TextView) findViewById(R.id.jiexi_text));
		idiom_tv = ((TextView) findViewById(R.id.idiom_tv));
		pinyin = ((TextView) findViewById(R.id.pinyin));
		jinji_tv = ((TextView) findViewById(R.id.jinji_tv));
		add_val_text = ((TextView) findViewById(R.id.add_val_text));
		jindu_pb = ((RoundCornerProgressBar) findViewById(R.id.jindu_pb));
		jindu_text = ((TextView) findViewById(R.id.jindu_text));
		diangu_text = ((TextView) findViewById(R.id.diangu_text));
		chuchu_text = ((TextView) findViewById(R.id.chuchu_text));
		lizi_text = ((TextView) findViewById(R.id.lizi_text));
		yufa_text = ((TextView) findViewById(R.id.yufa_text));

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Sized from the app's stored dimensions, e.g. 1080 by 1920 gives an 864 by 1152 window.
		lp.width = (int) (app.getWidth() * 0.8); // 宽度
		lp.height = (int) (app.getHeight() * 0.6); // 高度
		dialogWindow.setAttributes(lp);

		// idiom is still null at this point, so this call fills nothing; setIdiom repeats it once
		// data exists.
		initDate();
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		initListener();
		
		ADUtils.bandAd(mContext, mAdContainer);
	}

	private void initDate() {
		if (idiom != null) {
			// content_position is a string property that defaults to "0" and must parse as an
			// integer.
			int content_position = Integer.parseInt(
					app.getProps("content_position", "0"));
			// The user is read again so progress reflects the latest stored value, not the one
			// captured in the constructor.
			user = ((AppContext) mContext.getApplicationContext())
					.getUserInfo();
			// Progress and level are computed for the value plus 10, matching the "+10" experience
			// shown below.
			int Max = Utils.getUserMaxProgressVal(user.getValue() + 10);
			int progressVal = Utils.getUserProgressVal(user.getValue() + 10);
			jindu_pb.setMax(Max);
			jindu_pb.setProgress(progressVal);
			jindu_text.setText(progressVal + "/" + Max);
			// The coin reward is 10 minus twice content_position plus the level reached, e.g.
			// position 1 and level 3 give 10 - 2 + 3 = 11.
			add_val_text.setText("经验：+10" + "  金币：+" + (10 - content_position * 2 + Utils.getUserLevel(user.getValue() + 10) * 1));
			idiom_tv.setText(idiom.getIdiom());
			pinyin.setText(idiom.getPinyin());
			jiexi_text.setText(idiom.getJieshi());
			chuchu_text.setText(idiom.getChuchu());
			lizi_text.setText(idiom.getLizi());
			yufa_text.setText(idiom.getYufa());

			// Empty fields are set to GONE so they take no space in the layout.
			if (TextUtils.isEmpty(idiom.getIdiom())) {
				idiom_tv.setVisibility(View.GONE);
			}
			if (TextUtils.isEmpty(idiom.getPinyin())) {
				pinyin.setVisibility(View.GONE);
			}
			if (TextUtils.isEmpty(idiom.getJieshi())) {
				jiexi_text.setVisibility(View.GONE);
			}
			if (TextUtils.isEmpty(idiom.getChuchu())) {
				chuchu_text.setVisibility(View.GONE);
			}
			if (TextUtils.isEmpty(idiom.getLizi())) {
				lizi_text.setVisibility(View.GONE);
			}
			if (TextUtils.isEmpty(idiom.getYufa())) {
				yufa_text.setVisibility(View.GONE);
			}
			diangu_text.setText("【典故】：" + idiom.getContent());

			if (!TextUtils.isEmpty(idiom.getLuyin())) {
				radio_btn.setVisibility(View.VISIBLE);
				voicePath = idiom.getLuyin();
			} else {
				// INVISIBLE keeps the button's space, so the layout does not shift when there is
				// no recording.
				radio_btn.setVisibility(View.INVISIBLE);
			}
		}
	}

	private void initListener() {
		radio_btn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				doPlay(voicePath);
			}

		});
		close_btn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		// Dismisses before forwarding, so the shared listener runs after the dialog has closed and
		// can tell the two buttons apart by v.getId().
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (btnListener != null) {
					btnListener.onClick(v);
				}
			}
		});
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (btnListener != null) {
					btnListener.onClick(v);
				}
			}
		});
	}

	public Idiom getIdiom() {
		return idiom;
	}

	public void setIdiom(Idiom dataBean) {
		this.idiom = dataBean;
		initDate();
	}

	public View.OnClickListener getBtnListener() {
		return btnListener;
	}

	/**
	 * Works as a toggle. A tap while a recording plays stops and resets it. Otherwise the player
	 * is created once, reset and prepared synchronously from voicePath, then started. Load
	 * failures are printed and nothing plays.
	 */
	private void doPlay(String voicePath) {
		if (!TextUtils.isEmpty(voicePath)) {
			try {
				if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
					mMediaPlayer.stop();
					mMediaPlayer.reset();
					return;
				}
				if (mMediaPlayer == null) {
					mMediaPlayer = new MediaPlayer();
				}
				mMediaPlayer.reset();
				mMediaPlayer.setDataSource(voicePath);
				mMediaPlayer.prepare();
			} catch (Exception e) {
				e.printStackTrace();
				// 录音无法加载时不播放
				return;
			}
			mMediaPlayer.start();
			mMediaPlayer
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
						}
					});
			// Stopping and resetting on completion leaves the player idle, so the next tap goes
			// through the setDataSource path again.
			mMediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							mp.stop();
							mp.reset();
						}
					});
			mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					mp.stop();
					mp.reset();
					return false;
				}
			});
		}
	}

	/**
	 * Clearing the field after release makes a later doPlay build a new player.
	 */
	private void release() {
		if (mMediaPlayer != null) {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
				mMediaPlayer.reset();
			}
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	@Override
	protected void onStop() {
		release();
		super.onStop();
	}
}
