/*
 * Base for the app's fragments: a subclass calls setContentView in onCreate, the layout is
 * inflated in onCreateView, and then initViews runs, where $ looks up views in it. addFragment and
 * back push screens onto, and pop them off, the activity's back stack inside R.id.container.
 */
package com.solbedor.mrcy.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbedor.mrcy.AppContext;
import com.solbedor.mrcy.R;

public abstract class BaseFragment extends Fragment {

	// 全局参数
	protected AppContext app;
	protected FragmentActivity mContext;
	private int layoutId;
	private View contentView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		app = (AppContext) mContext.getApplicationContext();
	}

	/** 在 onCreate 中设置布局，onCreateView 时加载 */
	protected void setContentView(int layoutId) {
		this.layoutId = layoutId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// layoutId must be set before this runs; with the default 0, inflation throws.
		contentView = inflater.inflate(layoutId, container, false);
		initViews();
		return contentView;
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T $(int id) {
		return (T) contentView.findViewById(id);
	}

	protected abstract void initViews();

	/** 打开新界面，以类名为标记加入返回栈 */
	protected void addFragment(Fragment fragment) {
		String tag = fragment.getClass().getSimpleName();
		// commitAllowingStateLoss lets the transaction proceed even after the activity has saved
		// its state, though the change is lost if that state is restored.
		mContext.getSupportFragmentManager().beginTransaction()
				.add(R.id.container, fragment, tag).addToBackStack(tag)
				.commitAllowingStateLoss();
	}

	protected void back() {
		mContext.getSupportFragmentManager().popBackStack();
	}
}
