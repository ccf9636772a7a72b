// Stand-in for the Baidu map SDK's map view (a renderer, not rebuilt): a plain view over a
// BaiduMap that draws its markers around the centre, pans the centre when dragged and reports a
// tap as a map click. It holds a logo and zoom controls as children, like the real one.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private float lastX, lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xD8));
        ImageView logo = new ImageView(context);
        logo.setContentDescription("Baidu");
        addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
        // These zoom buttons get no click listeners in this stub, so tapping them does not zoom
        // the map as the SDK's buttons do.
        addView(new ZoomControls(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT));
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Empty here, and onResume below too; the SDK's MapView uses these calls to pause and resume
     * its map rendering.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        map.clear();
    }

    private LatLng pointAt(float x, float y) {
        MapStatus s = map.getMapStatus();
        double d = map.degreesPerPixel();
        // Latitude and longitude share one degrees-per-pixel scale here, a flat projection, unlike
        // the SDK's Mercator map.
        return new LatLng(s.target.latitude - (y - getHeight() / 2f) * d, s.target.longitude + (x - getWidth() / 2f) * d);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX, dy = event.getY() - lastY;
                if (!dragging) {
                    dragging = true;
                    map.changeStart();
                }
                MapStatus s = map.getMapStatus();
                double d = map.degreesPerPixel();
                map.change(new MapStatus(new LatLng(s.target.latitude + dy * d, s.target.longitude - dx * d), s.zoom));
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.changeFinish();
                } else {
                    map.click(pointAt(event.getX(), event.getY()));
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        MapStatus s = map.getMapStatus();
        double d = map.degreesPerPixel();
        // Markers are drawn in the order they were added, and their zIndex is not used for
        // layering, as the SDK uses it.
        for (Overlay overlay : map.overlays) {
            if (overlay instanceof Marker && ((Marker) overlay).icon != null) {
                Marker m = (Marker) overlay;
                Drawable icon = getResources().getDrawable(m.icon.resId, null);
                int x = (int) (getWidth() / 2f + (m.position.longitude - s.target.longitude) / d);
                int y = (int) (getHeight() / 2f - (m.position.latitude - s.target.latitude) / d);
                int w = icon.getIntrinsicWidth() / 2, h = icon.getIntrinsicHeight();
                icon.setBounds(x - w, y - h, x + w, y);
                icon.draw(canvas);
            }
        }
    }
}
