package com.solbedor.mrcy.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.google.gson.JsonObject;
import com.solbedor.mrcy.AppContext;
import com.solbedor.mrcy.R;
import com.solbedor.mrcy.StandInTestBase;
import com.solbedor.mrcy.model.User;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in screen: plain, QQ, Weibo and mobile sign-in, failures, and the signed-in route. */
public class SignInTest extends StandInTestBase {

	@After
	public void clearSignIn() {
		System.clearProperty("standin.signin");
		System.clearProperty("standin.weibo.expires");
	}

	/**
	 * `setup()` carries the activity through create, start and resume, so its views exist and
	 * accept clicks.
	 */
	private static LoginActivity start() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/** Taps a sign-in button and returns the home screen it opens. */
	private static MainActivity signIn(int button) throws Exception {
		// After the tap the test waits for the login screen to finish, then takes the activity it
		// opened; the `start_btn` check proves that activity has the home layout.
		LoginActivity login = start();
		login.findViewById(button).performClick();
		waitFor(login::isFinishing);
		MainActivity main = next(login);
		assertNotNull(main.findViewById(R.id.start_btn));
		return main;
	}

	private String user(String key) {
		// Exactly one player must be registered, so each caller signs in once; a key the server
		// never stored gives null.
		assertEquals(1, game.users().size());
		JsonObject u = game.users().get(0);
		return u.has(key) ? u.get(key).getAsString() : null;
	}

	@Test
	public void loginButtonRegistersAndOpensHome() throws Exception {
		signIn(R.id.login_btn);
		AppContext app = (AppContext) RuntimeEnvironment.getApplication();
		// The app keeps the id the server assigned on registration.
		assertEquals(user("id"), String.valueOf(app.getUserInfo().getId()));
		assertTrue(app.getProps("isLogin", false));
	}

	@Test
	public void guestStartFromHomeRegistersAndOpensGame() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.start_btn).performClick();
		// With no earlier sign-in, home's start button registers a guest before the game fragment
		// appears.
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("GameFragment") != null);
		assertEquals(user("id"), String.valueOf(((AppContext) main.getApplication()).getUserInfo().getId()));
	}

	@Test
	public void failureToastsAndStays() {
		// With the server stopped, the request cannot connect.
		game.stop();
		LoginActivity login = start();
		login.findViewById(R.id.login_btn).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertEquals(View.GONE, login.findViewById(R.id.loading).getVisibility());

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.start_btn).performClick();
		// The count is 2 because the login toast is never reset and still counts.
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("失败：网络连接失败", ShadowToast.getTextOfLatestToast());
		assertNull(main.getSupportFragmentManager().findFragmentByTag("GameFragment"));
	}

	@Test
	public void qqSignInEndsOnHome() throws Exception {
		signIn(R.id.qq_login);
		assertEquals("qq_A1B2C3D4E5F60718293A4B5C6D7E8F90", user("loginName"));
		assertEquals("QQ玩家", user("nickname"));
		assertEquals("男", user("gender"));
		assertEquals("http://127.0.0.1/qq/avatar_100.png", user("avatar"));
	}

	@Test
	public void weiboSignInEndsOnHome() throws Exception {
		signIn(R.id.weibo);
		assertEquals("wb_1000000001", user("loginName"));
		assertEquals("微博玩家", user("nickname"));
		assertEquals("男", user("gender"));
	}

	@Test
	public void cancelledAndFailedSignInToastAndLeaveTheScreen() {
		// Each row holds the property value, the expected toast after QQ (index 1) and the
		// expected toast after Weibo (index 2); `i` picks both the button and the column. The QQ
		// and Weibo texts differ in the spacing around the colon.
		String[][] cases = { { "cancel", "取消", "已取消" }, { "fail", "失败: sign-in refused", "失败 : sign-in refused" } };
		for (String[] c : cases) {
			System.setProperty("standin.signin", c[0]);
			for (int i = 1; i <= 2; i++) {
				LoginActivity login = start();
				login.findViewById(i == 1 ? R.id.qq_login : R.id.weibo).performClick();
				waitFor(() -> ShadowToast.getLatestToast() != null);
				assertEquals(c[i], ShadowToast.getTextOfLatestToast());
				assertEquals(View.GONE, login.findViewById(R.id.loading).getVisibility());
				assertFalse(login.isFinishing());
				// Without the reset, the next round's wait would see this toast and pass at once.
				ShadowToast.reset();
			}
		}
		assertTrue(game.users().isEmpty());
	}

	@Test
	public void weiboExpiredTokenAndFailedInfoRequestLeaveTheScreen() throws Exception {
		// "0" sets the expiry to the moment the token is parsed, so `isSessionValid` is already
		// false.
		System.setProperty("standin.weibo.expires", "0");
		LoginActivity login = start();
		login.findViewById(R.id.weibo).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("验证失败", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, login.findViewById(R.id.loading).getVisibility());

		// a token that runs out before the user-info request is answered
		System.setProperty("standin.weibo.expires", "1");
		// "1" makes the token valid for 1000 ms after parsing.
		login.findViewById(R.id.weibo).performClick();
		// Main-looper tasks run one at a time and stop at the success toast, so the posted
		// user-info request has not run yet.
		while (!"验证成功".equals(ShadowToast.getTextOfLatestToast()))
			shadowOf(Looper.getMainLooper()).runOneTask();
		// Sleeping 1100 ms, past the 1000 ms lifetime, lets the token expire before `idle` runs
		// the request.
		Thread.sleep(1100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("失败 : invalid_access_token", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, login.findViewById(R.id.loading).getVisibility());
		assertFalse(login.isFinishing());
		assertTrue(game.users().isEmpty());
	}

	@Test
	public void mobileRegistrationSignsInWithSj() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		// The register screen pre-fills this number, as the next assertions check.
		shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13800000000");
		LoginActivity login = start();
		login.findViewById(R.id.wechat_login).performClick();
		// The `wechat_login` button opens registration for a result with request code 101.
		ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(101, asked.requestCode);
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, asked.intent).setup().get();
		EditText phone = reg.findViewById(R.id.phoneNumber);
		assertEquals("13800000000", phone.getText().toString());

		// A blank, whitespace-only number is refused and the screen stays open.
		phone.setText(" ");
		reg.findViewById(R.id.login_btn).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		assertFalse(reg.isFinishing());

		phone.setText("13912345678");
		((EditText) reg.findViewById(R.id.nickname)).setText("小明");
		reg.findViewById(R.id.login_btn).performClick();
		assertEquals(102, shadowOf(reg).getResultCode());
		// The test delivers the register screen's result code 102 to the login screen by hand.
		shadowOf(login).receiveResult(asked.intent, shadowOf(reg).getResultCode(), null);
		waitFor(login::isFinishing);
		// The login name is "sj_" followed by the typed number.
		assertEquals("sj_13912345678", user("loginName"));
		assertEquals("小明", user("nickname"));
	}

	@Test
	public void signedInUserGoesStraightHomeWhichChecksForUpdate() throws Exception {
		AppContext app = (AppContext) RuntimeEnvironment.getApplication();
		User user = new User();
		user.setOpenId("13912345678");
		// A saved user together with `isLogin` makes the login screen finish at once without
		// showing its buttons.
		app.saveUserInfo(user);
		app.setProps("isLogin", true);
		LoginActivity login = start();
		assertTrue(login.isFinishing());
		assertNull(login.findViewById(R.id.login_btn));
		// `checks` is a static counter, so the test compares against the value read before the
		// call rather than against zero.
		int checks = BDAutoUpdateSDK.checks;
		next(login);
		assertEquals(checks + 1, BDAutoUpdateSDK.checks);
	}
}
