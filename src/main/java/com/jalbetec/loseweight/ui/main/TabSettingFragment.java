/*
 * Subclasses SettingTabFragment to supply its view handling: its own layout is inflated when the
 * parent returns no view, and once the view exists its widgets are looked up, stored in the
 * inherited fields and wired to onMenuItemClick. onCreate registers the fragment as a listener on
 * a private notifier, onCreateView keeps the root in contentView_, and onViewCreated fires the
 * notifier, which calls onViewChanged; that method ends by calling init. findViewById answers from
 * contentView_, so lookups only work between onCreateView and onDestroyView. A nested builder
 * creates instances that carry an arguments bundle.
 */
package com.jalbetec.loseweight.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalbetec.loseweight.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Acts as its own HasViews source and its own OnViewChangedListener, so the same object both
 * supplies the views and receives the view-ready call.
 */
public final class TabSettingFragment extends SettingTabFragment implements HasViews, OnViewChangedListener {

    /**
     * Root view of the fragment, set in onCreateView and cleared in onDestroyView; it is null
     * outside that span, which makes findViewById return null.
     */
    private View contentView_;
    /**
     * One notifier per instance, so a listener registered during this fragment's onCreate is
     * notified only for this fragment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one while init_ and super.onCreate run, so
        // any listener registered in that window attaches here; the previous notifier is put back
        // afterwards so other objects being created are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view wins, and the layout below is inflated only when super returns null;
        // attachToRoot false lets container supply layout parameters while the fragment manager
        // does the attaching.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_tab_setting, container, false);
        }
        return contentView_;
    }

    /**
     * Registers with whichever notifier is current, which onCreate has set to
     * onViewChangedNotifier_.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onDestroyView() {
        // Dropping the root before super.onDestroyView stops findViewById from reaching a view
        // that is being torn down.
        contentView_ = null;
        super.onDestroyView();
    }

    public static TabSettingFragmentBuilder builder() {
        return new TabSettingFragmentBuilder();
    }

    /**
     * Runs from onViewCreated after contentView_ is set, and each lookup goes through findViewById
     * below. A view absent from the layout leaves its field null, and a view of a type other than
     * the cast throws ClassCastException.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        cardText = ((TextView) hasViews.findViewById(R.id.txt_card));
        followCountText = ((TextView) hasViews.findViewById(R.id.txt_follow));
        nameText = ((TextView) hasViews.findViewById(R.id.txt_name));
        unitRadioGroup = ((RadioGroup) hasViews.findViewById(R.id.rg_tabs));
        fansCountText = ((TextView) hasViews.findViewById(R.id.txt_fans));
        stateText = ((TextView) hasViews.findViewById(R.id.txt_state));
        avatarImage = ((ImageView) hasViews.findViewById(R.id.img_pic));
        // Each clickable row gets a listener that hands the clicked view to onMenuItemClick, so
        // that method tells the rows apart by the view; a row missing from the layout is skipped
        // by its null check instead of failing.
        View view_rlayout_user_info = hasViews.findViewById(R.id.rlayout_user_info);
        if (view_rlayout_user_info!= null) {
            view_rlayout_user_info.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    TabSettingFragment.this.onMenuItemClick(view);
                }

            }
            );
        }
        {
            View view_ = hasViews.findViewById(R.id.btn_logout);
            if (view_!= null) {
                view_.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        TabSettingFragment.this.onMenuItemClick(view);
                    }

                }
                );
            }
            View view_txt_data_center = hasViews.findViewById(R.id.txt_data_center);
            if (view_txt_data_center!= null) {
                view_txt_data_center.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        TabSettingFragment.this.onMenuItemClick(view);
                    }

                }
                );
            }
            View view_txt_my_devices = hasViews.findViewById(R.id.txt_my_devices);
            if (view_txt_my_devices!= null) {
                view_txt_my_devices.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        TabSettingFragment.this.onMenuItemClick(view);
                    }

                }
                );
            }
            View view_txt_common_settings = hasViews.findViewById(R.id.txt_common_settings);
            if (view_txt_common_settings!= null) {
                view_txt_common_settings.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        TabSettingFragment.this.onMenuItemClick(view);
                    }

                }
                );
            }
            View view_txt_baby_mode = hasViews.findViewById(R.id.txt_baby_mode);
            if (view_txt_baby_mode!= null) {
                view_txt_baby_mode.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        TabSettingFragment.this.onMenuItemClick(view);
                    }

                }
                );
            }
            View view_txt_tourists_mode = hasViews.findViewById(R.id.txt_tourists_mode);
            if (view_txt_tourists_mode!= null) {
                view_txt_tourists_mode.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        TabSettingFragment.this.onMenuItemClick(view);
                    }

                }
                );
            }
            View view_txt_shop = hasViews.findViewById(R.id.txt_shop);
            if (view_txt_shop!= null) {
                view_txt_shop.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        TabSettingFragment.this.onMenuItemClick(view);
                    }

                }
                );
            }
            View view_llyout_fans = hasViews.findViewById(R.id.llyout_fans);
            if (view_llyout_fans!= null) {
                view_llyout_fans.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        TabSettingFragment.this.onMenuItemClick(view);
                    }

                }
                );
            }
            View view_llyout_follow = hasViews.findViewById(R.id.llyout_follow);
            if (view_llyout_follow!= null) {
                view_llyout_follow.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        TabSettingFragment.this.onMenuItemClick(view);
                    }

                }
                );
            }
            View view_llyout_card = hasViews.findViewById(R.id.llyout_card);
            if (view_llyout_card!= null) {
                view_llyout_card.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        TabSettingFragment.this.onMenuItemClick(view);
                    }

                }
                );
            }
        }
        // init is called last, after every field and listener above is in place, so it can rely on
        // them.
        init();
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView and after onDestroyView there is no root, so lookups return null
        // instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated, and nowhere else in this class, so onViewChanged binds
        // the views once for each created view, including a view recreated after onDestroyView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Builds fragments typed as SettingTabFragment; args is the bundle held by FragmentBuilder,
     * and it is attached before the instance is returned, so arguments put on the builder reach
     * the fragment.
     */
    public static class TabSettingFragmentBuilder
        extends FragmentBuilder<TabSettingFragmentBuilder, SettingTabFragment> {


        @Override
        public SettingTabFragment build() {
            TabSettingFragment fragment_ = new TabSettingFragment();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
