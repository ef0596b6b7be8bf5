/*
 * Lets the user choose a home city, either from a location fix or by tapping an entry in an
 * indexed city list, and saves it on the current user. init reads the isUpdate flag, starts
 * location requests together with a timeout callback, and builds the list. A fix, a list tap or a
 * hot-city tap each write selectedCity; a tap also sets locationDone and stops locating, so later
 * fixes are ignored. In sign-up mode the next action saves the city and opens SetGoalActivity_,
 * while in update mode the home action returns the city as a result.
 */
package com.jalbetec.loseweight.ui.info;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.adapter.CityIndexAdapter;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.manager.CityManager;
import com.jalbetec.loseweight.model.City;
import com.jalbetec.loseweight.ui.base.MBaseActivity;
import com.jalbetec.loseweight.ui.setting.PersonalSettingActivity_;
import com.selrelio.android.adapter.BaseListAdapter;
import com.selrelio.android.device.ActivityStack;
import com.selrelio.android.device.ObjectUtils;
import com.selrelio.android.device.ToastUtil;
import com.selrelio.android.ui.widget.quickbar.QuickAlphabeticBar;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_set_location)
public class SetLocationActivity extends MBaseActivity implements AMapLocationListener, Runnable {
    /**
     * Last fix received; run checks it to decide whether the timeout should show the fallback
     * text.
     */
    private AMapLocation location;
    /**
     * Set once the user picks a city by hand; onLocationChanged and run both stop acting when it
     * is true.
     */
    private boolean locationDone;
    /**
     * True when the screen is opened with the isUpdate extra. In that case it skips the
     * ActivityStack push, shows no next menu, and makes home return a result.
     */
    private boolean isUpdate;
    private LocationManagerProxy locationManager = null;
    private Handler handler = new Handler();
    /**
     * Usually holds "pid,id,name"; for example, pid 1, id 10 and name X give "1,10,X". After a fix
     * whose city name matches no list entry, it holds the bare name instead.
     */
    private String selectedCity;
    private List<City> cities;
    @ViewById(R.id.txt_city) TextView cityText;
    @ViewById(R.id.txt_fast_scroller) QuickAlphabeticBar quickBar;
    @ViewById(R.id.listview) ListView listView;
    CityIndexAdapter cityAdapter;
    /**
     * Marks the choice as made by hand and stops the location requests; each list click handler
     * calls it first.
     */
    private void setupSystemBar() {
        locationDone = true;
        stopLocating();
    }

    private  void startLocating(){
        locationManager = LocationManagerProxy.getInstance(this);
        // This activity is both the location listener, fed through
        // onLocationChanged(AMapLocation), and the Runnable posted below.
        locationManager.requestLocationUpdates("lbs", 2000, 10, this);
        // give up locating after 12 seconds (see run())
        handler.postDelayed(this, 12000);
    }

    private void setupCityList(){
        // Each hot-city line is split on commas into two integers and a name; a line with fewer
        // than three fields or non-numeric first fields throws here.
        String[] lines = getResources().getStringArray(R.array.pref_hot_cities);
        cities = new ArrayList<City>(lines.length);
        for(int i=0;i<lines.length;i++){
            String line = lines[i];
            String[] ids = line.split(",");
            City city = new City(Integer.parseInt(ids[0]), Integer.parseInt(ids[1]), ids[2]);
            cities.add(city);
        }
        // cityList backs the main rows, while cities (the hot cities) backs the adapter's custom
        // click, so the two handlers below index different lists.
        final List<City> cityList = CityManager.the().findAll(context);
        quickBar.init(findViewById(R.id.rlayout_listview_quick_bar));
        quickBar.setIsShowDialogText(false);
        quickBar.setSelectTextColor(getResources().getColor(android.R.color.holo_red_light));
        quickBar.setListView(listView);
        // Before layout the bar's height can still be 0. The one-shot listener below sets it again
        // once the bar is measured, and removes itself so it runs only once.
        quickBar.setHight(quickBar.getHeight());
        quickBar.setVisibility(View.VISIBLE);
        quickBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                quickBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                quickBar.setHight(quickBar.getHeight());
            }
        });
        cityAdapter = new CityIndexAdapter(context,  cityList, R.layout.item_city, cities, quickBar);
        listView.setAdapter(cityAdapter);
        cityAdapter.setOnCustomClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The position here indexes the hot-city list cities, not cityList.
                setupSystemBar();
                City city = cities.get(position);
                cityText.setText(city.getName());
                selectedCity = city.getPid()+","+city.getId()+","+city.getName();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                setupSystemBar();
                // Row positions are shifted by one, so row 1 maps to cityList entry 0.
                City city = cityList.get(position-1);
                cityText.setText(city.getName());
                selectedCity = city.getPid()+","+city.getId()+","+city.getName();
            }
        });
    }

    private void stopLocating(){
        // The null guard lets this run repeatedly (after a tap, a pause or the timeout); clearing
        // the field makes any later call do nothing.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destory();
        }
        locationManager = null;
    }

    @AfterViews public void init(){
        isUpdate=getIntent().getBooleanExtra("isUpdate", false);
        // In update mode the screen is left out of ActivityStack.
        if(!isUpdate) ActivityStack.pushActivity(this);
        titleView.setText(R.string.city);
        actionBar.setDisplayHomeAsUpEnabled(true);
        startLocating();
        setupCityList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true even without inflating, so update mode shows no next action.
        if(!isUpdate)getMenuInflater().inflate(R.menu.menu_next, menu);
        return true;
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Ignores null fixes and any fix that arrives after a manual choice.
        if(aMapLocation==null||locationDone)return;
        location=aMapLocation;
        Double geoLat = aMapLocation.getLatitude();
        Double geoLng = aMapLocation.getLongitude();
        Bundle bundle = aMapLocation.getExtras();
        if(bundle!=null){
            String cityCode = bundle.getString("citycode");
            String desc = bundle.getString("desc");
        }
        // The raw city name is shown and kept, then replaced by the pid,id,name form if an entry
        // in the adapter's list has exactly that name; the first match wins.
        selectedCity = aMapLocation.getCity();
        cityText.setText(selectedCity);
        for (City city : cityAdapter.getList()){
            if(selectedCity!=null&&selectedCity.equals(city.getName())){
                selectedCity = city.getPid()+","+city.getId()+","+city.getName();
                break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled=true;
        int id=item.getItemId();
        if(id==R.id.action_next)
        {
            // A null or empty selection gets a tip and does not advance.
            if(ObjectUtils.isEmpty(selectedCity)) ToastUtil.show(context, R.string.tip_no_select);
            else
            {
                if(MApp.me!=null)
                {
                    // The region is always written as "0" together with the city.
                    MApp.me.setRegion("0");
                    MApp.me.setCity(selectedCity);
                }
                startActivity(new Intent(this, SetGoalActivity_.class));
            }
        }
        else if(id==android.R.id.home&&isUpdate)
        {
            // In update mode, home returns RESULT_OK with the city under the "city" extra and
            // closes the screen; selectedCity can still be null if nothing was chosen or located.
            Intent intent=new Intent(this, PersonalSettingActivity_.class);
            intent.putExtra("city", selectedCity);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
        else handled=super.onOptionsItemSelected(item);
        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops updates when the screen leaves the foreground. The delayed run callback stays
        // posted and can still show the fallback text later.
        stopLocating();
    }

    @Override
    public void run() {
        // Fires once, 12000 ms after startLocating. It shows a fixed fallback label only if no fix
        // arrived and no city was picked by hand, and it leaves selectedCity untouched.
        if(location==null&&!locationDone)
        {
            cityText.setText("未知城市");
            stopLocating();
        }
    }
}
