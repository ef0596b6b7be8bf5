/*
 * Lets the user pick a profession from a grid of eight jobs and stores it on the current user
 * before moving on to the location step. init builds the job list through setupSystemBar and hands
 * it to JobAdapter. The grid's click handler records the picked job's type in selectedType, and
 * the next menu action reads selectedType, so a job must be tapped before that action will
 * advance.
 */
package com.jalbetec.loseweight.ui.info;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.adapter.JobAdapter;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.model.Job;
import com.jalbetec.loseweight.model.User;
import com.jalbetec.loseweight.ui.base.MBaseActivity;
import com.selrelio.android.device.ActivityStack;
import com.selrelio.android.device.ObjectUtils;
import com.selrelio.android.device.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_set_job)
public class SetJobActivity extends MBaseActivity {
    @ViewById(R.id.gv)GridView jobGrid;
    @ViewById(R.id.img_pic)ImageView pictureView;
    @ViewById(R.id.rlayut_content)RelativeLayout contentLayout;
    private List<Job> jobs;
    private BaseAdapter adapter;
    /**
     * Starts empty so that pressing next before any tap is caught by the isEmpty check and shows a
     * tip instead of saving.
     */
    private String selectedType = "";

    /**
     * Builds the eight Job entries (picture, type code, colour) in grid order, so a list index
     * equals a grid position, which the click handler relies on. The type codes are not in
     * sequence: the third slot holds type 8 when the gender equals User.BOY and type 6 otherwise,
     * and both use the same colour.
     */
    private void setupSystemBar() {
        jobs = new ArrayList<Job>(8);
        Job job = new Job(R.drawable.student, 0, R.color.job_student);
        jobs.add(job);
        job = new Job(R.drawable.staff, 1, R.color.job_staff);
        jobs.add(job);
        job = (MApp.me.getGender() == User.BOY ? new Job(R.drawable.servant, 8, R.color.job_mother) : new Job(R.drawable.mother, 6, R.color.job_mother));
        jobs.add(job);
        job = new Job(R.drawable.art, 2, R.color.job_art);
        jobs.add(job);
        job = new Job(R.drawable.teacher, 3, R.color.job_teacher);
        jobs.add(job);
        job = new Job(R.drawable.doctor, 4, R.color.job_doctor);
        jobs.add(job);
        job = new Job(R.drawable.worker, 5, R.color.job_worker);
        jobs.add(job);
        job = new Job(R.drawable.other, 7, R.color.job_other);
        jobs.add(job);
    }

    @AfterViews public void init(){
        ActivityStack.pushActivity(this);
        titleView.setText(R.string.profession);
        if(MApp.getMe()!=null)pictureView.setImageResource(MApp.me.getGender() == User.BOY ? R.drawable.boy_all : R.drawable.girl_all);
        // Must run before the adapter is built, because JobAdapter is given the jobs list.
        setupSystemBar();
        adapter = new JobAdapter(context, jobs, R.layout.item_job);
        jobGrid.setAdapter(adapter);
        jobGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                Job job = jobs.get(pos);
                // Tinting the content area with the job's colour is the only visual sign of the
                // current choice.
                contentLayout.setBackgroundColor(getResources().getColor(job.getColor()));
                // Stores the type as text. For example, tapping grid position 3 picks the entry
                // built with type 2 and stores "2".
                selectedType = job.getType()+"";
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_next, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled=true;
        int id=item.getItemId();
        if (id == R.id.action_next) {
            // Advances only when a job was picked; the profession is written to MApp.me before
            // SetLocationActivity_ starts.
            if(ObjectUtils.isEmpty(selectedType)) ToastUtil.show(context, R.string.tip_no_select);
            else
            {
                MApp.me.setProfession(selectedType);
                startActivity(new Intent(this, SetLocationActivity_.class));
            }
        }else handled=super.onOptionsItemSelected(item);
        return handled;
    }
}
