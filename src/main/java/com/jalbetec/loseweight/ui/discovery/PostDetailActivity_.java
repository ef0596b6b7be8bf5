/*
 * Subclass of PostDetailActivity that uses the AndroidAnnotations view-notification API to fill
 * its view fields, attach click handlers and call init, and offers a fluent IntentBuilder to
 * launch it. During super.onCreate, onCreate makes this instance's notifier current so the
 * listener registration lands on it, then restores the previous notifier and sets
 * activity_post_detail as the content view. Each setContentView overload calls the platform method
 * and then notifyViewChanged, which leads to onViewChanged. As a result, views and init are
 * available only after a content view is set, not while the parent's onCreate runs.
 */
package com.jalbetec.loseweight.ui.discovery;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.selrelio.android.ui.widget.PtrMlListView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PostDetailActivity_
  extends PostDetailActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Per-instance notifier: it takes the registration made in onCreate and later dispatches
   * onViewChanged after each setContentView.
   */
  private final OnViewChangedNotifier notifier_ = new OnViewChangedNotifier();

  /**
   * The Context, platform Fragment and support Fragment variants differ only in where
   * startForResult delivers its result.
   */
  public static IntentBuilder intent(Context context)
  {
    return new IntentBuilder(context);
  }

  public static IntentBuilder intent(Fragment fragment)
  {
    return new IntentBuilder(fragment);
  }

  public static IntentBuilder intent(android.support.v4.app.Fragment supportFragment)
  {
    return new IntentBuilder(supportFragment);
  }

  /**
   * Registers with whichever notifier is current, so it must run while notifier_ is swapped in, as
   * onCreate arranges.
   */
  private void registerViewListener(Bundle paramBundle)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    // The swap covers only the registration and the parent's onCreate; the layout is set after
    // restoring, so onViewChanged runs once the parent is fully created.
    OnViewChangedNotifier oldNotifier = OnViewChangedNotifier.replaceNotifier(notifier_);
    registerViewListener(paramBundle);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(oldNotifier);
    setContentView(R.layout.activity_post_detail);
  }

  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    // Before API level 5, a first press of the back key (key code 4), not a repeat, also calls
    // onBackPressed; the event still goes to super either way.
    if ((SdkVersionHelper.getSdkInt() < 5) && (paramInt == 4) && (paramKeyEvent.getRepeatCount() == 0))
      onBackPressed();
    return super.onKeyDown(paramInt, paramKeyEvent);
  }

  @Override
  public void onViewChanged(HasViews paramHasViews)
  {
    // A lookup returns null if the layout lacks that id; if an id names a different widget type,
    // the cast throws ClassCastException here.
    this.floatHotRadio = ((RadioButton)paramHasViews.findViewById(R.id.rb_float_hot));
    this.listView = ((PtrMlListView)paramHasViews.findViewById(R.id.lv_pmlv));
    this.moreLayout = ((LinearLayout)paramHasViews.findViewById(R.id.llayout_more));
    this.shareText = ((TextView)paramHasViews.findViewById(R.id.txt_share));
    this.commentText = ((TextView)paramHasViews.findViewById(R.id.txt_comment));
    this.collectCheck = ((CheckBox)paramHasViews.findViewById(R.id.txt_collect));
    this.praiseCheck = ((CheckBox)paramHasViews.findViewById(R.id.txt_praise));
    this.editContent = ((EditText)paramHasViews.findViewById(R.id.edit_content));
    this.commentLayout = ((RelativeLayout)paramHasViews.findViewById(R.id.llayout_comment));
    this.floatTabGroup = ((RadioGroup)paramHasViews.findViewById(R.id.rg_float_tabs));
    this.floatEssenceRadio = ((RadioButton)paramHasViews.findViewById(R.id.rb_float_essence));
    // Share, collect, praise, comment and send all call the same onActionClick with the clicked
    // View; the null checks skip any view missing from the layout.
    if (this.shareText != null)
      this.shareText.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramView)
        {
          PostDetailActivity_.this.onActionClick(paramView);
        }
      });
    if (this.collectCheck != null)
      this.collectCheck.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramView)
        {
          PostDetailActivity_.this.onActionClick(paramView);
        }
      });
    if (this.praiseCheck != null)
      this.praiseCheck.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramView)
        {
          PostDetailActivity_.this.onActionClick(paramView);
        }
      });
    if (this.commentText != null)
      this.commentText.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramView)
        {
          PostDetailActivity_.this.onActionClick(paramView);
        }
      });
    // No field is kept for the send button, so it is looked up only to attach its listener.
    View temp = paramHasViews.findViewById(R.id.btn_send);
    if (temp != null)
      temp.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramView)
        {
          PostDetailActivity_.this.onActionClick(paramView);
        }
      });
    // init comes last so it can rely on every field and listener set above.
    init();
  }

  @Override
  public void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    // Calling any setContentView again re-runs onViewChanged, which reassigns fields, replaces
    // listeners and calls init once more.
    this.notifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View paramView)
  {
    super.setContentView(paramView);
    this.notifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    this.notifier_.notifyViewChanged(this);
  }

  /**
   * The Context for the intent comes from fragment.getActivity(), so a fragment must be attached
   * when the builder is created.
   */
  public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder>
  {
    private android.app.Fragment fragment_;
    private android.support.v4.app.Fragment supportFragment_;

    public IntentBuilder(Context context)
    {
      super(context, PostDetailActivity_.class);
    }

    public IntentBuilder(android.app.Fragment fragment)
    {
      super(fragment.getActivity(), PostDetailActivity_.class);
      this.fragment_ = fragment;
    }

    public IntentBuilder(android.support.v4.app.Fragment fragment)
    {
      super(fragment.getActivity(), PostDetailActivity_.class);
      this.supportFragment_ = fragment;
    }

    @Override
    public void startForResult(int paramInt)
    {
      // Each constructor sets at most one fragment field; support fragment, then platform
      // fragment, else the base builder starts from its Context.
      if (this.supportFragment_ != null)
      {
        this.supportFragment_.startActivityForResult(this.intent, paramInt);
        return;
      }
      if (this.fragment_ != null)
      {
        this.fragment_.startActivityForResult(this.intent, paramInt);
        return;
      }
      super.startForResult(paramInt);
    }
  }
}
