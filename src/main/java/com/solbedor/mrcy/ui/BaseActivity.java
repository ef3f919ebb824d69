/*
 * Gives every screen the shared AppContext and registers it with AppManager so AppExit can finish
 * it.
 */
package com.solbedor.mrcy.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.solbedor.mrcy.AppContext;
import com.solbedor.mrcy.AppManager;

public class BaseActivity extends FragmentActivity {

	// 全局参数
	protected AppContext app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (AppContext) getApplicationContext();
		AppManager.getInstance().addActivity(this);
	}
}
