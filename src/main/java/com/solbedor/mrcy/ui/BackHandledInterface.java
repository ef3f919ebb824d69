/*
 * Callback for telling a host which BaseFragment is currently selected.
 */
package com.solbedor.mrcy.ui;

public interface BackHandledInterface {
	public abstract void setSelectedFragment(BaseFragment selectedFragment);
}
