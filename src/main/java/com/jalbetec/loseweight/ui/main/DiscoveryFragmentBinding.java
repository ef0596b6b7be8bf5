/*
 * Subclass of DiscoveryFragment that finds its views and runs init once the view exists, and makes
 * getPost run on the main thread after a delay. onCreate puts its own OnViewChangedNotifier in
 * place while super.onCreate runs, then restores the previous one; onViewCreated later fires it,
 * and onViewChanged assigns listView, titleLayout and contentView before calling init.
 * FragmentBuilder_ creates instances with their arguments attached.
 */
package com.jalbetec.loseweight.ui.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jalbetec.loseweight.R;
import com.selrelio.android.ui.widget.PtrMlListView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DiscoveryFragmentBinding extends DiscoveryFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());
    private View rootView_;

    public DiscoveryFragmentBinding()
    {
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    @Override
    public View findViewById(int id)
    {
        View view;
        if (rootView_ == null)
        {
            view = null;
        } else
        {
            view = rootView_.findViewById(id);
        }
        return view;
    }

    @Override
    public void getPost()
    {
        // Posting through the main-looper handler runs super.getPost 500 ms later on the main
        // thread, whichever thread called.
        handler_.postDelayed(new Runnable() {

            @Override
            public void run()
            {
                DiscoveryFragmentBinding.super.getPost();
            }

        }
, 500L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // init_ registers with whichever notifier is current, so this swap must wrap it and the
        // previous notifier must be restored afterward.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView_ == null)
        {
            // Inflates fragment_tab_discovery only when the superclass returns no view.
            rootView_ = inflater.inflate(R.layout.fragment_tab_discovery, container, false);
        }
        return rootView_;
    }

    @Override
    public void onDestroyView()
    {
        rootView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // These fields must be set before init, which reads titleLayout and listView.
        listView = (PtrMlListView)hasViews.findViewById(R.id.lv_discovery);
        titleLayout = (RelativeLayout)hasViews.findViewById(R.id.rlayout_title);
        // The feed's empty and failed state, which the fragment hands to BlankStateHelper.
        contentView = hasViews.findViewById(R.id.llayout_blank);
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, DiscoveryFragment>
    {

        @Override
        public DiscoveryFragment build()
        {
            // Arguments such as showTitle ride on the new instance and are read by init.
            DiscoveryFragmentBinding fragment_ = new DiscoveryFragmentBinding();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_()
        {
        }
    }

}
