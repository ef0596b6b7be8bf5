/*
 * Subclass that looks up the fragment's views, runs init once they exist and offers a builder that
 * creates it. onCreate registers the fragment with its own notifier and onCreateView keeps the
 * content view. onViewCreated then fires the notifier, whose onViewChanged fills the view fields
 * before calling init, so init runs again for every new view.
 */
package com.jalbetec.loseweight.ui.weight;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbetec.loseweight.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ParamInterpretationFragment_
  extends ParamInterpretationFragment
  implements HasViews, OnViewChangedListener
{

  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public View findViewById(int id) {
    // Before onCreateView and after onDestroyView there is no view, so lookups return null.
    if (contentView_ == null) {
      return null;
    }
    return contentView_.findViewById(id);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The instance notifier is made current only while init_ registers this fragment, then the
    // previous one is restored.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    // Inflates the fragment's layout only when the superclass supplies no view; false leaves
    // attaching it to the framework.
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_param_interpretation, container, false);
    }
    return contentView_;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onDestroyView() {
    // Clearing the reference makes findViewById return null once the view is gone.
    contentView_ = null;
    super.onDestroyView();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    titleView = ((TextView) hasViews.findViewById(R.id.txt_title));
    indicatorImage = ((ImageView) hasViews.findViewById(R.id.img_indicator));
    segmentLayout = ((FrameLayout) hasViews.findViewById(R.id.fragment_seg));
    picImage = ((ImageView) hasViews.findViewById(R.id.img_pic));
    descText = ((TextView) hasViews.findViewById(R.id.txt_des));
    indicatorLayout = ((LinearLayout) hasViews.findViewById(R.id.llayout_indicator));
    oneButton = ((Button) hasViews.findViewById(R.id.txt_one));
    containerLayout = ((LinearLayout) hasViews.findViewById(R.id.llayout_container));
    init();
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, ParamInterpretationFragment> {


    @Override
    public ParamInterpretationFragment build() {
      ParamInterpretationFragment_ fragment_ = new ParamInterpretationFragment_();
      // The builder sets only the argument bundle, so setData must still be called on the result
      // before its view is created.
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
