package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu Map SDK's MapView (a map renderer that can't be had here): a plain
 * placeholder view. It draws a solid background, route lines, dots and markers as dots (with
 * their titles) and "my location" as a blue dot, placed by the map status of its BaiduMap.
 */
public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Empty here, while the SDK's MapView uses onResume and onPause to resume and pause its map
     * rendering.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFEAE6DC);
        paint.setTextSize(24);
        for (Overlay o : map.getOverlays()) {
            if (o.options instanceof PolylineOptions) {
                PolylineOptions line = (PolylineOptions) o.options;
                paint.setColor(line.color);
                paint.setStrokeWidth(line.width);
                for (int i = 1; i < line.points.size(); i++) {
                    canvas.drawLine(x(line.points.get(i - 1)), y(line.points.get(i - 1)), x(line.points.get(i)), y(line.points.get(i)), paint);
                }
            } else if (o.options instanceof DotOptions) {
                DotOptions dot = (DotOptions) o.options;
                paint.setColor(dot.color);
                canvas.drawCircle(x(dot.center), y(dot.center), 10, paint);
            } else if (o instanceof Marker) {
                LatLng p = ((Marker) o).getPosition();
                paint.setColor(0xFFE53935);
                canvas.drawCircle(x(p), y(p), 12, paint);
                if (((Marker) o).getTitle() != null) {
                    paint.setColor(0xFF333333);
                    canvas.drawText(((Marker) o).getTitle(), x(p) + 16, y(p) + 8, paint);
                }
            }
        }
        MyLocationData me = map.getLocationData();
        if (map.isMyLocationEnabled() && me != null) {
            paint.setColor(0xFF1E88E5);
            canvas.drawCircle(x(new LatLng(me.latitude, me.longitude)), y(new LatLng(me.latitude, me.longitude)), 14, paint);
        }
    }

    /** Pixels per degree at the current zoom (256-pixel world at zoom 0). */
    private double scale() {
        return 256 * Math.pow(2, map.getMapStatus().zoom) / 360;
    }

    private float x(LatLng p) {
        return (float) (getWidth() / 2 + (p.longitude - map.getMapStatus().target.longitude) * scale());
    }

    private float y(LatLng p) {
        return (float) (getHeight() / 2 - (p.latitude - map.getMapStatus().target.latitude) * scale());
    }
}
