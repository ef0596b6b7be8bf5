/*
 * Fragment that inflates a layout chosen by resource id. setLayoutId must be called before the
 * view is created; onCreateView then inflates into contentView and calls onLayoutInflated so
 * subclasses can bind views. Resume and pause report page start and end to Umeng analytics.
 */
package com.selrelio.android.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

/**
 * 有布局的Fragment
 */
public class LayoutFragment extends Fragment {
	protected View contentView;
	private int layoutId;

	protected void onLayoutInflated() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The default id of 0 skips inflation, and the method returns whatever contentView already
		// holds.
		if (this.layoutId > 0) {
			this.contentView = inflater.inflate(this.layoutId, container,
					false);
		}
		this.onLayoutInflated();
		return contentView;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainScreen");
	}

	public void setLayoutId(int resLayoutId) {
		this.layoutId = resLayoutId;
	}

}
