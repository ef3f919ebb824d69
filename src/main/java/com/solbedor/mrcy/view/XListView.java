/*
 * A ListView with a pull-down header and a load-more footer. Dragging down at the top of the list
 * grows the header; releasing it past the header content's height starts a refresh through the
 * listener. Reaching the last row when scrolling stops, or tapping the footer, starts a load more.
 * mRefreshing and mLoading keep the two from overlapping, and the owner must call onLoadComplete
 * when either finishes so the header and footer reset.
 */
package com.solbedor.mrcy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.solbedor.mrcy.R;
import com.solbedor.mrcy.utils.Utils;

/**
 * 下拉刷新、上拉（到底或点击底部）加载更多的 ListView
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	private static final int STATE_NORMAL = 0, STATE_READY = 1, STATE_REFRESHING = 2;
	/** 下拉阻尼 */
	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener mListener;
	private View mHeaderView, mHeaderContent, mHeaderArrow, mHeaderProgress;
	private TextView mHeaderHint, mHeaderTime;
	private View mFooterProgress;
	private TextView mFooterHint;
	/**
	 * -1 means no gesture is being tracked yet.
	 */
	private float mLastY = -1;
	private int mPullHeight;
	private boolean mRefreshing, mLoading;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = mHeaderView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		setHeaderHeight(0);
		addHeaderView(mHeaderView);

		View footerView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterProgress = footerView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
		footerView.findViewById(R.id.xlistview_footer_content).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footerView);
		setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	/** 第一次加载：显示刷新中的头部 */
	public void fristLoad() {
		// Setting mRefreshing blocks further pulls and load-more calls until onLoadComplete. The
		// release path in onTouchEvent calls this before onRefresh.
		mRefreshing = true;
		setHeaderState(STATE_REFRESHING);
		setHeaderHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/** 刷新或加载更多完成 */
	public void onLoadComplete() {
		mRefreshing = false;
		mLoading = false;
		mPullHeight = 0;
		setHeaderHeight(0);
		setHeaderState(STATE_NORMAL);
		// The header time records when the last load finished.
		mHeaderTime.setText(Utils.getCurrentTimeInString());
		mFooterProgress.setVisibility(View.GONE);
		mFooterHint.setVisibility(View.VISIBLE);
	}

	/** 头部可见高度设在内容外的容器上（ListView 把头部自身的 0 高度当作不限） */
	private void setHeaderHeight(int height) {
		View container = (View) mHeaderContent.getParent();
		ViewGroup.LayoutParams lp = container.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}

	private void setHeaderState(int state) {
		mHeaderArrow.setVisibility(state == STATE_REFRESHING ? View.INVISIBLE : View.VISIBLE);
		mHeaderArrow.setRotation(state == STATE_READY ? 180 : 0);
		mHeaderProgress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.INVISIBLE);
		mHeaderHint.setText(state == STATE_NORMAL ? R.string.xlistview_header_hint_normal
				: state == STATE_READY ? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_loading);
	}

	private void startLoadMore() {
		// Ignored while either load is running or no listener is set, so repeated idle events at
		// the bottom trigger only one request.
		if (!mLoading && !mRefreshing && mListener != null) {
			mLoading = true;
			mFooterProgress.setVisibility(View.VISIBLE);
			mFooterHint.setVisibility(View.GONE);
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Covers a move that arrives without a tracked ACTION_DOWN: the base point is set here, so
		// that first move yields a delta of 0.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Acts only at the top of the list and only when pulling down or already pulled.
			// Pushing back up shrinks the header, clamped at 0, and setSelection(0) keeps the list
			// pinned to the header while it changes.
			if (!mRefreshing && getFirstVisiblePosition() == 0 && (mPullHeight > 0 || deltaY > 0)) {
				mPullHeight = Math.max(0, (int) (mPullHeight + deltaY / OFFSET_RADIO));
				setHeaderHeight(mPullHeight);
				// The header becomes "ready" once the drag exceeds the content's measured height;
				// the release branch applies the same test.
				setHeaderState(mPullHeight > mHeaderContent.getHeight() ? STATE_READY : STATE_NORMAL);
				setSelection(0);
			}
			break;
		default:
			// UP, CANCEL and every other action end the gesture. Past the threshold with a
			// listener set, the header locks at full height and onRefresh runs; otherwise the
			// header collapses.
			mLastY = -1;
			if (!mRefreshing && mPullHeight > 0) {
				if (mPullHeight > mHeaderContent.getHeight() && mListener != null) {
					fristLoad();
					mListener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
				mPullHeight = 0;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and the footer, so this fires when the footer row is in
		// view.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
