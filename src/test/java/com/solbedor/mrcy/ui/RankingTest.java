/*
 * Tests the ranking screen with the Device application, which places the device in 杭州市. The first
 * tab lists nearby players and the second lists all players. open registers twelve players at the
 * game server, signs in as p5 from LoginActivity and opens the ranking. The tests then read each
 * tab's XListView adapter, drag the lists and draw frames to check order, paging, refresh, failure
 * toasts and the back key.
 */
package com.solbedor.mrcy.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.solbedor.mrcy.AppContext;
import com.solbedor.mrcy.Device;
import com.solbedor.mrcy.R;
import com.solbedor.mrcy.StandInTestBase;
import com.solbedor.mrcy.model.User;
import com.solbedor.mrcy.utils.HttpService;
import com.solbedor.mrcy.utils.JsonUtil;
import com.solbedor.mrcy.view.XListView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The app on a device in 杭州市 (Device). */
@Config(application = Device.class, shadows = Device.Geocoding.class)
public class RankingTest extends StandInTestBase {
	MainActivity main;

	/** Registers a player at the game server with the given experience and city (none if null). */
	static User player(String name, int value, String city) {
		// Experience is sent as a string field, and the data in the JSON result is turned into a
		// User.
		Map<String, String> p = new HashMap<String, String>();
		p.put("nickname", name);
		p.put("value", "" + value);
		if (city != null)
			p.put("city", city);
		return JsonUtil.jsonToBean(JsonUtil.getResult(HttpService.doPost(
				"http://203.0.113.10/mrcy/user_register.action", p, null, null)).getData().toString(), User.class);
	}

	/**
	 * 12 players (p0 with 0 experience ... p11 with 1100, the odd ones in 杭州市); p5, who gave no city, signs in
	 * on the device from the sign-in screen; opens the ranking.
	 */
	void open() throws Exception {
		User me = null;
		for (int i = 0; i < 12; i++) {
			User u = player("p" + i, i * 100, i == 5 ? null : i % 2 == 0 ? "苏州市" : "杭州市");
			// Only p5 is kept, as the player who signs in.
			me = i == 5 ? u : me;
		}
		((AppContext) RuntimeEnvironment.getApplication()).saveUserInfo(me);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_btn).performClick();
		// Login finishes its activity once it has signed in; next then starts the activity it
		// asked for.
		waitFor(login::isFinishing);
		main = next(login);
		main.findViewById(R.id.achievement_btn).performClick();
		// A count above two means that rows beyond the header and footer have arrived in both
		// tabs.
		waitFor(() -> tab(1).getCount() > 2 && tab(0).getCount() > 2);
	}

	XListView list(int tab) {
		return (XListView) ((RankingFragment) main.getSupportFragmentManager().findFragmentByTag("RankingFragment"))
				.getChildFragmentManager().getFragments().get(tab).getView();
	}

	ListAdapter tab(int tab) {
		// Any runtime failure while reaching the list, such as a missing fragment, yields null.
		try {
			return list(tab).getAdapter();
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Nicknames listed in the tab (the header and footer left out). */
	String names(int tab) {
		StringBuilder sb = new StringBuilder();
		// Position 0 is the header and the last position is the footer, so only the items between
		// them are read.
		for (int i = 1; i < tab(tab).getCount() - 1; i++)
			sb.append(((User) tab(tab).getItem(i)).getNickname()).append(' ');
		return sb.toString().trim();
	}

	/** A frame the host draws 300 ms on (it runs the pager's scroll). */
	void frame() {
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
	}

	static void drag(View v, float fromY, float toY) {
		// The ten moves spread the drag evenly: going from 350 to 50, each step moves 30 px at 100
		// ms intervals, and the up comes 2 s after the down.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 50, toY, 0));
	}

	@Test
	public void showsGoldAndTabsWithFollowingLine() throws Exception {
		open();
		assertEquals("100", ((TextView) main.findViewById(R.id.gold_btn)).getText().toString());
		View near = main.findViewById(R.id.id_tab_fujin_ly), all = main.findViewById(R.id.id_tab_quanbu_ly);
		assertTrue(near.isSelected());
		assertFalse(all.isSelected());
		all.performClick();
		frame();
		View line = main.findViewById(R.id.id_tab_line);
		// After a frame, the tab line's left margin equals its width, meaning it slid one tab
		// over.
		assertEquals(line.getWidth(), ((LinearLayout.LayoutParams) line.getLayoutParams()).leftMargin);
		assertEquals(1, ((ViewPager) main.findViewById(R.id.id_viewpager)).getCurrentItem());
		assertTrue(all.isSelected());
		assertFalse(near.isSelected());
	}

	@Test
	public void listsPageOneInExperienceOrder() throws Exception {
		open();
		// The nearby tab holds the 杭州市 players and p5; the all tab shows a first page of ten; both
		// are sorted by experience, highest first.
		assertEquals("p11 p9 p7 p5 p3 p1", names(0));
		assertEquals("p11 p10 p9 p8 p7 p6 p5 p4 p3 p2", names(1));
		XListView all = list(1);
		View first = tab(1).getView(1, null, all), seventh = tab(1).getView(7, null, all);
		// rank, title, nickname, experience; the player's own row (p5) marked; gold style for the top three only
		assertEquals("1", ((TextView) first.findViewById(R.id.order_id)).getText().toString());
		assertEquals(R.drawable.n5, shadowOf(first.findViewById(R.id.dengji).getBackground()).getCreatedFromResId());
		assertEquals("称号：贡士", ((TextView) first.findViewById(R.id.haocheng)).getText().toString());
		assertEquals("昵称：p11", ((TextView) first.findViewById(R.id.nickname)).getText().toString());
		assertEquals("积分：1100", ((TextView) first.findViewById(R.id.gold)).getText().toString());
		assertEquals(View.GONE, first.findViewById(R.id.my_icon).getVisibility());
		// Position 7 is p5, the signed-in player: its my_icon is visible while p11's is gone.
		assertEquals(View.VISIBLE, seventh.findViewById(R.id.my_icon).getVisibility());
		int yellow = main.getResources().getColor(R.color.yellow);
		assertEquals(yellow, ((TextView) first.findViewById(R.id.order_id)).getCurrentTextColor());
		assertNotEquals(yellow, ((TextView) seventh.findViewById(R.id.order_id)).getCurrentTextColor());
	}

	@Test
	public void listEndAppendsNextPage() throws Exception {
		open();
		XListView all = list(1);
		// Four upward drags reach the end of the list and load page two: 12 players plus the
		// header and footer make 14.
		for (int i = 0; i < 4; i++)
			drag(all, 350, 50);
		waitFor(() -> tab(1).getCount() == 14);
		assertEquals("p11 p10 p9 p8 p7 p6 p5 p4 p3 p2 p1 p0", names(1));
	}

	@Test
	public void failedLoadMoreIsLoadedAgain() throws Exception {
		// Six extra 杭州市 players with 0 experience make both tabs long enough for the footer to
		// load more.
		for (int i = 0; i < 6; i++)
			player("h" + i, 0, "杭州市");
		open();
		String server = System.getProperty("mrcy.server");
		for (int tab = 0; tab < 2; tab++) {
			final int t = tab, shown = tab(t).getCount(), toasts = ShadowToast.shownToastCount();
			// Nothing listens on port 1, so the load fails with a toast; the next footer click,
			// against the right server, must add rows.
			System.setProperty("mrcy.server", "http://127.0.0.1:1");
			list(t).findViewById(R.id.xlistview_footer_content).performClick();
			waitFor(() -> ShadowToast.shownToastCount() > toasts);
			System.setProperty("mrcy.server", server);
			list(t).findViewById(R.id.xlistview_footer_content).performClick();
			waitFor(() -> tab(t).getCount() > shown);
		}
		// The players h0 to h5, tied at 0, follow the others in the nearby tab and come before p0
		// in the all tab.
		assertEquals("p11 p9 p7 p5 p3 p1 h0 h1 h2 h3 h4 h5", names(0));
		assertEquals("p11 p10 p9 p8 p7 p6 p5 p4 p3 p2 p1 h0 h1 h2 h3 h4 h5 p0", names(1));
	}

	@Test
	public void pullDownRefreshesPageOne() throws Exception {
		open();
		// p12, with 5000 experience, is registered after open and tops the list only after the
		// pull-down refresh; page one stays ten long, so p2 drops off.
		player("p12", 5000, "苏州市");
		drag(list(1), 10, 300);
		waitFor(() -> names(1).startsWith("p12"));
		assertEquals("p12 p11 p10 p9 p8 p7 p6 p5 p4 p3", names(1));
		frame();
		assertEquals(0, list(1).getChildAt(0).getHeight()); // the header hides again
	}

	@Test
	public void failureToasts() throws Exception {
		open();
		// With the game server stopped, a pull-down on the nearby tab must show the network
		// failure toast.
		game.stop();
		drag(list(0), 10, 300);
		waitFor(() -> "失败：网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void backReturnsHome() throws Exception {
		open();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("RankingFragment") == null);
		assertNull(main.findViewById(R.id.id_viewpager));
		assertTrue(main.findViewById(R.id.achievement_btn).isShown());
	}
}
