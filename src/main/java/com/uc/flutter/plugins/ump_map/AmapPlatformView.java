/*
 * Hosts an AMap TextureMapView as a Flutter platform view and links it to Dart over one method
 * channel per view id. The constructor configures the map in a fixed order. It registers the
 * listener that reports marker#onTap and builds a config object from two asset files. It then sets
 * the starting camera from the creation options and sets the my-location style. Next it calls
 * onCreate and onResume on the view, and last it adds the touch listener. After that, onMethodCall
 * serves Dart requests for lifecycle, location, camera events, marker batches, recentring and
 * zoom, while the listeners push taps, touch distances and camera positions back over the same
 * channel, which MarkerManager shares. dispose detaches the handler and destroys the view once.
 */
package com.uc.flutter.plugins.ump_map;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.mapcore.util.n;
import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.h;
import com.amap.api.maps.model.m;
import com.amap.api.maps.model.s;
import com.autonavi.amap.mapcore.AbstractCameraUpdateMessage;

import com.uc.flutter.plugins.ump_map.marker.FloatConverter;
import com.uc.flutter.plugins.ump_map.marker.MarkerManager;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public final class AmapPlatformView implements MethodChannel.MethodCallHandler, PlatformView {
    private int mID;
    private BinaryMessenger messenger;
    MethodChannel methodChannel;
    private Context mContext;
    private TextureMapView mapView;
    private AMap aMap;
    private boolean disposed = false;
    private final int activityId;
    private Map<String, Object> options;
    MarkerManager markerManager;

    AmapPlatformView(int id, BinaryMessenger messenger, Context context, Map<String, Object> options,
                     int activityId) {
        this.mID = id;
        this.messenger = messenger;

        this.mContext = context;
        // The channel name carries the view id, so each map view has its own channel and the Dart
        // side must build the same name from the same id to reach it.
        this.methodChannel = new MethodChannel(messenger, "plugins.flutter.ump/ump_maps_" + mID);
        methodChannel.setMethodCallHandler(this);

        this.mapView = new TextureMapView(mContext);
        this.aMap = mapView.getMap();
        this.activityId = activityId;
        this.options = options;

        aMap.O(true);
        // MarkerManager gets this view's map and channel; the tap listener below reads its idMap
        // and sends through its channel, so it has to be set before any tap arrives.
        markerManager = new MarkerManager(context, aMap, methodChannel);

        // 标记点击事件监听，将点击的标记 ID 回传给 Flutter
        aMap.a(new AMap.o() {
            @Override
            public boolean b(s marker) {
                // Only markers registered in idMap are reported. For any other marker this
                // returns false and sends nothing.
                String markerId = markerManager.idMap.get(marker.getId());
                if (markerId == null) {
                    return false;
                }
                HashMap<String, Object> map = new HashMap<>(1);
                map.put("markerId", markerId);
                markerManager.methodChannel.invokeMethod("marker#onTap", map);
                return true;
            }
        });

        aMap.ia().C(false);
        aMap.ia().A(false);

        // 加载高德自定义样式
        m customConfig = new m();
        customConfig.Uf = true;

        // 获取自定义主题，assets/amap/style.data文件
        customConfig.Ub = readAsset(context, "amap/style.data");

        // 获取自定义主题，assets/amap/style_extra.data文件
        customConfig.Ug = readAsset(context, "amap/style_extra.data");

        // 加载主题色
        aMap.Th.a(customConfig);

        // 初始化地图配置
        Float latitude = FloatConverter.toFloat(this.options.get("latitude"));
        Float longitude = FloatConverter.toFloat(this.options.get("longitude"));
        Float zoomLevel = FloatConverter.toFloat(this.options.get("zoomLevel"));
        // The camera is set only from what is present: all three values position it at that point
        // and zoom; zoomLevel alone, such as {zoomLevel: 15}, changes only the zoom; latitude and
        // longitude without zoomLevel are ignored.
        if (latitude != null && longitude != null && zoomLevel != null) {
            aMap.b(com.amap.api.maps.e_2.g(CameraPosition.fromLatLngZoom(new LatLng(latitude, longitude),
                    zoomLevel)));
        } else if (zoomLevel != null) {
            aMap.b(com.amap.api.maps.e_2.k(zoomLevel));
        }

        // locationIcon is static and filled by UmpMapPlugin.onAttachedToActivity; when it is null
        // no icon view is passed, and both branches make the stroke and radius fill transparent.
        if (UmpMapPlugin.locationIcon != null) {
            aMap.a(new MyLocationStyle().myLocationIcon(h.d(UmpMapPlugin.locationIcon.getView()))
                    .strokeColor(Color.TRANSPARENT)
                    .radiusFillColor(Color.TRANSPARENT)
                    .myLocationType(1));
        } else {
            aMap.a(new MyLocationStyle().strokeColor(Color.TRANSPARENT)
                    .radiusFillColor(Color.TRANSPARENT)
                    .myLocationType(1));
        }

        // Passing null restores no saved state; later pauses and resumes come from Dart through
        // map#onPause and map#onResume.
        mapView.onCreate(null);
        mapView.onResume();

        // downX and downY live in this listener object, so each UP is measured against the most
        // recent DOWN; other actions such as MOVE are ignored.
        aMap.a(new AMap.n() {
            //按下开始x坐标
            float downX;
            //按下开始y坐标
            float downY;

            @Override
            public void i(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getRawX();
                    downY = event.getRawY();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    float moveX = event.getRawX() - downX;
                    float moveY = event.getRawY() - downY;
                    // The distance is the larger axis offset, truncated to int: DOWN at (100, 200)
                    // and UP at (130.7, 190) give moveX 30.7 and moveY -10, so 30 is sent.
                    float distance = Math.max(Math.abs(moveX), Math.abs(moveY));
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("distance", (int) distance);
                    methodChannel.invokeMethod("map#onTouchFinish", map);
                }
            }
        });
    }

    // 读取自定义的assets文件
    private static byte[] readAsset(Context context, String path) {
        // Sizes the buffer from available() and fills it with one read; an IOException is printed
        // and leads to null, and the stream is closed whenever it was opened.
        InputStream is = null;
        try {
            byte[] customConfigBytes;
            is = context.getAssets().open(path);
            int capacity = is.available();
            customConfigBytes = new byte[capacity];
            is.read(customConfigBytes);
            return customConfigBytes;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // 初始化地图监听配置
        if (call.method.equals("map#onResume")) {
            mapView.onResume();
            result.success(null);
        } else if (call.method.equals("map#onPause")) {
            mapView.onPause();
            result.success(null);

        }
        // 获取实时定位信息
        else if (call.method.equals("map#getMyLocation")) {
            // With no location the reply keeps the same shape with an empty inner map: {result:
            // {location: {}}}.
            Location location = aMap.gp();
            Map<String, Object> reply = new HashMap<>();
            Map<String, Object> locationResult = new HashMap<>();
            Map<String, String> locationFinally = new HashMap<>();
            if (location != null) {
                locationFinally = parseLocation(location.toString());
            }
            locationResult.put("location", locationFinally);
            reply.put("result", locationResult);
            result.success(reply);
        }
        // 监听地图移动回调信息
        else if (call.method.equals("map#setOnCameraChangeListener")) {
            // Each call builds and registers a new listener; e sends only the target's latitude
            // and longitude, while f also sends zoomLevel.
            AMap.g cameraListener = new AMap.g() {
                @Override
                public void e(CameraPosition cameraPosition) {
                    methodChannel.invokeMethod("camera#onCameraChange", new HashMap<String, Object>() {{
                        put("position", new HashMap<String, Object>() {{
                            put("latitude", cameraPosition.target.latitude);
                            put("longitude", cameraPosition.target.longitude);
                        }});
                    }});
                }

                @Override
                public void f(CameraPosition cameraPosition) {
                    methodChannel.invokeMethod("camera#onCameraChangeFinish", new HashMap<String, Object>() {{
                        put("position", new HashMap<String, Object>() {{
                            put("latitude", cameraPosition.target.latitude);
                            put("longitude", cameraPosition.target.longitude);
                            put("zoomLevel", cameraPosition.zoom);
                        }});
                    }});
                }
            };
            // A Throwable from registration is printed rather than thrown, so result.success is
            // still sent.
            try {
                aMap.Th.a(cameraListener);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            result.success(null);
        } else if (call.method.equals("markers#update")) {
            // Both arguments are cast unchecked to List<Object> and handed to MarkerManager,
            // removals before additions.
            Object toAdd = call.argument("markersToAdd");
            Object toRemove = call.argument("markerIdsToRemove");

            // 批量移除
            markerManager.removeMarkers((List<Object>) toRemove);

            // 批量添加
            markerManager.addMarkers((List<Object>) toAdd);
            result.success(null);
        }
        // 直接重置地图的中心点，缩放、旋转和倾斜角度保持不变
        else if (call.method.equals("map#moveCenterPos")) {

            // Both values are unboxed from Double, so Dart must send both, and send them as
            // doubles.
            double latitude = (Double) call.argument("latitude");
            double longitude = (Double) call.argument("longitude");

            LatLng target = new LatLng(latitude, longitude);
            CameraPosition.a_2 builder = CameraPosition.builder();
            builder.target = target;
            builder.zoom = Float.NaN;
            builder.bearing = Float.NaN;
            builder.tilt = Float.NaN;
            AbstractCameraUpdateMessage message = n.a(builder.ih());
            aMap.b(new com.amap.api.maps.d_2(message));
            result.success(null);
        }
        // 设置地图缩放层级
        else if (call.method.equals("map#zoom")) {
            // The Float from FloatConverter is unboxed here, so zoomLevel must be present and
            // convertible; unlike the constructor, this path has no null check.
            float zoomLevel = FloatConverter.toFloat(call.argument("zoomLevel"));
            aMap.b(com.amap.api.maps.e_2.k(zoomLevel));
            result.success(null);
        }


    }

    @Override
    public View getView() {
        // Returns the one TextureMapView created in the constructor.
        return mapView;
    }

    @Override
    public void dispose() {
        // The disposed flag makes repeated calls return early, so onDestroy runs at most once.
        if (disposed) {
            return;
        }
        disposed = true;
        // The handler is removed first so no Dart call reaches a destroyed map; a Throwable from
        // clearing is caught so onDestroy still runs.
        methodChannel.setMethodCallHandler(null);
        // 销毁时清除地图内容
        try {
            aMap.Th.clear();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        mapView.onDestroy();
    }

    /**
     * Splits on # into segments, then each segment on =: "a=1#b#c=2=3" gives {a: "1", b: ""}, and
     * c=2=3 is dropped because it splits into three parts. Null or empty input gives an empty map,
     * and a later duplicate key overwrites an earlier one.
     */
    private static Map<String, String> parseLocation(String location) {
        Map<String, String> result = new HashMap<>();
        if (location == null || location.isEmpty()) return result;

        String[] values = location.split(Pattern.quote("#"));
        if (values.length > 0) {
            for (String segment : values) {
                String[] itemInfo = segment.split(Pattern.quote("="));
                if (itemInfo.length == 2) {
                    result.put(itemInfo[0], itemInfo[1]);
                } else if (itemInfo.length == 1) {
                    result.put(itemInfo[0], "");
                }
            }
        }
        return result;
    }
}
