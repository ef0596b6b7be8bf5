/*
 * Subclass of MainActivity that sets the activity_main layout, binds tabGroup and menuView, calls
 * init, and moves some work onto set threads: both download methods are posted to the main looper,
 * and both parse methods run on BackgroundExecutor. Each setContentView overload fires the
 * view-changed notifier, so views are bound and init runs on each content change, the first being
 * the call at the end of onCreate. IntentBuilder_ starts this activity from a context, a platform
 * fragment or a support fragment, sending startForResult through whichever fragment it was built
 * from.
 */
package com.jalbetec.loseweight.ui.main;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.view.VerticalTopLeftPathView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.json.JSONObject;

public final class MainActivity_ extends MainActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static IntentBuilder_ intent(Context context)
    {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment)
    {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void downloadDietData(final String path)
    {
        // Posted even when called on the main thread, so the download runs later rather than
        // inline; path is captured as final for the Runnable.
        handler_.post(new Runnable() {

            @Override
            public void run()
            {
                MainActivity_.super.downloadDietData(path);
            }

        }
);
    }

    @Override
    public void downloadSportData(final String path)
    {
        handler_.post(new Runnable() {

            @Override
            public void run()
            {
                MainActivity_.super.downloadSportData(path);
            }

        }
);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The swap makes init_ register with this activity's notifier; setContentView runs after
        // the restore and fires that notifier, which leads to onViewChanged and init.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_main);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The platform only turns the back key into onBackPressed from SDK 5 on, so older versions
        // do it here, once per press, since repeats are skipped.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        tabGroup = (RadioGroup)hasViews.findViewById(R.id.rg_tabs);
        menuView = (VerticalTopLeftPathView)hasViews.findViewById(R.id.vpv);
        init();
    }

    @Override
    public void parseDietData(final JSONObject response)
    {
        // Runs the parsing off the main thread and hands any Throwable to the thread's default
        // uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute()
            {
                try
                {
                    MainActivity_.super.parseDietData(response);
                }
                catch (Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
                return;
            }

        }
);
    }

    @Override
    public void parseSportData(final JSONObject response)
    {
        // Same background handling as parseDietData, for sport data.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute()
            {
                try
                {
                    MainActivity_.super.parseSportData(response);
                }
                catch (Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
                return;
            }

        }
);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Each overload fires the notifier, so tabGroup and menuView are bound again and init runs
        // again whenever content is replaced.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentV4;

        @Override
        public void startForResult(int requestCode)
        {
            // A support fragment is tried first, then a platform fragment, so the result goes to
            // that fragment's onActivityResult; otherwise the base builder starts it from the
            // context.
            if (fragmentV4 != null)
            {
                fragmentV4.startActivityForResult(intent, requestCode);
            } else
            if (fragment != null)
            {
                fragment.startActivityForResult(intent, requestCode);
            } else
            {
                super.startForResult(requestCode);
            }
        }

        public IntentBuilder_(Context context)
        {
            super(context, MainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment1)
        {
            // The fragment's activity serves as the context for the intent.
            super(fragment1.getActivity(), MainActivity_.class);
            fragment = fragment1;
        }

        public IntentBuilder_(android.support.v4.app.Fragment supportFragment)
        {
            super(supportFragment.getActivity(), MainActivity_.class);
            fragmentV4 = supportFragment;
        }
    }

}
