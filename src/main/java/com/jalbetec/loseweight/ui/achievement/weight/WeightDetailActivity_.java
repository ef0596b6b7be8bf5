/*
 * Subclass that performs the annotation wiring for WeightDetailActivity: after content is set it
 * binds the views, hooks the back view to onBackClick and calls init. onCreate registers this
 * object with its own notifier and runs the superclass onCreate, so the window flags and
 * orientation are applied. Only then does it set the layout, and the setContentView override fires
 * the notification. The nested builder makes intents for this subclass and starts them from a
 * context, a platform fragment or a support fragment.
 */
package com.jalbetec.loseweight.ui.achievement.weight;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.jalbetec.loseweight.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WeightDetailActivity_
    extends WeightDetailActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }


    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and the superclass onCreate, so the
        // registration lands on this activity's notifier; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate, so requestWindowFeature in the superclass has already run;
        // this call then triggers onViewChanged and init.
        setContentView(R.layout.activity_weight_detail);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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
        averageView = ((TextView) hasViews.findViewById(R.id.txt_average));
        daysView = ((TextView) hasViews.findViewById(R.id.txt_days));
        chart = ((LineChart) hasViews.findViewById(R.id.chart_lose_weight));
        loseTitleView = ((TextView) hasViews.findViewById(R.id.txt_lose_title));
        loseView = ((TextView) hasViews.findViewById(R.id.txt_lose));
        // The back listener is attached only when the layout has a txt_back view.
        View view_txt_back = hasViews.findViewById(R.id.txt_back);
        if (view_txt_back!= null) {
            view_txt_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WeightDetailActivity_.this.onBackClick(view);
                }
            }
            );
        }
        // init runs last, after all views are bound, because it fills them straight away.
        init();
    }

    /**
     * Builders target WeightDetailActivity_, so the annotation wiring applies; the pmv extra that
     * init reads has to be added to the builder before start.
     */
    public static WeightDetailActivity_.WeightDetailIntentBuilder intent(Context context) {
        return new WeightDetailActivity_.WeightDetailIntentBuilder(context);
    }

    public static WeightDetailActivity_.WeightDetailIntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new WeightDetailActivity_.WeightDetailIntentBuilder(supportFragment);
    }

    public static WeightDetailActivity_.WeightDetailIntentBuilder intent(android.app.Fragment fragment) {
        return new WeightDetailActivity_.WeightDetailIntentBuilder(fragment);
    }

    public static class WeightDetailIntentBuilder
        extends ActivityIntentBuilder<WeightDetailActivity_.WeightDetailIntentBuilder>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        public WeightDetailIntentBuilder(Context context) {
            super(context, WeightDetailActivity_.class);
        }

        /**
         * Fragment constructors take the context from the fragment's activity and keep the
         * fragment, so startForResult can start from it.
         */
        public WeightDetailIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), WeightDetailActivity_.class);
            supportFragment_ = fragment;
        }

        public WeightDetailIntentBuilder(android.app.Fragment fragment) {
            super(fragment.getActivity(), WeightDetailActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (supportFragment_ != null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode);
                } else {
                    super.startForResult(requestCode);
                }
            }
        }

    }

}
