/*
 * A ranking screen with two swipeable pages, a nearby list and an all-users list, under a two-tab
 * header whose underline tracks the swipe. onCreate creates both page fragments and sets the
 * layout. initViews binds the header, builds a pager adapter over the fixed page list, and keeps
 * tab selection, currentIndex and the underline margin in step with the pager. Tab taps and the
 * back button play sound 1 through the host MainActivity before acting.
 */
package com.solbedor.mrcy.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbedor.mrcy.R;
import com.solbedor.mrcy.model.User;
import com.solbedor.mrcy.utils.Typefaces;
import com.solbedor.mrcy.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RankingFragment extends BaseFragment {

	private ViewPager mViewPager;
	private FragmentPagerAdapter mAdapter;
	private List<BaseFragment> mFragments = new ArrayList<BaseFragment>();
	/**
	 * Index of the selected page. selectedPosition updates it, and onPageScrolled reads it to tell
	 * which way a swipe is going.
	 */
	public int currentIndex = 0;
	private RelativeLayout id_tab_fujin_ly, id_tab_quanbu_ly;
	private ImageView mTabLine;
	private Button back_btn, gold_btn;
	private TextView top_text;
	private User user;
	private int screenWidth;
	/**
	 * Number of tabs; the underline width is the tab area width divided by this.
	 */
	private int tabNum = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the saved state carries isConflict, setup stops here and leaves the user, layout
		// and pages unset.
		if (savedInstanceState != null
				&& savedInstanceState.getBoolean("isConflict", false))
			return;

		user = app.getUserInfo();
		// The tab area is taken as 180 dp converted to pixels, not the real screen width.
		screenWidth = Utils.dip2px(mContext, 180.0F);
		setContentView(R.layout.fragment_ranking);
		mFragments.add(new FragmentAround());
		mFragments.add(new FragmentAllUser());
	}

	@Override
	protected void initViews() {
		initView();
		mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public int getCount() {
				return mFragments.size();
			}

			@Override
			public BaseFragment getItem(int p) {
				return mFragments.get(p);
			}
		};
		mViewPager.setAdapter(mAdapter);
		// A limit equal to the page count keeps both pages alive instead of recreating them on
		// each swipe.
		mViewPager.setOffscreenPageLimit(mFragments.size());
		mViewPager.setCurrentItem(currentIndex);
		selectedPosition(currentIndex);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectedPosition(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// The underline's margin is the swipe fraction times one tab width, plus the start
				// of the current tab. With screenWidth 360 and tabNum 2, a swipe from tab 0 at
				// offset 0.5 gives 0.5 * 180 + 0 = 90. A swipe from tab 1 back toward 0 at offset
				// 0.25 gives -0.75 * 180 + 180 = 45.
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLine
						.getLayoutParams();
				if (currentIndex == 0 && position == 0)// 0->1
				{
					lp.leftMargin = (int) (positionOffset
							* (screenWidth * 1.0 / tabNum) + currentIndex
							* (screenWidth / tabNum));

				} else if (currentIndex == 1 && position == 0) // 1->0
				{
					lp.leftMargin = (int) (-(1 - positionOffset)
							* (screenWidth * 1.0 / tabNum) + currentIndex
							* (screenWidth / tabNum));

				} else if (currentIndex == 1 && position == 1) // 1->2
				{
					lp.leftMargin = (int) (positionOffset
							* (screenWidth * 1.0 / tabNum) + currentIndex
							* (screenWidth / tabNum));
				} else if (currentIndex == 2 && position == 1) // 2->1
				{
					lp.leftMargin = (int) (-(1 - positionOffset)
							* (screenWidth * 1.0 / tabNum) + currentIndex
							* (screenWidth / tabNum));
				}
				mTabLine.setLayoutParams(lp);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void initView() {
		back_btn = $(R.id.back_btn);
		top_text = $(R.id.top_text);
		gold_btn = $(R.id.gold_btn);
		id_tab_fujin_ly = $(R.id.id_tab_fujin_ly);
		id_tab_quanbu_ly = $(R.id.id_tab_quanbu_ly);
		top_text.setTypeface(Typefaces.get(mContext, getString(R.string.msyahei)));
		back_btn.setTypeface(Typefaces.get(mContext, getString(R.string.minixingkai)));
		gold_btn.setTypeface(Typefaces.get(mContext, getString(R.string.minixingkai)));

		mViewPager = $(R.id.id_viewpager);
		mTabLine = $(R.id.id_tab_line);
		initTabLine();
		// 金币
		gold_btn.setText("" + user.getMoney());
		back_btn.setText(R.string.back_text);

		back_btn.setOnClickListener(clickListener);
		id_tab_fujin_ly.setOnClickListener(clickListener);
		id_tab_quanbu_ly.setOnClickListener(clickListener);
	}

	/**
	 * The underline is one tab wide, half of the 180 dp area, and starts under the tab at
	 * currentIndex.
	 */
	private void initTabLine() {
		screenWidth = Utils.dip2px(mContext, 180.0F);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLine
				.getLayoutParams();
		lp.width = screenWidth / tabNum;
		lp.leftMargin = lp.width * currentIndex;
		mTabLine.setLayoutParams(lp);
	}

	/**
	 * Clears both tabs, selects the one for position, and stores position as currentIndex.
	 * Positions other than 0 and 1 leave both tabs cleared.
	 */
	private void selectedPosition(int position) {
		resetTextView();
		switch (position) {
		case 0:
			id_tab_fujin_ly.setSelected(true);
			break;
		case 1:
			id_tab_quanbu_ly.setSelected(true);
			break;
		}
		currentIndex = position;
	}

	protected void resetTextView() {
		id_tab_fujin_ly.setSelected(false);
		id_tab_quanbu_ly.setSelected(false);
	}

	/**
	 * Shared by the back button and both tabs. Each tap plays sound 1 through the host, which must
	 * be a MainActivity, then acts on the view id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			((MainActivity) mContext).playSound(1);
			switch (v.getId()) {
			case R.id.back_btn:
				back();
				break;
			case R.id.id_tab_fujin_ly:
				mViewPager.setCurrentItem(0);
				break;
			case R.id.id_tab_quanbu_ly:
				mViewPager.setCurrentItem(1);
				break;
			}
		}
	};
}
