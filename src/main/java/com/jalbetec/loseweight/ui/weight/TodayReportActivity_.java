/*
 * Subclass of TodayReportActivity that does the wiring its annotations declare. In onCreate it
 * injects the intent extras, and after setContentView it looks up every view, attaches the BMI and
 * fat click handlers and calls init. It also delays saveScreenShotPic by one second on the main
 * looper. The nested IntentBuilder starts this screen with the matching extras from a context or
 * either kind of fragment.
 */
package com.jalbetec.loseweight.ui.weight;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.model.User;
import com.jalbetec.loseweight.model.Weight;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TodayReportActivity_
  extends TodayReportActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Swapped in as the current notifier during onCreate, so views created then report to this
   * activity.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Bound to the main looper, so the delayed screenshot always runs on the UI thread.
   */
  private Handler handler_ = new Handler(Looper.getMainLooper());

  private void init_(Bundle savedInstanceState) {
    // Registers this activity to be called back when its content view is set.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
  }

  /**
   * Each field is overwritten only when its key is present, so a missing key keeps the field's
   * default, such as isOnce false or a null user.
   */
  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("weight")) {
        weight = ((Weight) extras_.getSerializable("weight"));
      }
      if (extras_.containsKey("isOnce")) {
        isOnce = extras_.getBoolean("isOnce");
      }
      if (extras_.containsKey("user")) {
        user = ((User) extras_.getSerializable("user"));
      }
    }
  }

  public static TodayReportActivity_.IntentBuilder intent(Fragment fragment) {
    return new TodayReportActivity_.IntentBuilder(fragment);
  }

  public static TodayReportActivity_.IntentBuilder intent(Context context) {
    return new TodayReportActivity_.IntentBuilder(context);
  }

  public static TodayReportActivity_.IntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
    return new TodayReportActivity_.IntentBuilder(supportFragment);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The previous notifier is put back after super.onCreate, so only registrations made during
    // this setup go to this activity's notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout fires onViewChanged. Since extras were injected earlier, init sees user
    // and weight already set.
    setContentView(R.layout.activity_today_report);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only on very old SDKs is the first back press routed to onBackPressed; the key is still
    // passed on to super afterwards.
    if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A view missing from the layout leaves its field null.
    weightPercent = ((TextView) hasViews.findViewById(R.id.txt_weight_percent));
    fatPercent = ((TextView) hasViews.findViewById(R.id.txt_fat_percent));
    listView = ((ListView) hasViews.findViewById(R.id.lv));
    scoreText = ((TextView) hasViews.findViewById(R.id.txt_score));
    bmiState = ((TextView) hasViews.findViewById(R.id.txt_bmi_state));
    fatText = ((TextView) hasViews.findViewById(R.id.txt_fat));
    parentLayout = ((LinearLayout) hasViews.findViewById(R.id.llayout_parent));
    averageLayout = ((LinearLayout) hasViews.findViewById(R.id.llayout_average));
    fatPerDay = ((TextView) hasViews.findViewById(R.id.txt_fat_per_day));
    bmiText = ((TextView) hasViews.findViewById(R.id.txt_bmi));
    scrollView = ((ScrollView) hasViews.findViewById(R.id.scrollView));
    signText = ((TextView) hasViews.findViewById(R.id.txt_sign));
    tipText = ((TextView) hasViews.findViewById(R.id.txt_tip));
    fatState = ((TextView) hasViews.findViewById(R.id.txt_fat_state));
    currentWeight = ((TextView) hasViews.findViewById(R.id.txt_current_weight));
    weightPerDay = ((TextView) hasViews.findViewById(R.id.txt_weight_per_day));
    // The null checks skip listener setup for a missing view, while the other bindings still
    // proceed.
    if (bmiText!= null) {
      bmiText.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          TodayReportActivity_.this.onClick(view);
        }

      }
      );
    }
    if (fatText!= null) {
      fatText.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          TodayReportActivity_.this.onClick(view);
        }

      }
      );
    }
    // Runs last, after every view field is assigned, because bindReport writes to those views.
    init();
  }

  @Override
  public void saveScreenShotPic() {
    // Replaces the annotated delay: the parent's capture runs 1000 ms later through handler_.
    handler_.postDelayed(new Runnable() {


      @Override
      public void run() {
        TodayReportActivity_.super.saveScreenShotPic();
      }

    }
    , 1000);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every setContentView variant notifies, so view binding and init run again whenever the
    // content view is set.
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
  public void setIntent(Intent newIntent) {
    // A new intent refreshes the extra fields but does not call init again, so the report still
    // shows the old record.
    super.setIntent(newIntent);
    injectExtras_();
  }

  public static class IntentBuilder
      extends ActivityIntentBuilder<TodayReportActivity_.IntentBuilder>
  {

    private Fragment fragment_;
    private android.support.v4.app.Fragment supportFragment_;

    public IntentBuilder(Fragment fragment) {
      super(fragment.getActivity(), TodayReportActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder(Context context) {
      super(context, TodayReportActivity_.class);
    }

    public IntentBuilder(android.support.v4.app.Fragment supportFragment) {
      super(supportFragment.getActivity(), TodayReportActivity_.class);
      supportFragment_ = supportFragment;
    }

    /**
     * These setters use the same keys that injectExtras_ reads: isOnce, user and weight.
     */
    public TodayReportActivity_.IntentBuilder mIsOnce(boolean isOnce) {
      return super.extra("isOnce", isOnce);
    }

    public TodayReportActivity_.IntentBuilder mUser(User user) {
      return super.extra("user", user);
    }

    public TodayReportActivity_.IntentBuilder mWeight(Weight weight) {
      return super.extra("weight", weight);
    }

    @Override
    public void startForResult(int requestCode) {
      // A support fragment takes priority, then a platform fragment, so the result returns to that
      // fragment; otherwise the builder's context starts the activity.
      if (supportFragment_!= null) {
        supportFragment_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode);
        } else {
          super.startForResult(requestCode);
        }
      }
    }

  }

}
