/*
 * Opens home, taps teach and then about, and tests the about fragment's version line and its
 * feedback form against the test base's `game` server. Each test starts from the fragment that
 * `openAbout` reaches.
 */
package com.solbedor.mrcy.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solbedor.mrcy.R;
import com.solbedor.mrcy.StandInTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

/** Home's teach button, the teach screen's about button, and the feedback sent from it. */
public class TeachAboutTest extends StandInTestBase {
	private MainActivity main;
	private View about;
	private EditText text;

	/**
	 * Each tap is followed by a wait for its fragment tag, because the next button exists only
	 * once that fragment is shown.
	 */
	@Before
	public void openAbout() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.teach_btn).performClick();
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("TeachFragment") != null);
		main.findViewById(R.id.about_btn).performClick();
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("AboutFragment") != null);
		about = main.getSupportFragmentManager().findFragmentByTag("AboutFragment").getView();
		text = about.findViewById(R.id.content_text);
	}

	@Test
	public void teachOpensAboutShowingTheVersion() {
		assertEquals("版本名：v1.0", ((TextView) about.findViewById(R.id.v_text)).getText().toString());
	}

	@Test
	public void feedbackIsSentAndTheFieldCleared() {
		text.setText("第三题的典故有错字");
		about.findViewById(R.id.send_btn).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("成功", ShadowToast.getTextOfLatestToast());
		// A successful send clears the field.
		assertEquals("", text.getText().toString());
		// The server keeps each description it receives, in the order sent.
		assertEquals("[第三题的典故有错字]", game.feedback().toString());
	}

	@Test
	public void emptyFeedbackAndServerFailureAreToasted() {
		about.findViewById(R.id.send_btn).performClick();
		// An empty field is refused at once with no wait, so no request is made.
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		game.stop();
		text.setText("好玩");
		about.findViewById(R.id.send_btn).performClick();
		// The count of 2 includes the empty-content toast shown earlier in this test.
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("失败：网络连接失败", ShadowToast.getTextOfLatestToast());
		// After a failed send the text is kept.
		assertEquals("好玩", text.getText().toString());
	}
}
