/*
 * Sets up FillInfoActivity: it reads the "user" and "type" extras into the fields, binds the
 * layout's views once a content view is set, routes clicks to onClick and then calls init.
 * onCreate makes this class's notifier current around init_ and super.onCreate, and setContentView
 * fires it. As a result, onViewChanged sees a complete layout, and init runs only after the extras
 * are in place. FillInfoIntentBuilder builds the starting intent with the same extra keys and can
 * start from a context or a fragment.
 */
package com.jalbetec.loseweight.ui.login;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.model.User;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FillInfoActivity_ extends FillInfoActivity
	implements HasViews, OnViewChangedListener
{

    /**
     * Carries the view-change notice when a content view is set; this class is its listener
     * through onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static FillInfoActivity_.FillInfoIntentBuilder intent(Context context) {
        return new FillInfoActivity_.FillInfoIntentBuilder(context);
    }

    public static FillInfoActivity_.FillInfoIntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new FillInfoActivity_.FillInfoIntentBuilder(supportFragment);
    }

    public static FillInfoActivity_.FillInfoIntentBuilder intent(Fragment fragment) {
        return new FillInfoActivity_.FillInfoIntentBuilder(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while init_ and super.onCreate run, and the previous one
        // is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are read before super.onCreate and before the layout is set, so init sees user
        // and type.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers notifyViewChanged, which calls onViewChanged and, through
        // it, init.
        setContentView(R.layout.activity_fill_info);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
    }

    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        // Keys missing from the intent leave the fields unchanged: user stays null and type stays
        // 0.
        if (extras_!= null) {
            if (extras_.containsKey("user")) {
                // The user extra is read as a Serializable, which is how mUser or extra("user",
                // ...) puts it.
                this.user = ((User) extras_.getSerializable("user"));
            }
            if (extras_.containsKey("type")) {
                this.type = extras_.getInt("type");
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so the views are bound whichever form is used.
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 the back key is turned into onBackPressed here.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up by id and may be null if the layout lacks one, hence the checks
        // before listeners are attached.
        birthdayText = ((TextView) hasViews.findViewById(R.id.txt_birthday));
        picImage = ((ImageView) hasViews.findViewById(R.id.img_pic));
        relationLayout = ((RelativeLayout) hasViews.findViewById(R.id.rlayout_relation));
        heightText = ((TextView) hasViews.findViewById(R.id.txt_height));
        relationEdit = ((EditText) hasViews.findViewById(R.id.edit_relation));
        nameEdit = ((EditText) hasViews.findViewById(R.id.edit_name));
        nameLayout = ((RelativeLayout) hasViews.findViewById(R.id.rlayout_name));
        sexGroup = ((RadioGroup) hasViews.findViewById(R.id.rg_sex));
        // Clicks on the photo, the OK button and the name, birthday and height rows all go to the
        // single onClick switch, which tells them apart by view id.
        if (picImage!= null) {
            picImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FillInfoActivity_.this.onClick(view);
                }
            });
        }
        View okButton = hasViews.findViewById(R.id.btn_ok);
        if (okButton!= null) {
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FillInfoActivity_.this.onClick(view);
                }
            });
        }
        if (nameLayout!= null) {
            nameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FillInfoActivity_.this.onClick(view);
                }
            });
        }
        View birthdayLayout = hasViews.findViewById(R.id.rlayout_birthday);
        if (birthdayLayout!= null) {
            birthdayLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FillInfoActivity_.this.onClick(view);
                }
            });
        }
        View heightLayout = hasViews.findViewById(R.id.rlayout_height);
        if (heightLayout!= null) {
            heightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FillInfoActivity_.this.onClick(view);
                }
            });
        }
        // Called last, so init can use every bound view.
        init();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replaced intent has its extras read again. init is not run again, so the form keeps
        // what it shows.
        injectExtras();
    }

    public
    static
    class FillInfoIntentBuilder
        extends ActivityIntentBuilder<FillInfoActivity_.FillInfoIntentBuilder>
    {

        /**
         * At most one of the two fragment fields is set, depending on the constructor used.
         */
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public FillInfoIntentBuilder(Context context) {
            super(context, FillInfoActivity_.class);
        }

        public FillInfoIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), FillInfoActivity_.class);
            this.fragment = fragment;
        }

        public FillInfoIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), FillInfoActivity_.class);
            this.supportFragment = fragment;
        }

        /**
         * Uses the same "type" key that injectExtras reads; mUser does the same for "user".
         */
        public FillInfoActivity_.FillInfoIntentBuilder mType(int type) {
            return super.extra("type", type);
        }

        public FillInfoActivity_.FillInfoIntentBuilder mUser(User user) {
            return super.extra("user", user);
        }

        @Override
        public void startForResult(int requestCode) {
            // Starting through a fragment delivers the result to that fragment's onActivityResult.
            // With no fragment, the builder's own start from the context is used.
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
