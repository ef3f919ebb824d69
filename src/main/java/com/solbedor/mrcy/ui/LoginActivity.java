/*
 * Login screen that sends an already logged-in user straight to MainActivity, or lets them sign in
 * as a guest, through phone registration, with QQ or with Weibo. Each third-party path first saves
 * an openId, token and profile fields into the app's stored user, then calls doLogin with a tag
 * ("qq", "wb" or "sj"). doLogin posts the id, credentials and cached location to the server on a
 * background thread, and dealDate hands the outcome to userHandler. On success the returned user
 * and the isLogin flag are saved and MainActivity starts; on failure the server message is shown.
 * Both SDK flows rely on onActivityResult passing results back to them.
 */
package com.solbedor.mrcy.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.solbedor.mrcy.R;
import com.solbedor.mrcy.Util;
import com.solbedor.mrcy.model.Loc;
import com.solbedor.mrcy.model.Result;
import com.solbedor.mrcy.model.User;
import com.solbedor.mrcy.utils.AccessTokenKeeper;
import com.solbedor.mrcy.utils.HttpService;
import com.solbedor.mrcy.utils.JsonUtil;
import com.solbedor.mrcy.utils.SIMCardInfo;
import com.solbedor.mrcy.utils.ToastUtils;
import com.solbedor.mrcy.utils.Typefaces;
import com.solbedor.mrcy.view.Titanic;
import com.solbedor.mrcy.view.TitanicTextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	private Context mContext;
	private User user;
	private View loading;
	private Titanic titanic;
	private Button login_btn;

	// QQ
	public static Tencent mTencent;
	private UserInfo mInfo;
	// 微博
	private static boolean isServerSideLogin = false;
	/**
	 * Weibo token from the last authorization; its uid is stored as the user's openId.
	 */
	private Oauth2AccessToken mAccessToken;
	private AuthInfo mAuthInfo;
	/**
	 * Kept so onActivityResult can forward the SSO result to it.
	 */
	private SsoHandler mSsoHandler;
	private UsersAPI mUsersAPI;
	// 移动
	private SIMCardInfo sim;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		user = app.getUserInfo();
		// The login UI is shown unless a saved user with an openId exists and the isLogin flag is
		// true. Otherwise the activity opens MainActivity and finishes, and loading and login_btn
		// stay null.
		if (user == null || user.getOpenId() == null || !app.getProps("isLogin", false)) {
			// 进入登录界面
			setContentView(R.layout.activity_login);
			loading = findViewById(R.id.loading);
			login_btn = (Button) findViewById(R.id.login_btn);
			login_btn.setTypeface(Typefaces
					.get(mContext, getString(R.string.minixingkai)));
		} else {
			// 已登录进入游戏界面
			startActivity(new Intent(LoginActivity.this, MainActivity.class));
			finish();
		}
	}

	@SuppressLint("HandlerLeak")
	Handler userHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissLoading();
			switch (msg.what) {
			case 0:
				if (msg.obj != null) {
					ToastUtils.showToast(mContext, "" + msg.obj.toString(),
							Toast.LENGTH_SHORT);
				}
				break;
			case 1:// 注册成功，进入游戏
				startActivity(new Intent(mContext, MainActivity.class));
				finish();
				break;
			}
		}
	};

	/******************** loading dialog ********************/
	private void showLoading() {
		// The visibility guard keeps repeated calls, such as a second login tap, from starting
		// another animation.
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
		if (loading.getVisibility() == View.VISIBLE) {
			titanic.cancel();
			loading.setVisibility(View.GONE);
		}
	}

	/******************** loading dialog end ********************/

	/** QQ登录 */
	IUiListener loginListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			// The token and openId are set on mTencent first, because updateUserInfo only requests
			// the profile once the session is valid.
			initOpenidAndToken(values);
			updateUserInfo();
		}
	};

	/**
	 * login_btn logs in with a null tag, so no third-party credentials are sent even if some are
	 * saved; wechat_login starts the phone registration flow.
	 */
	public void onClickLogin(View view) {
		switch (view.getId()) {
		case R.id.qq_login:
			loginQQ();
			break;
		case R.id.weibo:
			loginSinaWeibo();
			break;
		case R.id.wechat_login:
			loginMobile();
			break;
		case R.id.login_btn:
			doLogin(null);
			break;
		}
	}

	/******************** 移动登录 ********************/
	private void loginMobile() {
		// The device number, when readable, is saved as nativePhoneNumber before RegisterActivity
		// opens; request code 101 lets onActivityResult tell this result apart from the SDK ones.
		sim = new SIMCardInfo(this);
		if (sim != null && !TextUtils.isEmpty(sim.getNativePhoneNumber())) {
			app.setProps("nativePhoneNumber", sim.getNativePhoneNumber());
		}
		startActivityForResult(new Intent(mContext, RegisterActivity.class),
				101);
	}

	/******************** 移动登录 end ********************/

	/******************** 微博登录 ********************/
	private void loginSinaWeibo() {
		// The overlay stays up until AuthListener or mListener reports an outcome.
		showLoading();
		// 创建微博实例
		mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		mSsoHandler = new SsoHandler(LoginActivity.this, mAuthInfo);
		mSsoHandler.authorize(new AuthListener());
	}

	/**
	 * 手机注册、QQ 授权或微博 SSO 授权的 Activity 返回时调用。
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// From the registration screen only result code 102 counts and logs in with tag sj; any
		// other code is ignored. All other request codes are offered to whichever SDK objects have
		// been created.
		if (requestCode == 101) {
			if (resultCode == 102)
				doLogin("sj");
		} else {
			if (mTencent != null) {
				Tencent.onActivityResultData(requestCode, resultCode, data,
						loginListener);
			}
			// SSO 授权回调
			// 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResults
			if (mSsoHandler != null) {
				mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 微博认证授权回调类。
	 * 1. SSO 授权时，需要在 onActivityResult 中调用 {@link SsoHandler#authorizeCallBack} 后，
	 * 该回调才会被执行。
	 * 2. 非 SSO 授权时，当授权结束后，该回调就会被执行。
	 * 当授权成功后，请保存该 access_token、expires_in、uid 等信息到 SharedPreferences 中。
	 */
	class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			// Only a valid session goes on: the uid and token are saved as openId and token, and
			// the uid, parsed as a long, is used to fetch the Weibo profile.
			if (mAccessToken.isSessionValid()) {
				// 创建用户信息接口
				mUsersAPI = new UsersAPI(LoginActivity.this, "YOUR_WEIBO_APP_KEY",
						mAccessToken);
				// 保存 Token 到 SharedPreferences
				AccessTokenKeeper.writeAccessToken(LoginActivity.this,
						mAccessToken);
				Toast.makeText(LoginActivity.this, "验证成功", Toast.LENGTH_SHORT)
						.show();
				// openId 验证身份
				User user = app.getUserInfo();
				user.setOpenId(mAccessToken.getUid());
				user.setToken(mAccessToken.getToken());
				app.saveUserInfo(user);
				// 获取用户信息接口
				long uid = Long.parseLong(mAccessToken.getUid());
				mUsersAPI.show(uid, mListener);
			} else {
				dismissLoading();
				Toast.makeText(LoginActivity.this, "验证失败", Toast.LENGTH_SHORT)
						.show();
			}
		}

		@Override
		public void onCancel() {
			dismissLoading();
			Toast.makeText(LoginActivity.this, "已取消", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			dismissLoading();
			Toast.makeText(LoginActivity.this, "失败 : " + e.getMessage(),
					Toast.LENGTH_LONG).show();
		}
	}

	/** 微博 OpenAPI 回调接口 */
	private RequestListener mListener = new RequestListener() {
		@Override
		public void onComplete(String response) {
			// Copies the Weibo nickname, gender, name and large avatar into the saved user, then
			// logs in with tag wb. For that tag doLogin maps the gender code m to 男 and any other
			// value to 女.
			com.sina.weibo.sdk.openapi.models.User sinaUser = com.sina.weibo.sdk.openapi.models.User
					.parse(response);
			// 保存用户信息
			User user = app.getUserInfo();
			user.setNickname(sinaUser.screen_name);
			user.setGender(sinaUser.gender);
			user.setName(sinaUser.name);
			user.setAvatar(sinaUser.avatar_hd);
			app.saveUserInfo(user);
			doLogin("wb");
		}

		@Override
		public void onWeiboException(WeiboException e) {
			dismissLoading();
			Toast.makeText(LoginActivity.this, "失败 : " + e.getMessage(),
					Toast.LENGTH_LONG).show();
		}
	};

	/******************** 微博登录 end ********************/

	/******************** QQ登录 ********************/
	private void loginQQ() {
		showLoading();
		// 在腾讯开放平台申请的AppID
		if (mTencent == null) {
			// The Tencent instance is static and created once, so it is shared across instances of
			// this activity.
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		}
		// 如果session无效，开始登录授权
		// 把loginListener传入，在对应的回调中会调用doComplete(JSONObject values)
		if (!mTencent.isSessionValid()) {
			mTencent.login(this, "all", loginListener);
		} else {
			// An existing valid session is logged out and authorization starts over, so every tap
			// asks the user to authorize again.
			mTencent.logout(LoginActivity.this);
			mTencent.login(this, "all", loginListener);
		}
	}

	/**
	 * 保存QQ登录返回的openid和token
	 */
	public static void initOpenidAndToken(JSONObject jsonObject) {
		// Static because it only touches the static mTencent. Credentials are applied only if all
		// three fields are non-empty; a missing key throws, and any exception is caught and
		// ignored, leaving mTencent as it was.
		try {
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(token, expires); // 设置access token
															// 和 过期时间
				mTencent.setOpenId(openId); // 设置openid
			}
		} catch (Exception e) {
		}
	}

	/**
	 * qq获取登录用户信息
	 */
	private void updateUserInfo() {
		// Does nothing unless initOpenidAndToken left the session valid.
		if (mTencent != null && mTencent.isSessionValid()) {
			IUiListener listener = new IUiListener() {
				@Override
				public void onCancel() {
				}

				@Override
				public void onComplete(final Object response) {
					// The raw response goes to mHandler, which casts it to JSONObject and saves
					// the profile.
					Message msg = new Message();
					msg.obj = response;
					msg.what = 0;
					mHandler.sendMessage(msg);
				}

				@Override
				public void onError(UiError e) {
					ToastUtils.showToast(mContext, "失败", Toast.LENGTH_SHORT);
				}
			};
			mInfo = new UserInfo(LoginActivity.this,
					mTencent.getQQToken());
			mInfo.getUserInfo(listener);
		}
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Saves the QQ profile plus the openId and access token held by mTencent into the
			// stored user, then logs in with tag qq. A null response does nothing.
			if (msg.what == 0) {
				JSONObject json = (JSONObject) msg.obj;
				if (json != null) {
					// 保存用户信息
					User user = app.getUserInfo();
					user.setNickname(json.optString("nickname"));
					user.setGender(json.optString("gender"));
					user.setProvince(json.optString("province"));
					user.setCity(json.optString("city"));
					user.setAvatar(json.optString("figureurl_qq_2"));
					user.setOpenId(mTencent.getOpenId());
					user.setToken(mTencent.getAccessToken());
					app.saveUserInfo(user);
					doLogin("qq");
				}
			}
		}
	};

	/**
	 * 登录Listener
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			// Null and empty JSON responses are both reported as failure and never reach
			// doComplete; only a non-empty JSONObject is passed on.
			if (null == response) {
				ToastUtils.showToast(mContext, "登录失败", Toast.LENGTH_LONG);
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				ToastUtils.showToast(mContext, "登录失败", Toast.LENGTH_LONG);
				return;
			}
			doComplete(jsonResponse);
		}

		/**
		 * Empty hook that loginListener overrides.
		 */
		protected void doComplete(JSONObject values) {
		}

		@Override
		public void onError(UiError e) {
			Util.toastMessage(LoginActivity.this, "失败: " + e.errorDetail);
			dismissLoading();
		}

		@Override
		public void onCancel() {
			Util.toastMessage(LoginActivity.this, "取消");
			dismissLoading();
			if (isServerSideLogin) {
				isServerSideLogin = false;
			}
		}
	}

	/******************** QQ登录 end ********************/

	/******************** 登录 doLogin ********************/
	protected void doLogin(String tag) {
		// Builds the register request: the server id when one is known, third-party fields only
		// when a tag is given and both openId and token are saved, and the cached location if any.
		// loginName joins tag and openId, so tag qq with openId abc gives qq_abc.
		final Map<String, String> params = new HashMap<String, String>();
		User user = app.getUserInfo();
		if (user.getId() > 0) {
			params.put("id", String.valueOf(user.getId()));
		}
		if (user.getOpenId() != null && user.getToken() != null) {
			String gender = user.getGender();
			if (tag != null && tag.equals("wb")) {
				if (gender.equals("m")) {
					gender = "男";
				} else {
					gender = "女";
				}
			}
			if (tag != null) {
				// Concatenating with an empty string sends a null field as the text null instead
				// of leaving it out.
				params.put("token", user.getToken() + "");
				params.put("openId", user.getOpenId() + "");
				params.put("nickname", user.getNickname() + "");
				params.put("gender", gender + "");
				params.put("avatar", user.getAvatar() + "");
				params.put("loginName", tag + "_" + user.getOpenId());
			}
		}
		Loc locInfo = app.getLocInfo();
		if (locInfo != null) {
			params.put("province", locInfo.getProvince() + "");
			params.put("city", locInfo.getCity() + "");
			params.put("district", locInfo.getDistrict() + "");
			params.put("street", locInfo.getStreet() + "");
			params.put("streetNumber", locInfo.getStreetNumber() + "");
			params.put("address", locInfo.getAddress() + "");
			params.put("longitude", locInfo.getLongitude() + "");
			params.put("latitude", locInfo.getLatitude() + "");
		}
		// 显示加载中提示
		showLoading();
		// The blocking POST runs on a new thread; dealDate then runs on that thread and reaches
		// the UI only through userHandler.
		new Thread(new Runnable() {
			public void run() {
				String res = HttpService.doPost("http://203.0.113.10/mrcy/user_register.action",
						params, null, null);
				dealDate(res);
			}
		}).start();
	}

	/**
	 * Any code other than 1 passes the server msg as what 0. On success the user parsed from data
	 * replaces the stored one and isLogin is set, which lets onCreate skip this screen next time.
	 */
	protected void dealDate(String res) {
		Result result = JsonUtil.getResult(res);
		if (result.getCode() == 1) {
			// 成功
			User user = JsonUtil.jsonToBean(result.getData().toString(),
					User.class);
			app.setProps("isLogin", true);
			app.saveUserInfo(user);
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

	/******************** 登录 doLogin ********************/
}
