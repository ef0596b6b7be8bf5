/*
 * Subclass that fills the annotated extras from the launching intent and runs init once the
 * content view is set, plus a builder for starting the activity with those extras. onCreate loads
 * the extras and registers with its own notifier before calling super, then sets the layout. Each
 * setContentView variant fires the notifier, whose onViewChanged calls init, so the extras are in
 * place when init reads them.
 */
package com.jalbetec.loseweight.ui.weight;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.model.User;

import java.io.Serializable;
import java.util.List;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WeightManageActivity_
  extends WeightManageActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public static IntentBuilder intent(Context context) {
      return new IntentBuilder(context);
    }

  public static IntentBuilder intent(Fragment fragment) {
    return new IntentBuilder(fragment);
  }

  public static IntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
    return new IntentBuilder(supportFragment);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The instance notifier is current only during init_, then the previous one is restored.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout here, after super.onCreate, is what triggers init through setContentView.
    setContentView(R.layout.activity_weight_manage);
  }

  private void init_(Bundle savedInstanceState) {
    loadExtras();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  private void loadExtras() {
    Bundle extras_ = getIntent().getExtras();
    // Only keys that are present overwrite fields, so a missing year, month or value keeps the -1
    // default and a missing list leaves valueList null.
    if (extras_ != null) {
      if (extras_.containsKey("month")) {
        month = extras_.getInt("month");
      }
      if (extras_.containsKey("value")) {
        targetValue = extras_.getInt("value");
      }
      if (extras_.containsKey("list")) {
        valueList = ((java.util.List<java.lang.Integer> ) extras_.getSerializable("list"));
      }
      if (extras_.containsKey("user")) {
        user = ((User) extras_.getSerializable("user"));
      }
      if (extras_.containsKey("type")) {
        queryType = extras_.getInt("type");
      }
      if (extras_.containsKey("year")) {
        year = extras_.getInt("year");
      }
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // On SDK levels below 5, a first, non-repeated BACK press goes to onBackPressed before normal
    // key handling.
    if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reads extras from a new intent but does not run init or refresh again.
    loadExtras();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every content-view change reruns onViewChanged, so init runs on each call.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    init();
  }

  public static class IntentBuilder
      extends ActivityIntentBuilder<IntentBuilder> {

    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public IntentBuilder(Context context) {
      super(context, WeightManageActivity_.class);
    }

    public IntentBuilder(Fragment fragment) {
      // Uses the fragment's activity as context, so the fragment must already be attached.
      super(fragment.getActivity(), WeightManageActivity_.class);
      this.fragment = fragment;
    }

    public IntentBuilder(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), WeightManageActivity_.class);
      supportFragment = fragment;
    }

    public IntentBuilder list(List<Integer> list) {
      // The list must be Serializable at runtime, such as an ArrayList, or this cast throws.
      return super.extra("list", ((java.io.Serializable) (list)));
    }

    public IntentBuilder mMonth(int month) {
      return super.extra("month", month);
    }

    public IntentBuilder mType(int type) {
      return super.extra("type", type);
    }

    public IntentBuilder mUser(User user) {
      return super.extra("user", user);
    }

    public IntentBuilder mValue(int value) {
      return super.extra("value", value);
    }

    public IntentBuilder mYear(int year) {
      return super.extra("year", year);
    }

    @Override
    public void startForResult(int requestCode) {
      // Starts through the support fragment first, then the platform fragment, then the context,
      // so the result returns to whichever started it.
      if (supportFragment!= null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else {
        if (fragment!= null) {
          fragment.startActivityForResult(intent, requestCode);
        } else {
          super.startForResult(requestCode);
        }
      }
    }

  }

}
