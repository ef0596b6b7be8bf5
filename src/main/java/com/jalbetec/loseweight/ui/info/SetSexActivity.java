/*
 * Asks for the user's gender with two radio buttons and moves straight to the birthday step on a
 * tap, saving the choice on MApp.me when it exists. init only registers the screen, sets the
 * title, hides the up arrow and shows a tip toast.
 */
package com.jalbetec.loseweight.ui.info;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.ui.base.MBaseActivity;
import com.selrelio.android.device.ActivityStack;
import com.selrelio.android.device.ToastUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_set_sex)
public class SetSexActivity extends MBaseActivity {
    @ViewById(R.id.rg_sexs)RadioGroup genderGroup;
    @AfterViews public void init(){
        ActivityStack.pushActivity(this);
        titleView.setText(R.string.gender);
        actionBar.setDisplayHomeAsUpEnabled(false);
        ToastUtil.show(context, R.string.tip_no_modify);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so no menu actions appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Click({R.id.rb_boy, R.id.rb_girl}) public void onClick(View view){
        int id=view.getId();
        Intent intent = new Intent(context, SetBirthdayActivity_.class);
        // The boy button maps to isBoy true and gender 1; any other clicked id, which here means
        // rb_girl, gives false and 0.
        if(id==R.id.rb_boy) intent.putExtra("isBoy", true); else intent.putExtra("isBoy", false);
        if(MApp.me!=null)MApp.me.setGender(id == R.id.rb_boy ? 1 : 0);
        startActivity(intent);
    }
}
