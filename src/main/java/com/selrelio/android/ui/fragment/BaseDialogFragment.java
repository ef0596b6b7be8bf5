/*
 * Base Fragment with no layout of its own that can pop views up as DialogPlus dialogs. Subclasses
 * build contentView in initContentView, which onCreateView calls before returning that view.
 * onAttach captures the host Activity, its LayoutInflater and the default EventBus, so the dialog
 * and keyboard helpers need the fragment attached first. onResume registers with the bus and
 * onDestroy unregisters, so the onEventAsync and onEventMainThread hooks receive events only
 * between those two points.
 */
package com.selrelio.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.OnCancelListener;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.OnItemClickListener;

import com.selrelio.android.event.model.AsyncEvent;
import com.selrelio.android.event.model.BusEvent;

import de.greenrobot.event.EventBus;

/**
 * 无布局的基础Fragment,可以对话框方式显示view
 */
public class BaseDialogFragment extends Fragment {
	protected Activity context;
	protected LayoutInflater inflater;
	protected View contentView;
	/**
	 * At most one dialog is held here, because showDialog dismisses and replaces any earlier one.
	 */
	protected DialogPlus dialog;
	/**
	 * Stored only through setOnViewHeightChangeListener, for subclasses to call when their view
	 * height changes.
	 */
	protected OnViewHeightChangeListener heightChangeListener;
	protected EventBus eventBus;
	protected boolean keyboardShown = false;

	/**
	 * view的高度改变监听
	 */
	public interface OnViewHeightChangeListener {
		public void onChanged(View view, int height);
	}

	/**
	 * 以对话框方式显示view
	 *
	 */
	protected void showDialog(Holder contentHolder, boolean isCancel,
			int gravity, OnClickListener onClickListener,
			OnItemClickListener onItemClickListener,
			OnDismissListener onDismissListener, OnCancelListener onCancelListener) {
		// Dismiss the existing dialog first so a second call does not leave the earlier one on
		// screen with no reference to it.
		if(dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		DialogPlusBuilder builder = DialogPlus.newDialog(context)
				.setContentHolder(contentHolder).setCancelable(isCancel)
				.setGravity(gravity).setOnClickListener(onClickListener)
				.setOnItemClickListener(onItemClickListener)
				.setOnDismissListener(onDismissListener)
				.setOnCancelListener(onCancelListener);
		dialog = builder.create();
		dialog.show();
	}

	protected void initContentView() {

	}

	/**
	 * 隐藏键盘
	 *
	 * @param context
	 * @param v
	 */
	public void hideKeyBoard(Activity context, EditText v) {
		// The input method service is looked up through the fragment's own context field, and
		// hiding is keyed on v's window token, so v must be attached to a window.
		InputMethodManager imm = ((InputMethodManager) this.context
				.getSystemService(Context.INPUT_METHOD_SERVICE));
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		// Captured here so later lifecycle methods, the dialog builder and the keyboard helpers
		// can use the activity, its inflater and the shared EventBus.
		this.context = activity;
		inflater = this.context.getLayoutInflater();
		this.eventBus=EventBus.getDefault();
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// If initContentView leaves contentView null, the fragment has no view.
		initContentView();
		return contentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 取消订阅EventBus
		if (this.eventBus.isRegistered(this)) {
			this.eventBus.unregister(this);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * EventBus finds these subscriber methods by their onEvent names; subclasses override them to
	 * handle background and main-thread events.
	 */
	public void onEventAsync(AsyncEvent event) {
	}

	public void onEventMainThread(BusEvent event) {

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	@Override
	public void onResume() {
		super.onResume();
		// 订阅EventBus
		if (!this.eventBus.isRegistered(this)) {
			this.eventBus.register(this);
		}
		MobclickAgent.onPageStart("MainScreen");
		if (this.getUserVisibleHint()) {
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public void setOnViewHeightChangeListener(
			OnViewHeightChangeListener onViewHeightChangeListener) {
		this.heightChangeListener = onViewHeightChangeListener;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * 显示键盘
	 *
	 * @param v
	 */
	public void showKeyBoard(EditText v) {
		v.requestFocus();
		InputMethodManager imm = ((InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE));
		// requestFocus first gives v the input focus the keyboard attaches to; SHOW_FORCED keeps
		// the keyboard up until it is hidden explicitly.
		imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
	}

}
