/*
 * Shared activity base that prepares the window, the status bar tint and a custom action bar, and
 * offers helpers for DialogPlus dialogs and the soft keyboard. onCreate runs initWindow before the
 * framework's onCreate and initBase after it, and initBase ends by building the action bar whose
 * title views subclasses fill in. The event bus is fetched in initBase, registered in onResume and
 * released in onDestroy, so the empty onEvent handlers start receiving events from the first
 * resume. Touches outside a focused EditText hide the keyboard, and on KitKat and later the
 * content is padded below the translucent status and action bars.
 */
package com.selrelio.android.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.OnCancelListener;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.selrelio.android.R;
import com.selrelio.android.device.DensityUtil;
import com.selrelio.android.event.model.AsyncEvent;
import com.selrelio.android.event.model.BusEvent;
import com.selrelio.android.systembar.SystemBarTintManager;

import de.greenrobot.event.EventBus;

public class BaseActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener
{
	/**
	 * Set to this activity in initBase, so it is null until onCreate has run.
	 */
	protected Activity context;
	protected DialogPlus plusDialog;

	/**
	 * Must be set before onCreate reaches initWindow. When true, the window is full screen with no
	 * title, and the status bar tint and content padding are skipped.
	 */
	protected boolean noTitle;
	protected SystemBarTintManager tintManager;
	protected EventBus eventBus;
	protected LayoutInflater inflater;
	protected View rootView, customActionBarView;
	protected ActionBar actionBar;
	protected TextView titleView, leftTitleView, rightTitleView;

	/**
	 * Sets or clears FLAG_TRANSLUCENT_STATUS on a copy of the window attributes and writes it back
	 * with setAttributes; other flag bits are left untouched.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on)
	{
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

		if (on)
			winParams.flags |= bits;
		else
			winParams.flags &= ~bits;

		win.setAttributes(winParams);
	}

	private void setupSystemBar()
	{
		// The translucent status flag only exists from KitKat onward, so older versions skip it
		// but still get a tint manager.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			setTranslucentStatus(true);

		tintManager = new SystemBarTintManager(this);

		// enable status bar tint
		tintManager.setStatusBarTintEnabled(true);
		// enable navigation bar tint
		tintManager.setNavigationBarTintEnabled(true);

		tintManager.setStatusBarTintResource(android.R.color.transparent);
		// The tint colour is applied after the transparent status resource, so status_color is the
		// final tint.
		tintManager.setTintColor(getResources().getColor(R.color.status_color));
		tintManager.setNavigationBarTintResource(android.R.color.transparent);
	}

	/**
	 * Runs again from onSharedPreferenceChanged, so it must tolerate repeat calls; each call
	 * rebuilds the action bar view and its title views.
	 */
	protected void initBase()
	{
		context = this;
		inflater = getLayoutInflater();
		eventBus = EventBus.getDefault();

		initActionBar();
	}

	/**
	 * Called before super.onCreate because requestWindowFeature only works before the window
	 * content is created.
	 */
	protected void initWindow(Bundle savedInstanceState)
	{
		if (noTitle)
		{
			// 无标题
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// 全屏
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		else
		{
			setupSystemBar();
		}
	}

	/**
	 * Only one dialog is tracked. Any dialog still in plusDialog is dismissed and dropped before
	 * the new one is built and shown, and the other two overloads follow the same rule.
	 */
	protected void showPlusDialog(Holder holder, boolean cancelable, int gravity,
			OnClickListener clickListener, OnItemClickListener itemClickListener, OnDismissListener dismissListener,
			OnCancelListener cancelListener)
	{

		if (plusDialog != null)
		{
			plusDialog.dismiss();
			plusDialog = null;
		}

		DialogPlusBuilder builder = DialogPlus.newDialog(this).setContentHolder(holder)
				.setCancelable(cancelable).setGravity(gravity)
				.setOnClickListener(clickListener)
				.setOnItemClickListener(itemClickListener)
				.setOnDismissListener(dismissListener)
				.setOnCancelListener(cancelListener);

		plusDialog = builder.create();

		plusDialog.show();
	}

	/**
	 * Same as the first overload, but a null footer falls back to the layout_dialog_plus_footer
	 * layout instead of having no footer.
	 */
	protected void showPlusDialog(Holder holder, View footer, boolean cancelable,
			int gravity, OnClickListener clickListener,
			OnItemClickListener itemClickListener, OnDismissListener dismissListener,
			OnCancelListener cancelListener)
	{

		if (plusDialog != null)
		{
			plusDialog.dismiss();
			plusDialog = null;
		}

		DialogPlusBuilder builder = DialogPlus.newDialog(this)
				.setContentHolder(holder).setCancelable(cancelable)
				.setGravity(gravity).setOnClickListener(clickListener)
				.setOnItemClickListener(itemClickListener)
				.setOnDismissListener(dismissListener)
				.setOnCancelListener(cancelListener);

		if (footer == null)
			builder.setFooter(R.layout.layout_dialog_plus_footer);
		else
			builder.setFooter(footer);

		plusDialog = builder.create();
		plusDialog.show();
	}

	protected void showPlusDialog(Holder holder, View header, View footer, boolean cancelable,
			int gravity, OnClickListener clickListener,
			OnItemClickListener itemClickListener, OnDismissListener dismissListener,
			OnCancelListener cancelListener)
	{

		if (plusDialog != null)
		{
			plusDialog.dismiss();
			plusDialog = null;
		}

		// This variant zeroes the outer margin and fills a null header or null footer with the
		// default header and footer layouts.
		DialogPlusBuilder builder = DialogPlus.newDialog(this).setContentHolder(holder).setCancelable(cancelable)
				.setGravity(gravity).setOnClickListener(clickListener)
				.setOnItemClickListener(itemClickListener)
				.setOnDismissListener(dismissListener)
				.setOnCancelListener(cancelListener)
				.setOutMostMargin(0, 0, 0, 0);

		if (header == null)
			builder.setHeader(R.layout.layout_dialog_plus_header);
		else
			builder.setHeader(header);

		if (footer == null)
			builder.setFooter(R.layout.layout_dialog_plus_footer);
		else
			builder.setFooter(footer);

		plusDialog = builder.create();
		plusDialog.show();
	}

	/**
	 * A null barView restores the view built in initActionBar, here stretched to MATCH_PARENT
	 * instead of WRAP_CONTENT. It needs initActionBar to have found an action bar.
	 */
	protected void setCustomActionBarView(View barView)
	{
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT,
				Gravity.CENTER);
		if (barView == null)
			actionBar.setCustomView(customActionBarView, params);
		else
			actionBar.setCustomView(barView, params);

	}

	protected void initActionBar()
	{
		// This is null when the theme has no support action bar; the title views then stay null
		// and onAttachedToWindow skips the padding.
		actionBar = getSupportActionBar();

		if (actionBar != null)
		{
			actionBar.setElevation(0f);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayUseLogoEnabled(false);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDefaultDisplayHomeAsUpEnabled(true);

			// setDisplayOptions replaces every display flag with DISPLAY_SHOW_CUSTOM alone, so it
			// overrides the title, logo and home settings made just above.
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.ActionbarBackground));

			actionBar.setDisplayShowCustomEnabled(true);

			ActionBar.LayoutParams params = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT,
					Gravity.CENTER);
			// The view is inflated with no parent, so the layout params passed to setCustomView
			// decide its size.
			customActionBarView = getLayoutInflater().inflate(
					R.layout.custom_action_bar, null);
			titleView = (TextView) customActionBarView
					.findViewById(R.id.txt_action_bar_title);
			rightTitleView = (TextView) customActionBarView
					.findViewById(R.id.txt_action_bar_right_title);
			leftTitleView = (TextView) customActionBarView
					.findViewById(R.id.txt_action_bar_left_title);

			actionBar.setCustomView(customActionBarView, params);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// The keyboard check runs only on ACTION_DOWN, once per gesture, and the touch still goes
		// on to normal dispatch.
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
		{
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev))
			{
				InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (im != null)
					im.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			return super.dispatchTouchEvent(ev);
		}
		// other events go to the window first, then to this activity
		if (getWindow().superDispatchTouchEvent(ev))
			return true;
		return onTouchEvent(ev);
	}

	/**
	 * The non-generic form that the generated subclasses' HasViews declares.
	 */
	@Override
	public View findViewById(int id)
	{
		return super.findViewById(id);
	}

	/**
	 * Returns the cached bar, which is null before initBase runs or when the theme has no action
	 * bar.
	 */
	public ActionBar getMyActionBar()
	{
		return actionBar;
	}

	public void hideKeyBoard(EditText edit)
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch lies strictly outside
	 * its window bounds. For example, an EditText at (100, 200) sized 300×50 covers x 100–400 and
	 * y 200–250. A touch at (150, 220) keeps the keyboard; a touch at (150, 300) or exactly on the
	 * edge at x=100 hides it.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event)
	{
		if (v != null && (v instanceof EditText))
		{
			int[] location = { 0, 0 };
			v.getLocationInWindow(location);
			int left = location[0], top = location[1], right = left
					+ v.getWidth(), bottom = top + v.getHeight();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom)
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			else
				return true;
		}
		return false;
	}

	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		// These conditions match the case where setupSystemBar made the status bar translucent, so
		// the content would otherwise draw under the status and action bars.
		if (!noTitle && actionBar != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			ViewGroup group = (ViewGroup) findViewById(android.R.id.content);
			// The top padding becomes status bar height plus action bar height, and the other
			// three paddings keep their existing values.
			View contentView = group.getChildAt(0);
			((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).
					setPadding(contentView.getPaddingLeft(), DensityUtil
							.getStatusBarHeight(this)
							+ DensityUtil.getActionBarHeight(this), contentView
							.getPaddingRight(), contentView.getPaddingBottom());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Subclasses that set noTitle must do so before calling this onCreate, since initWindow
		// reads it first.
		initWindow(savedInstanceState);
		super.onCreate(savedInstanceState);
		initBase();
	}

	@Override
	protected void onDestroy()
	{
		// eventBus is null if initBase never ran, for example when the activity finishes during
		// window setup.
		if (eventBus != null)
		{
			if (eventBus.isRegistered(this))
			{
				eventBus.unregister(this);
			}
		}
		super.onDestroy();
	}

	public void onEventAsync(AsyncEvent event)
	{

	}

	public void onEventMainThread(BusEvent event)
	{

	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The MobclickAgent pause and resume calls are kept paired with the lifecycle so the
		// analytics session timing stays balanced.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
	}

	@Override
	protected void onResume()
	{
		// Registration happens on every resume but is guarded, so repeat resumes do not register
		// twice. The activity stays registered while paused and stopped until onDestroy.
		if (eventBus != null)
			if (!eventBus.isRegistered(this))
				eventBus.register(this);
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key)
	{
		// Only the curSkin key triggers a refresh, which re-runs initBase to rebuild the action
		// bar; other keys are ignored.
		if ("curSkin".equals(key))
			initBase();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	public void showKeyBoard(EditText edit)
	{
		// Focus is requested first so the keyboard has a target. SHOW_FORCED keeps the keyboard
		// open until it is hidden explicitly.
		edit.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
	}
}
