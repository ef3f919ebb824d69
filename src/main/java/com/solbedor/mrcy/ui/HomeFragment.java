/*
 * Home screen fragment that sets up the start, music, ranking and tutorial buttons. On start it
 * either enters the game at once or first registers the player with the server. Registration
 * builds form parameters from any stored openId and token and any cached location, then posts them
 * on a background thread. dealDate turns the JSON reply into a message for userHandler, which
 * hides the loading overlay and then either shows the error or adds GameFragment. The user field
 * is read in onCreate and replaced when the server returns a user.
 */
package com.solbedor.mrcy.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.solbedor.mrcy.R;
import com.solbedor.mrcy.model.Loc;
import com.solbedor.mrcy.model.Result;
import com.solbedor.mrcy.model.User;
import com.solbedor.mrcy.utils.HttpService;
import com.solbedor.mrcy.utils.JsonUtil;
import com.solbedor.mrcy.utils.ToastUtils;
import com.solbedor.mrcy.utils.Typefaces;
import com.solbedor.mrcy.view.Titanic;
import com.solbedor.mrcy.view.TitanicTextView;

import java.util.HashMap;
import java.util.Map;

public class HomeFragment extends BaseFragment {

	private ImageButton music_btn;
	private ImageButton achievement_btn;
	private ImageButton teach_btn;
	private Button start_btn;
	private View loading;
	private Titanic titanic;

	/**
	 * Cached copy of the stored user; its id decides in doLogin whether registration is needed.
	 */
	private User user;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_home);
		user = app.getUserInfo();
	}

	@SuppressLint("HandlerLeak")
	Handler userHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Called for both outcomes; when doLogin sends what 1 directly the overlay was never
			// shown, and the visibility check makes this a no-op.
			dismissLoading();
			switch (msg.what) {
			case 0:
				if (msg.obj != null) {
					ToastUtils.showToast(mContext, "失败：" + msg.obj.toString(),
							Toast.LENGTH_SHORT);
				}
				break;
			case 1:// 注册成功，进入游戏
				addFragment(new GameFragment());
				break;
			}
		}
	};

	@Override
	protected void initViews() {
		start_btn = $(R.id.start_btn);
		music_btn = $(R.id.music_btn);
		achievement_btn = $(R.id.achievement_btn);
		teach_btn = $(R.id.teach_btn);
		loading = $(R.id.loading);

		start_btn.setTypeface(Typefaces
				.get(mContext, getString(R.string.minixingkai)));
		start_btn.setText(R.string.start_btn);
		// The icon reflects the stored voice flag when the views are set up; the click handler
		// keeps it in step afterwards.
		if (app.isVoice()) {
			music_btn.setImageResource(R.drawable.btn_music_on);
		} else {
			music_btn.setImageResource(R.drawable.btn_music_off);
		}

		start_btn.setOnClickListener(clickListener);
		music_btn.setOnClickListener(clickListener);
		achievement_btn.setOnClickListener(clickListener);
		teach_btn.setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			((MainActivity) mContext).playSound(1);
			switch (v.getId()) {
			case R.id.start_btn:
				doLogin();
				break;
			case R.id.music_btn:
				// The icon is chosen from the flag value before it is inverted: if voice was on,
				// the off icon is shown and the flag then becomes false.
				if (app.isVoice()) {
					((ImageButton) v).setImageResource(R.drawable.btn_music_off);
				} else {
					((ImageButton) v).setImageResource(R.drawable.btn_music_on);
				}
				// The stored flag is toggled first, so MainActivity.switchPlayer is called with
				// the new setting already saved.
				app.setVoice(!app.isVoice());
				((MainActivity) mContext).switchPlayer();
				break;
			case R.id.achievement_btn:
				addFragment(new RankingFragment());
				break;

			case R.id.teach_btn:
				addFragment(new TeachFragment());
				break;
			}
		}
	};

	/******************** 初始化游客 ********************/
	protected void doLogin() {
		// A positive id means the server already assigned this user, so the game starts without a
		// request; an id of 0 or less triggers guest registration.
		if (user.getId() > 0) {
			// 已经注册用户，直接开始游戏
			userHandler.sendEmptyMessage(1);
		} else {
			// 注册游客
			final Map<String, String> params = new HashMap<String, String>();
			// Credentials are sent only when both openId and token are present; otherwise the
			// request carries location alone, or no fields at all if no location is cached.
			if (user.getOpenId() != null && user.getToken() != null) {
				params.put("token", user.getToken());
				params.put("openId", user.getOpenId());
			}
			Loc locInfo = app.getLocInfo();
			if (locInfo != null) {
				params.put("province", locInfo.getProvince());
				params.put("city", locInfo.getCity());
				params.put("district", locInfo.getDistrict());
				params.put("street", locInfo.getStreet());
				params.put("streetNumber", locInfo.getStreetNumber());
				params.put("address", locInfo.getAddress());
				params.put("longitude", locInfo.getLongitude() + "");
				params.put("latitude", locInfo.getLatitude() + "");
			}
			// 显示加载中提示
			showLoading();
			// The POST blocks, so it runs on a new thread, and dealDate runs on that same thread
			// with the reply.
			new Thread(new Runnable() {
				public void run() {
					String res = HttpService.doPost("http://203.0.113.10/mrcy/user_register.action",
							params, null, null);
					dealDate(res);
				}
			}).start();

		}

	}

	/**
	 * Touches no views: it only updates the user and the stored profile, then signals userHandler.
	 * Code 1 means success; any other code passes the server's msg text as what 0.
	 */
	protected void dealDate(String res) {
		Result result = JsonUtil.getResult(res);
		if (result.getCode() == 1) {
			// 成功
			User _user = JsonUtil.jsonToBean(result.getData().toString(),
					User.class);
			// A null parse keeps the previous user but still proceeds to the game.
			if (_user != null) {
				user = _user;
				app.saveUserInfo(user);
			}
			Message msg = Message.obtain();
			msg.what = 1;
			userHandler.sendMessage(msg);
		} else {
			Message msg = Message.obtain();
			msg.what = 0;
			msg.obj = result.getMsg();
			userHandler.sendMessage(msg);
		}
	}

	/******************** 初始化游客 end ********************/

	/******************** loading dialog ********************/
	private void showLoading() {
		// The visibility guard keeps a second call from starting another Titanic animation on the
		// same text view.
		if (loading.getVisibility() == View.GONE) {
			loading.setVisibility(View.VISIBLE);
			TitanicTextView tv = (TitanicTextView) loading
					.findViewById(R.id.my_text_view);
			tv.setText(getText(R.string.app_name));
			tv.setTypeface(Typefaces.get(mContext,
					getString(R.string.minixingkai)));
			titanic = new Titanic();
			titanic.start(tv);
		}
	}

	private void dismissLoading() {
		// Stops the animation before hiding the overlay; does nothing if the overlay is already
		// gone.
		if (loading.getVisibility() == View.VISIBLE) {
			titanic.cancel();
			loading.setVisibility(View.GONE);
		}
	}

	/******************** loading dialog end ********************/
}
