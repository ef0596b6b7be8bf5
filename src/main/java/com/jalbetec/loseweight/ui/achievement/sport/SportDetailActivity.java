/*
 * Shows one saved sport session or one single location on an AMap map, with a delete action for
 * sessions. init runs once the views are bound. It starts the map view, configures the map and
 * reads the intent. An "lbs" extra centres an animated camera on a begin marker and hides the
 * stats panel. A "sport" extra draws its recorded track with start and end markers and fills the
 * stats panel. The activity is also the map's location source: AMap fixes go to the map's listener
 * and recentre the camera. A delete request's reply comes back through parseJson, which removes
 * local data and closes the screen.
 */
package com.jalbetec.loseweight.ui.achievement.sport;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.util.ApiConstants;
import com.jalbetec.loseweight.util.CommonUtils;
import com.jalbetec.loseweight.manager.SportManager;
import com.jalbetec.loseweight.model.Lbs;
import com.jalbetec.loseweight.model.Sport;
import com.jalbetec.loseweight.ui.base.MBaseActivity;
import com.selrelio.android.device.ObjectUtils;
import com.selrelio.android.device.ToastUtil;
import com.selrelio.android.event.model.BusEvent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_sport_detail)
public class SportDetailActivity extends MBaseActivity
		implements AMapLocationListener, LocationSource {

	@ViewById(R.id.map)
	MapView mapView;

	@ViewById(R.id.flayout_run_result)
	LinearLayout runResultLayout;
	@ViewById(R.id.txt_sport_duration_value)
	TextView durationValue;
	@ViewById(R.id.txt_lose_weight_value)
	TextView loseWeightValue;
	@ViewById(R.id.txt_average_speed_value)
	TextView averageSpeedValue;
	@ViewById(R.id.txt_burned_heat_value)
	TextView burnedHeatValue;
	@ViewById(R.id.txt_distance_value)
	TextView distanceValue;

	private Sport sport;
	private Polyline polyline;
	private PolylineOptions polylineOptions;
	/**
	 * Filled from the sport's recorded points by drawTrack and read by zoomToFitPoints once the
	 * map has loaded; while it is empty no camera fit happens.
	 */
	private List<Lbs> points = new ArrayList<Lbs>();
	private AMap map;
	private LocationManagerProxy locationManager;
	/**
	 * Passed as the distance argument to requestLocationData, alongside a 3000 ms interval.
	 */
	private int minDistance = 15;
	private UiSettings uiSettings;
	/**
	 * Kept from initWindow because init, which runs later without the bundle, must hand it to
	 * mapView.onCreate.
	 */
	private Bundle savedInstanceState;
	/**
	 * 前一个位置经纬度
	 */
	private AMapLocation lastLocation;

	/**
	 * Set by the map in activate and cleared in deactivate; while it is null, onLocationChanged
	 * drops every fix.
	 */
	private OnLocationChangedListener onLocationChangedListener;
	private boolean destroyed;
	private Runnable locationTimeoutTask = new Runnable() {
		@Override
		public void run() {
			if (lastLocation == null && destroyed) {

			}

		}

	};
	private Lbs lbs;

	@Override
	protected void initWindow(Bundle savedInstanceState) {
		super.initWindow(savedInstanceState);
		this.savedInstanceState = savedInstanceState;

	}

	/**
	 * Called by the map once this activity is its location source; the proxy is built only on the
	 * first call, so later calls just replace the listener.
	 */
	@Override
	public void activate(OnLocationChangedListener paramOnLocationChangedListener) {
		onLocationChangedListener = paramOnLocationChangedListener;
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
			locationManager.setGpsEnable(true);
			locationManager.requestLocationData("lbs",
					3000, minDistance, this);

		}

	}

	/**
	 * Stops and destroys the proxy and nulls it so a later activate builds a fresh one; a second
	 * call only clears the fields again.
	 */
	@Override
	public void deactivate() {
		onLocationChangedListener = null;
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		locationManager = null;

	}

	@SuppressWarnings("deprecation")
	@AfterViews
	public void init() {
		mapView.onCreate(savedInstanceState);
		initMap();
		loadIntentData();
		if (lbs != null) {
			// The location is shifted by subtracting 0.006 from latitude and 0.0065 from
			// longitude, e.g. 30.0000, 120.0000 becomes 29.9940, 119.9935, then shown at zoom 18
			// with a 1000 ms animation.
			LatLng latLng = new LatLng(lbs.getLatitude() - 0.006, lbs.getLongitude() - 0.0065);
			moveCamera(
					CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 18, 0, 30)),
					null, true);
			addMarker(latLng, R.drawable.sport_begin_location);
		}
		if (sport != null) {
			drawTrack();
			showSportStats();
		}

	}

	/**
	 * The delete item exists only for a sport; a location-only screen still returns true but has
	 * no items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (sport != null) {
			getMenuInflater().inflate(R.menu.menu_delete, menu);
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		// Location updates are stopped before the map view is destroyed.
		super.onDestroy();
		destroyed = true;
		deactivate();
		mapView.onDestroy();
	}

	/**
	 * Back always finishes directly and consumes the key, so the superclass never sees it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Fixes arriving after deactivate, or null ones, are ignored.
		if (onLocationChangedListener == null || aLocation == null) {
			return;
		}
		LatLng latLng = new LatLng(aLocation.getLatitude(), aLocation.getLongitude());
		lastLocation = aLocation;
		// Hands the fix to the map so it draws the my-location marker, then recentres without
		// animation.
		onLocationChangedListener.onLocationChanged(aLocation);// 显示系统小蓝点

		map.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_delete) {
			showWaitingProgress();
			// Uses sport without a null check; this item is only inflated when sport is set. The
			// reply arrives in parseJson.
			SportManager.the().deleteSport(httpCallback, "" + sport.getSportid());
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onProviderDisabled(String arg0) {

	}

	@Override
	public void onProviderEnabled(String arg0) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (null == locationManager) {
			mapView.onResume();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
	}

	@Override
	public void parseJson(int reqCode, JSONObject object, String url, int resultCode, Object obj)
			throws JSONException {
		super.parseJson(reqCode, object, url, resultCode, obj);
		// optInt yields 0 when "code" is absent, so such a reply takes the success branch below.
		int code = object.optInt("code");
		// Only delete replies are handled here; other URLs get just the superclass handling.
		if (url.equals(ApiConstants.deleteSport)) {
			hideProgress();
			if (code == 0) {
				SportManager.the().deleteLocalSportData(sport);
				// Other screens are notified through the event bus before this one closes.
				eventBus.post(new BusEvent(4116));
				finish();
			} else {
				ToastUtil.show(context, R.string.delete_fail);
			}
		}
	}

	/**
	 * With animate true the move lasts 1000 ms and reports to callback; with false it is immediate
	 * and callback is unused.
	 */
	private void moveCamera(CameraUpdate update, AMap.CancelableCallback callback, boolean animate) {
		if (animate) {
			map.animateCamera(update, 1000, callback);
		} else {
			map.moveCamera(update);
		}
	}

	private void addMarker(LatLng latLng, int resId) {
		map.addMarker(new MarkerOptions().position(latLng).icon(
				BitmapDescriptorFactory.fromResource(resId)));
	}

	private void loadIntentData() {
		sport = (Sport) getIntent().getSerializableExtra("sport");
		if (sport != null) {
			// Attaches the deserialized Sport to the application's DAO session before its data is
			// used.
			sport.__setDaoSession(MApp.getDaoSession());
			titleView.setText(R.string.sport_detail);
			runResultLayout.setVisibility(View.VISIBLE);
		}
		// This check runs after the sport one, so when both extras are present the location title
		// and the hidden stats panel win, while the track is still drawn.
		lbs = (Lbs) getIntent().getSerializableExtra("lbs");
		if (lbs != null) {
			titleView.setText(R.string.diet_location);
			runResultLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化AMap对象
	 */
	private void initMap() {
		// Guarded so repeated calls reuse the existing map and its listeners.
		if (map == null) {
			map = mapView.getMap();
			uiSettings = map.getUiSettings();
			initUiSettings();
			initLocationStyle();
			// The fit waits for the map to finish loading; points is filled by drawTrack during
			// init.
			AMap.OnMapLoadedListener listener = new AMap.OnMapLoadedListener() {
				@Override
				public void onMapLoaded() {
					zoomToFitPoints();
				}
			};
			map.setOnMapLoadedListener(listener);

		}

	}

	/**
	 * Runs after initUiSettings, so setMyLocationEnabled(false) here overrides the true set there.
	 */
	private void initLocationStyle() {
		MyLocationStyle style = new MyLocationStyle();
		style.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
		style.strokeColor(Color.BLACK);
		style.radiusFillColor(Color.argb(100, 0, 0, 180));
		style.strokeWidth(1);
		map.setMyLocationStyle(style);
		map.setLocationSource(this);
		map.getUiSettings().setMyLocationButtonEnabled(false);
		map.setMyLocationEnabled(false);
		map.setMyLocationType(1);
	}

	/**
	 * Builds the smallest box holding every track point and fits it with 30 px of padding; a
	 * one-point track gives a zero-size box at that point.
	 */
	private void zoomToFitPoints() {
		if (!CommonUtils.isEmpty(points)) {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			for (Lbs point : points) {
				builder.include(new LatLng(point.getLatitude(), point.getLongitude()));
			}
			LatLngBounds bounds = builder.build();
			map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 30));
		}
	}

	private void initUiSettings() {
		uiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
		map.getScalePerPixel();
		uiSettings.setScaleControlsEnabled(false);
		uiSettings.setZoomControlsEnabled(false);
		uiSettings.setCompassEnabled(false);
		map.setLocationSource(this);
		uiSettings.setMyLocationButtonEnabled(false);
		map.setMyLocationEnabled(true);
		uiSettings.setScrollGesturesEnabled(true);
		uiSettings.setZoomGesturesEnabled(true);
	}

	/**
	 * 绘制轨迹
	 */
	private void drawTrack() {
		if (!ObjectUtils.isEmpty(sport.getPoint())) {
			points.addAll(sport.getPoint());
			polylineOptions = new PolylineOptions();
			for (Lbs point : points) {
				polylineOptions.add(new LatLng(point.getLatitude(), point.getLongitude()));
			}
			polyline = map.addPolyline(polylineOptions.width(20).color(
					Color.argb(255, 86, 255, 8)));
			Lbs lbs = points.get(0);
			addMarker(new LatLng(lbs.getLatitude(), lbs.getLongitude()),
					R.drawable.sport_begin_location);
			lbs = points.get(points.size() - 1);
			addMarker(new LatLng(lbs.getLatitude(), lbs.getLongitude()), R.drawable.sport_end_loaction);

		}
	}

	private void showSportStats() {
		// The fat value is shown as it is with the gram unit, while the other numbers pass through
		// keepTwoDecimalStringNoRound.
		loseWeightValue.setText(sport.getLosefat() + getString(R.string.g));
		averageSpeedValue.setText(CommonUtils.keepTwoDecimalStringNoRound(sport.getAvgspeed())
				+ getString(R.string.kilometers_per_hour));
		burnedHeatValue.setText(CommonUtils.keepTwoDecimalStringNoRound(sport.getKcal())
				+ getString(R.string.cal));
		distanceValue.setText(CommonUtils.keepTwoDecimalStringNoRound(sport.getDistance())
				+ getString(R.string.kilometers));
		durationValue.setText(SportManager.the().formatSportDuration(sport.getDuration()));
	}

}
