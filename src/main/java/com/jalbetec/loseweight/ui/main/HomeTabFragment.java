/*
 * Wraps the home screen fragment so that each view field its parent uses is bound from the
 * fragment_tab_home layout, and each clickable view sends its click to the parent's onClick.
 * onCreate installs this instance's notifier while the parent's onCreate runs. onCreateView keeps
 * the root view. onViewCreated then fires the notifier, which calls onViewChanged to look up
 * views, attach listeners and finally call init. Two data methods are redirected:
 * downloadWeightData is posted to the main thread and parseWeightData runs on a BackgroundExecutor
 * thread. The nested builder creates this subclass with its arguments.
 */
package com.jalbetec.loseweight.ui.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.view.CircleProgressBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.json.JSONObject;

public final class HomeTabFragment extends com.jalbetec.loseweight.ui.main.HomeFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view returned by onCreateView. findViewById searches only inside it. It is null before
     * the view is created and after onDestroyView.
     */
    private View contentView_;
    /**
     * One notifier per instance. onCreate registers this fragment with it, and onViewCreated fires
     * it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public HomeTabFragment() {
    }

    /**
     * Registers with whichever notifier is installed at that moment, so it is only correct while
     * onCreate has swapped in onViewChangedNotifier_. The bundle is not used.
     */
    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Returns a builder whose build() yields a HomeTabFragment typed as HomeFragment.
     */
    public static HomeFragmentBuilder builder() {
        return new HomeFragmentBuilder();
    }

    //切换到主线程执行
    @Override
    public void downloadWeightData(final String lastId) {
        // Returns at once. The parent's download runs later on the main thread, even when the
        // caller is already on it, because it is queued behind the current message.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                // Calling through super skips this override, so the runnable does not post itself
                // again.
                HomeTabFragment.super.downloadWeightData(lastId);
            }
        });
    }

    @Override
    public View findViewById(int id) {
        // Yields null instead of failing when there is no view, so lookups in onViewChanged then
        // leave the fields null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was installed. Registration has to happen
        // while ours is installed, and the old one is put back afterwards so later registrations
        // do not land on this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is kept if it supplies one. Otherwise the tab layout is inflated
        // without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_tab_home, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the parent runs its teardown, so any findViewById call from then on
        // returns null.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup may return null if the id is absent. A view of a different class would make
        // the cast throw ClassCastException.
        currentWeightText = ((TextView) hasViews.findViewById(R.id.txt_cur_weight));
        photoImage = ((ImageView) hasViews.findViewById(R.id.img_photo));
        statusText = ((TextView) hasViews.findViewById(R.id.txt_ble_state));
        progressBar = ((CircleProgressBar) hasViews.findViewById(R.id.custom_progress));
        cameraImage = ((ImageView) hasViews.findViewById(R.id.img_camera));
        // bleStateText and statusText end up pointing at the same txt_ble_state view.
        bleStateText = statusText;
        bmiText = ((TextView) hasViews.findViewById(R.id.txt_bmi));
        bodyReportButton = ((Button) hasViews.findViewById(R.id.btn_body_report));
        unitText = ((TextView) hasViews.findViewById(R.id.txt_unit));
        stateText = ((TextView) hasViews.findViewById(R.id.txt_state));
        dietLayout = ((LinearLayout) hasViews.findViewById(R.id.llayout_diet));
        picImage = ((ImageView) hasViews.findViewById(R.id.img_pic));
        {
            // Views with no field are looked up only to attach a listener. A missing view is
            // skipped by the null check.
            View view = hasViews.findViewById(R.id.txt_diet);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        HomeTabFragment.this.onClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.txt_sport);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        HomeTabFragment.this.onClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.txt_manual_input);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        HomeTabFragment.this.onClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.img_edit_weight_goal);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        HomeTabFragment.this.onClick(view);
                    }

                }
                );
            }
        }
        // Views that have a field reuse the value just assigned, so a null field means no
        // listener.
        if (cameraImage!= null) {
            cameraImage.setOnClickListener(new OnClickListener() {
    
                @Override
                public void onClick(View view) {
                    HomeTabFragment.this.onClick(view);
                }
    
            }
            );
        }
        if (photoImage!= null) {
            photoImage.setOnClickListener(new OnClickListener() {
    
                @Override
                public void onClick(View view) {
                    HomeTabFragment.this.onClick(view);
                }
    
            }
            );
        }
        if (currentWeightText!= null) {
            currentWeightText.setOnClickListener(new OnClickListener() {
    
                @Override
                public void onClick(View view) {
                    HomeTabFragment.this.onClick(view);
                }
    
            }
            );
        }
        {
            View view = hasViews.findViewById(R.id.txt_chengjiu);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        HomeTabFragment.this.onClick(view);
                    }

                }
                );
            }
        }
        if (bodyReportButton!= null) {
            bodyReportButton.setOnClickListener(new OnClickListener() {
    
                @Override
                public void onClick(View view) {
                    HomeTabFragment.this.onClick(view);
                }
    
            }
            );
        }
        {
            View view = hasViews.findViewById(R.id.txt_right_title);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        HomeTabFragment.this.onClick(view);
                    }

                }
                );
            }
        }
        if (picImage!= null) {
            picImage.setOnClickListener(new OnClickListener() {
    
                @Override
                public void onClick(View view) {
                    HomeTabFragment.this.onClick(view);
                }
    
            }
            );
        }
        // Runs last, after every field and listener above is set, so init sees the bound views.
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged with this fragment as the HasViews. Its lookups go through
        // findViewById to contentView_, which was set in onCreateView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    //在后台线程执行
    @Override
    public void parseWeightData(final JSONObject json) {
        // Returns immediately. The parent's parse runs on a BackgroundExecutor thread with a zero
        // delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    HomeTabFragment.super.parseWeightData(json);
                } catch (Throwable e) {
                    // Throwables are handed to the process's default uncaught-exception handler
                    // instead of ending silently inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * FragmentBuilder collects arguments in its args bundle. build() creates the concrete subclass
     * and attaches that bundle.
     */
    public static class HomeFragmentBuilder
        extends FragmentBuilder<HomeFragmentBuilder, com.jalbetec.loseweight.ui.main.HomeFragment>
    {


        @Override
        public com.jalbetec.loseweight.ui.main.HomeFragment build() {
            com.jalbetec.loseweight.ui.main.HomeFragment fragment_ = new com.jalbetec.loseweight.ui.main.HomeTabFragment();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
