/* Stand-in for the AMap 3D map SDK's map view (com.amap.api.maps.TextureMapView): no map renderer can be had here.
   It draws a plain placeholder: the style's background colour (style data: a colour such as "#F2EFE9"), the fetched
   tile under the centre if any, the markers (their icons, or a dot in the extra style data's colour) and my location;
   its touches go to its map (AMap). */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.m;
import com.amap.api.maps.model.s;
import com.autonavi.ae.gmap.GLMapState;

import java.nio.charset.StandardCharsets;

public class TextureMapView extends View {
    private static final int DEFAULT_BACKGROUND = 0xffe0e0e0;
    private static final int DEFAULT_MARKER = 0xffe53935;

    private final AMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextureMapView(Context context) {
        super(context);
        map = new AMap(context, new Runnable() {
            @Override
            public void run() {
                postInvalidate();
            }
        });
    }

    public AMap getMap() {
        return map;
    }

    /**
     * This stub ignores saved state and its map works without this call. AMap's TextureMapView
     * creates its map in onCreate and needs that call first.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        map.onResume();
    }

    public void onPause() {
        map.onPause();
    }

    /**
     * This stub only pauses the map here, which stops it watching the network. AMap's
     * TextureMapView releases the map and its resources in onDestroy.
     */
    public void onDestroy() {
        map.onPause();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        map.Th.getState().setViewSize(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        map.onTouch(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        m style = map.Th.getStyle();
        boolean styled = style != null && style.Uf;
        canvas.drawColor(styled ? color(style.Ub, DEFAULT_BACKGROUND) : DEFAULT_BACKGROUND);
        if (map.Th.getTile() != null) {
            canvas.drawBitmap(map.Th.getTile(), null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
        int markerColor = styled ? color(style.Ug, DEFAULT_MARKER) : DEFAULT_MARKER;
        PointF screen = new PointF();
        for (s marker : map.Th.getMarkers()) {
            if (marker.getPosition() == null || !toScreen(marker.getPosition(), screen)) {
                continue;
            }
            if (marker.getIcon() != null) {
                canvas.drawBitmap(marker.getIcon().getBitmap(),
                        screen.x - marker.getIcon().getBitmap().getWidth() / 2f,
                        screen.y - marker.getIcon().getBitmap().getHeight(), null);
            } else {
                paint.setColor(markerColor);
                canvas.drawCircle(screen.x, screen.y - AMap.MARKER_SIZE, AMap.MARKER_SIZE, paint);
            }
        }
        Location location = map.gp();
        if (location != null && toScreen(new LatLng(location.getLatitude(), location.getLongitude()), screen)) {
            MyLocationStyle myStyle = map.getMyLocationStyle();
            if (myStyle.getMyLocationIcon() != null) {
                canvas.drawBitmap(myStyle.getMyLocationIcon().getBitmap(),
                        screen.x - myStyle.getMyLocationIcon().getBitmap().getWidth() / 2f,
                        screen.y - myStyle.getMyLocationIcon().getBitmap().getHeight() / 2f, null);
            } else {
                paint.setColor(myStyle.getRadiusFillColor());
                canvas.drawCircle(screen.x, screen.y, 2 * AMap.MARKER_SIZE, paint);
                paint.setColor(myStyle.getStrokeColor());
                canvas.drawCircle(screen.x, screen.y, AMap.MARKER_SIZE / 2f, paint);
            }
        }
    }

    private boolean toScreen(LatLng latLng, PointF out) {
        Point global = new Point();
        GLMapState.toGlobalPixel(latLng, global);
        map.Th.getState().toScreen(global.x, global.y, out);
        return out.x >= 0 && out.y >= 0 && out.x <= getWidth() && out.y <= getHeight() + 2 * AMap.MARKER_SIZE;
    }

    /** The colour the style data names, or fallback when there is none. */
    private static int color(byte[] data, int fallback) {
        if (data == null) {
            return fallback;
        }
        try {
            return Color.parseColor(new String(data, StandardCharsets.UTF_8).trim());
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
