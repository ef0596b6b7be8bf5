package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

/**
 * Plain stand-in for AMap's map view: a light ground on which the map's polylines and markers
 * are drawn around the camera's target at the camera's scale.
 */
public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * These lifecycle calls do nothing here: the map exists from construction and no state is
     * saved, unlike AMap's MapView.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    private float[] toScreen(LatLng point) {
        CameraPosition c = map.getCameraPosition();
        double metresPerPixel = map.getScalePerPixel();
        double dx = Math.toRadians(point.longitude - c.target.longitude) * 6371008.8
                * Math.cos(Math.toRadians(c.target.latitude));
        double dy = Math.toRadians(point.latitude - c.target.latitude) * 6371008.8;
        return new float[]{(float) (getWidth() / 2 + dx / metresPerPixel),
                (float) (getHeight() / 2 - dy / metresPerPixel)};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(236, 232, 224));
        paint.setStyle(Paint.Style.STROKE);
        for (Polyline line : map.getPolylines()) {
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            float[] last = null;
            for (LatLng point : line.getPoints()) {
                float[] p = toScreen(point);
                if (last != null)
                    canvas.drawLine(last[0], last[1], p[0], p[1], paint);
                last = p;
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(220, 40, 40));
        // Each marker is drawn as a red dot of radius 12 px; its icon is not drawn.
        for (Marker marker : map.getMarkers()) {
            float[] p = toScreen(marker.getPosition());
            canvas.drawCircle(p[0], p[1], 12, paint);
        }
        super.onDraw(canvas);
    }

    Bitmap drawToBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()),
                Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
