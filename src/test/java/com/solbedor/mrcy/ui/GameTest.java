/*
 * Drives MainActivity's game screen in Robolectric against the GameServer started by
 * StandInTestBase. Each test taps start and waits for riddle text, then taps grid cells, help and
 * dialog buttons. It then checks the text on screen, the gold count and the player record held by
 * the server. Helpers find views inside the fragment tagged GameFragment, look up characters in
 * the input RecyclerView and read the latest dialog; idle runs the main looper after each tap so
 * that posted work settles. The first riddle is answered by IDIOMS[0] and the next one begins with
 * 楚国.
 */
package com.solbedor.mrcy.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.media.SoundPool;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solbedor.mrcy.AppConstants;
import com.solbedor.mrcy.R;
import com.solbedor.mrcy.StandInTestBase;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The game screen from home's start button against the game server stand-in. */
public class GameTest extends StandInTestBase {
	/**
	 * The answers in the order the server serves its riddles; allDoneShowsOverlay answers all six
	 * to reach the end.
	 */
	private static final String[] IDIOMS = { "守株待兔", "画蛇添足", "亡羊补牢", "刻舟求剑", "掩耳盗铃", "拔苗助长" };
	private MainActivity main;

	/**
	 * The riddle arrives from the server after the fragment shows, so the wait lasts until its
	 * text is non-empty.
	 */
	private void startGame() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tap(main.findViewById(R.id.start_btn));
		waitFor(() -> main.findViewById(R.id.content_text) != null && text(R.id.content_text).length() > 0);
		idle();
	}

	private static void idle() {
		// Runs main looper tasks due within the next 100 ms, not only those due now, so short
		// delayed posts also run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static void tap(View v) {
		v.performClick();
		idle();
	}

	/** A view of the game screen (home has a loading view too). */
	private View find(int id) {
		return main.getSupportFragmentManager().findFragmentByTag("GameFragment").getView().findViewById(id);
	}

	private String text(int id) {
		return text(find(id));
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private View cell(int list, int pos) {
		// Works only for positions the RecyclerView has laid out, since
		// findViewHolderForAdapterPosition returns null for the others.
		RecyclerView rv = main.findViewById(list);
		return rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.text_item);
	}

	/** Taps each character in the input grid. */
	private void tapChars(String chars) {
		// Scans the input grid from position 0 for the first cell that shows the character; a
		// character missing from the grid runs the scan onto a null holder and fails the test.
		for (char c : chars.toCharArray()) {
			int i = 0;
			while (!text(cell(R.id.input_answer_recyclerview, i)).equals(String.valueOf(c)))
				i++;
			tap(cell(R.id.input_answer_recyclerview, i));
		}
	}

	private static Dialog dialog() {
		// ShadowDialog returns the most recently created dialog even after it is dismissed, which
		// is why reveal also checks isShowing.
		return ShadowDialog.getLatestDialog();
	}

	private static void tapInDialog(int id) {
		tap(dialog().findViewById(id));
	}

	private JsonObject player() {
		// The GameServer's only user record, the guest registered by the start tap;
		// stateSurvivesLeavingAndReopening checks that there is one.
		return game.users().get(0);
	}

	private boolean played(int sound) {
		// MainActivity's sndPool field is read by reflection; the SoundPool shadow records which
		// raw resources were played.
		return shadowOf((SoundPool) ReflectionHelpers.getField(main, "sndPool")).wasResourcePlayed(sound);
	}

	/** The menu dialog's next button, waiting for the riddle that starts with first. */
	private void next(String first) {
		tapInDialog(R.id.qianjin_btn);
		// The next riddle is fetched in the background after the tap, so the test waits for its
		// opening words.
		waitFor(() -> text(R.id.content_text).startsWith(first));
		idle();
	}

	@Test
	public void loadsRiddleAndShowsFirstPart() {
		startGame();
		// The first part of the riddle shows 未完 and its current score of 10, next to a new
		// player's 100 gold and the title 白丁.
		assertEquals("宋国有个农夫，每天在田里耕作。田边有一截老树桩。一(未完，分值:10)", text(R.id.content_text));
		assertEquals("100", text(R.id.gold_btn));
		assertEquals("白丁", text(R.id.dengji_text));
	}

	@Test
	public void placesAndTakesBackCharacters() {
		startGame();
		tapChars("守");
		// Tapping a filled answer cell sends its character back to the grid, and the character can
		// then be placed again.
		assertEquals("守", text(cell(R.id.answer_recyclerview, 0)));
		tap(cell(R.id.answer_recyclerview, 0));
		assertEquals("", text(cell(R.id.answer_recyclerview, 0)));
		tapChars("守");
		assertEquals("守", text(cell(R.id.answer_recyclerview, 0)));
	}

	@Test
	public void wrongAnswerShowsAdDialog() {
		startGame();
		// Four characters fill the answer with a wrong idiom, and ADDialog opens with 答案错误 on top.
		tapChars("农夫田边");
		assertTrue(dialog() instanceof ADDialog);
		assertEquals("答案错误", text(dialog().findViewById(R.id.btn_text_top)));
	}

	@Test
	public void rightAnswerShowsMenuAndNextIsCredited() {
		startGame();
		tapChars(IDIOMS[0]);
		assertTrue(played(R.raw.zhengque));
		assertTrue(dialog() instanceof MenuDialog);
		assertEquals("经验：+10  金币：+10", text(dialog().findViewById(R.id.add_val_text)));
		next("楚国");
		// The full score of 10 is credited once next is tapped: experience goes from 0 to 10 and
		// gold from 100 to 110, both on the server and on the gold button.
		assertEquals(10, player().get("value").getAsInt());
		assertEquals(110, player().get("money").getAsInt());
		assertEquals("110", text(R.id.gold_btn));
	}

	@Test
	public void recordingThatCannotBeLoadedIsNotPlayed() {
		((JsonArray) ReflectionHelpers.getField(game, "riddles")).get(0).getAsJsonObject().addProperty("luyin", "/sdcard/none.mp3");
		startGame();
		// as on a device, a player that is not prepared throws on start
		ShadowMediaPlayer.setCreateListener((p, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
		tapChars(IDIOMS[0]);
		tapInDialog(R.id.radio_btn);
		ShadowMediaPlayer.setCreateListener(null);
		assertTrue(dialog().isShowing());
	}

	@Test
	public void unreadableAnswersKeepWhatIsShown() throws Exception {
		// A second local server answers every path with code 1 and data "?", so the reply reads as
		// a success but carries no usable user or riddle.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			byte[] body = "{\"code\":1,\"msg\":\"成功\",\"data\":\"?\"}".getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		// good is the GameServer address; mrcy.server is switched between the two addresses so
		// that each request goes to the server set just before the tap that sends it.
		String good = System.getProperty("mrcy.server"), bad = "http://127.0.0.1:" + server.getAddress().getPort();
		System.setProperty("mrcy.server", bad);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tap(main.findViewById(R.id.start_btn)); // no user in the guest's registration
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("GameFragment") != null);
		idle();
		tap(find(R.id.help_btn));
		tapInDialog(R.id.btn_text_btm); // no riddle to reveal from
		tap(find(R.id.back_btn));
		System.setProperty("mrcy.server", good);
		// Back on the good server, the first riddle loads normally.
		tap(main.findViewById(R.id.start_btn));
		waitFor(() -> main.findViewById(R.id.content_text) != null && text(R.id.content_text).length() > 0);
		// The reload now goes to the other server; once loading hides, the riddle that was already
		// shown must still be there.
		System.setProperty("mrcy.server", bad);
		tap(find(R.id.reload_btn)); // no riddle in the answer
		waitFor(() -> find(R.id.loading).getVisibility() == View.GONE);
		server.stop(0);
		assertTrue(text(R.id.content_text).startsWith("宋国"));
	}

	@Test
	public void levelUpShowsLevelUpDialog() {
		startGame();
		// Experience is raised to 40 on the server and the reload fetches it, so this answer's 10
		// points move the player up to 蒙童.
		player().addProperty("value", 40);
		tap(find(R.id.reload_btn));
		waitFor(() -> find(R.id.loading).getVisibility() == View.GONE);
		tapChars(IDIOMS[0]);
		assertTrue(played(R.raw.shengji));
		assertTrue(dialog() instanceof LevelUpDialog);
		tapInDialog(R.id.jinji_btn);
		assertTrue(dialog() instanceof MenuDialog);
		next("楚国");
		// Gold ends at 111, one more than the same answer gives without the level-up in
		// rightAnswerShowsMenuAndNextIsCredited.
		assertEquals(111, player().get("money").getAsInt());
		assertEquals("111", text(R.id.gold_btn));
		assertEquals("蒙童", text(R.id.dengji_text));
	}

	@Test
	public void rankingFromMenu() {
		startGame();
		tapChars(IDIOMS[0]);
		tapInDialog(R.id.paiheng_btn);
		assertNotNull(main.getSupportFragmentManager().findFragmentByTag("RankingFragment"));
	}

	@Test
	public void nextPartLowersScore() {
		startGame();
		// Each help and top-button tap shows one more part of the riddle; after the first tap the
		// score drops from 10 to 8.
		for (int i = 1; i <= 5; i++) {
			tap(find(R.id.help_btn));
			tapInDialog(R.id.btn_text_top);
			if (i == 1)
				assertTrue(text(R.id.content_text).endsWith("(未完，分值:8)"));
		}
		assertTrue(text(R.id.content_text).endsWith("他的田地却荒芜了，宋国人都笑话他。(完)"));
		// By the last tap the whole riddle is already shown, and ADDialog reports this.
		assertEquals("已经全部显示了！", text(dialog().findViewById(R.id.btn_text_top)));
		tapChars(IDIOMS[0]);
		next("楚国");
		// Only 2 gold is earned: revealing the parts lowered the score from 10 to 2, so 100
		// becomes 102.
		assertEquals(102, player().get("money").getAsInt());
	}

	/** The dialog's ad, once its image is in: a title light on the dialog's dark, and the button still in sight. */
	private void assertAdAndButtonShown(int button) {
		ViewGroup ad = dialog().findViewById(R.id.adcontainer);
		// The ad's first child is its title and its second is its image; the wait ends only when
		// the image drawable has arrived.
		waitFor(() -> ad.getChildCount() > 0 && ((ImageView) ((ViewGroup) ad.getChildAt(0)).getChildAt(1)).getDrawable() != null);
		idle();
		// A luminance above 0.5 means a light title colour.
		assertTrue(Color.luminance(((TextView) ((ViewGroup) ad.getChildAt(0)).getChildAt(0)).getCurrentTextColor()) > 0.5f);
		View b = dialog().findViewById(button);
		Rect shown = new Rect();
		// The button counts as in sight only if its whole height is visible on screen, so an ad
		// pushing it partly out of view fails the check.
		assertTrue(b.getGlobalVisibleRect(shown) && shown.height() == b.getHeight());
	}

	@Test
	public void dialogsShowAReadableAdAndTheirButtons() {
		startGame();
		// Five reveals end on the refusal in ADDialog, which gives a dialog that carries an ad.
		for (int i = 1; i <= 5; i++) {
			tap(find(R.id.help_btn));
			tapInDialog(R.id.btn_text_top);
		}
		assertTrue(dialog() instanceof ADDialog);
		assertAdAndButtonShown(R.id.close_btn);
		tapChars(IDIOMS[0]);
		assertTrue(dialog() instanceof MenuDialog);
		// Both menu buttons are checked against the same menu dialog's ad.
		assertAdAndButtonShown(R.id.qianjin_btn);
		assertAdAndButtonShown(R.id.paiheng_btn);
	}

	@Test
	public void revealsCharacterForGold() {
		startGame();
		tapChars("株守");
		tap(cell(R.id.answer_recyclerview, 0)); // 守, the first one needed, stands second and is not among the inputs
		tap(find(R.id.help_btn));
		tapInDialog(R.id.btn_text_btm);
		assertEquals("", text(cell(R.id.answer_recyclerview, 0)));
		assertEquals("100", text(R.id.gold_btn)); // nothing shown, nothing paid
		// Clearing the second cell sends 守 back to the grid, so the reveal can fill cell 0, and it
		// costs 5 gold: 100 becomes 95.
		tap(cell(R.id.answer_recyclerview, 1));
		tap(find(R.id.help_btn));
		tapInDialog(R.id.btn_text_btm);
		assertEquals("守", text(cell(R.id.answer_recyclerview, 0)));
		assertEquals("95", text(R.id.gold_btn));
		tapChars("株待兔");
		next("楚国");
		// The reward of 10 on top of 95 gives 105.
		assertEquals(105, player().get("money").getAsInt());
		assertEquals("105", text(R.id.gold_btn));
	}

	/**
	 * Returns ADDialog's top message when a reveal is refused, and null otherwise.
	 */
	private String reveal() {
		tap(find(R.id.help_btn));
		tapInDialog(R.id.btn_text_btm);
		return dialog() instanceof ADDialog && dialog().isShowing() ? text(dialog().findViewById(R.id.btn_text_top)) : null;
	}

	@Test
	public void revealRefusals() {
		startGame();
		reveal();
		reveal();
		reveal();
		// Three reveals take gold from 100 to 70; the fourth is refused because it would leave the
		// whole answer shown.
		assertEquals("70", text(R.id.gold_btn));
		assertEquals("再提示谜底就出现了！！", reveal());
		tapInDialog(R.id.close_btn);
		// Once 兔 fills the last cell by hand, every character is out and a reveal is refused for
		// that reason.
		tapChars("兔");
		tapInDialog(R.id.close_btn);
		assertEquals("谜底都出来了！！不能再提示了", reveal());
		tapInDialog(R.id.close_btn);
		// With money set to 20 on the server, the next riddle shows 0 gold and a reveal is refused
		// for lack of gold.
		player().addProperty("money", 20);
		tap(find(R.id.reload_btn));
		waitFor(() -> text(R.id.content_text).startsWith("楚国"));
		assertEquals("0", text(R.id.gold_btn));
		assertEquals("金币不足！", reveal());
	}

	@Test
	public void reloadResetsRiddle() {
		startGame();
		tapChars("守");
		tap(find(R.id.help_btn));
		tapInDialog(R.id.btn_text_top);
		tap(find(R.id.reload_btn));
		waitFor(() -> find(R.id.loading).getVisibility() == View.GONE);
		idle();
		// The reload drops the placed character and the revealed part: the score is back to 10 and
		// the first answer cell is empty.
		assertTrue(text(R.id.content_text).endsWith("(未完，分值:10)"));
		assertEquals("", text(cell(R.id.answer_recyclerview, 0)));
	}

	@Test
	public void sharesScreenshot() {
		startGame();
		tap(find(R.id.share_btn));
		// Sharing starts a chooser that wraps an ACTION_SEND intent; its stream is a non-empty
		// screenshot file saved under DEFAULT_SAVE_PATH/pictures.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		File shot = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(shot.length() > 0);
		assertEquals(new File(AppConstants.DEFAULT_SAVE_PATH, "pictures"), shot.getParentFile());
	}

	@Test
	public void backButtonReturnsHome() {
		startGame();
		tap(find(R.id.back_btn));
		assertNull(main.getSupportFragmentManager().findFragmentByTag("GameFragment"));
		assertTrue(main.findViewById(R.id.start_btn).isShown());
	}

	@Test
	public void closesAd() {
		startGame();
		// The wait gives the ad time to load and its close button time to turn visible.
		waitFor(() -> find(R.id.close_ad_btn).getVisibility() == View.VISIBLE);
		tap(find(R.id.close_ad_btn));
		assertEquals(View.INVISIBLE, find(R.id.id_ad_lly).getVisibility());
	}

	@Test
	public void allDoneShowsOverlay() {
		startGame();
		for (int i = 0; i < IDIOMS.length; i++) {
			tapChars(IDIOMS[i]);
			// Answers that raise the level open LevelUpDialog first, and it must be closed before
			// the menu's next button can be reached.
			if (dialog() instanceof LevelUpDialog)
				tapInDialog(R.id.jinji_btn);
			tapInDialog(R.id.qianjin_btn);
			waitFor(() -> find(R.id.loading).getVisibility() == View.GONE);
			idle();
		}
		assertEquals(View.VISIBLE, find(R.id.all_lly).getVisibility());
		assertEquals("通关啦！", text(R.id.tongguan));
		// A back key with a null event is enough to hide the overlay.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals(View.GONE, find(R.id.all_lly).getVisibility());
	}

	@Test
	public void stateSurvivesLeavingAndReopening() {
		startGame();
		tapChars("守");
		tap(find(R.id.help_btn));
		tapInDialog(R.id.btn_text_top);
		tap(find(R.id.help_btn));
		tapInDialog(R.id.btn_text_btm);
		// Leaving with back and starting again keeps the placed 守, the revealed part (score 8) and
		// 株, which was revealed for 5 gold.
		tap(find(R.id.back_btn));
		tap(main.findViewById(R.id.start_btn));
		waitFor(() -> main.findViewById(R.id.content_text) != null);
		idle();
		assertTrue(text(R.id.content_text).endsWith("(未完，分值:8)"));
		assertEquals("株", text(cell(R.id.answer_recyclerview, 1)));
		assertEquals("95", text(R.id.gold_btn));
		tapChars("待兔");
		next("楚国");
		// Reopening registered no second user; 95 plus the score of 8 gives 103.
		assertEquals(1, game.users().size());
		assertEquals(103, player().get("money").getAsInt());
	}
}
