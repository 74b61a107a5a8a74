/*
 * Creates the map platform view through the engine's flutter/platform_views channel, as Dart's
 * AndroidView does. It then talks to the view over plugins.flutter.ump/ump_maps_<id>: tests invoke
 * map methods on that channel, and fromMap records the calls the map makes back. Touches go
 * straight to the view, laid out 400 by 400 so its centre (200, 200) is the camera position, and
 * marker and drag positions are pixel offsets from there. createMap must run first, since it
 * starts the driver and sets engine.
 */
package com.uc.flutter.plugins.ump_map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.autonavi.ae.gmap.GLMapEngine;
import com.idlefish.flutterboost.c_2;
import com.uc.platform.sample.base.booter.AppDriver;
import com.uc.platform.sample.base.booter.AppDriver.Reply;
import com.uc.platform.sample.base.booter.LocalServer;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The Flutter map view, made and driven through the engine the app's start creates, as the Dart side would. */
@RunWith(RobolectricTestRunner.class)
public class UmpMapPluginTest {
    @Rule
    public final AppDriver driver = new AppDriver();

    /**
     * Set in createMap to the engine the start created; dart() and touch read it.
     */
    private FlutterEngine engine;
    /**
     * Calls from the map to Dart in arrival order; last scans it from the end, so the newest call
     * of a method wins.
     */
    private final List<MethodCall> fromMap = new ArrayList<>();

    /** Starts the app and creates map view id (latitude 30, longitude 120, zoom 15) as Dart's AndroidView does. */
    private MethodChannel createMap(int id) throws Exception {
        driver.start();
        engine = c_2.qi().aER;
        Map<String, Object> options = new HashMap<>();
        options.put("latitude", 30.0);
        options.put("longitude", 120.0);
        options.put("zoomLevel", 15.0);
        // Creation params travel as bytes, so the options map is encoded with the standard codec
        // and copied out of the buffer, remaining being its length.
        ByteBuffer params = StandardMessageCodec.INSTANCE.encodeMessage(Collections.singletonMap("options", options));
        byte[] bytes = new byte[params.remaining()];
        params.get(bytes);
        Map<String, Object> create = new HashMap<>();
        create.put("id", id);
        create.put("viewType", "plugins.flutter.ump.MapView");
        create.put("params", bytes);
        // create answers success(null), which call turns into "ok".
        assertEquals("ok", call(new MethodChannel(dart(), "flutter/platform_views"), "create", create));
        MethodChannel channel = new MethodChannel(dart(), "plugins.flutter.ump/ump_maps_" + id);
        // This handler plays Dart's side: every call the map makes is recorded and answered with
        // success(null).
        channel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                fromMap.add(call);
                result.success(null);
            }
        });
        View view = engine.getPlatformViewsController().getPlatformViewById(id);
        // Laying the view out at 400 by 400 puts the map centre at (200, 200) for the touch tests.
        view.layout(0, 0, 400, 400);
        return channel;
    }

    private io.flutter.plugin.common.BinaryMessenger dart() {
        return engine.getDartExecutor().getDartMessenger();
    }

    /** The reply to a call; "ok" for success(null), "notImplemented" when nothing answers. */
    private static Object call(MethodChannel channel, String method, Object arguments) {
        // The Reply is read right after invokeMethod, so only an answer given during the call
        // counts.
        Reply reply = new Reply();
        channel.invokeMethod(method, arguments, reply);
        // An unanswered call gives null and a not-implemented one the text "notImplemented", both
        // decided in this one check.
        if (!reply.answered || reply.notImplemented) return reply.answered ? "notImplemented" : null;
        if (reply.errorCode != null) return "error " + reply.errorMessage;
        return reply.value == null ? "ok" : reply.value;
    }

    private void touch(int action, float x, float y) {
        // Touches always go to view 1, the id every test creates, with downTime and metaState 0.
        engine.getPlatformViewsController().getPlatformViewById(1).dispatchTouchEvent(
                MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private MethodCall last(String method) {
        for (int i = fromMap.size() - 1; i >= 0; i--) {
            if (fromMap.get(i).method.equals(method)) return fromMap.get(i);
        }
        return null;
    }

    private static Map<String, Object> marker(String id, double latitude, double longitude) {
        Map<String, Object> marker = new HashMap<>();
        marker.put("markerId", id);
        marker.put("position", Arrays.asList(latitude, longitude));
        marker.put("data", new HashMap<>());
        return marker;
    }

    /**
     * Either list may be null, as the second test sends.
     */
    private static Map<String, Object> update(List<?> add, List<?> remove) {
        Map<String, Object> update = new HashMap<>();
        update.put("markersToAdd", add);
        update.put("markerIdsToRemove", remove);
        return update;
    }

    @Test
    public void mapViewShowsMarkersMovesItsCameraReportsTouchesAndLocation() throws Exception {
        // The device fix is set before the map is made; it is read back after onPause and
        // onResume.
        AppDriver.locateDevice(30.25, 120.5);
        MethodChannel map = createMap(1);
        assertEquals("ok", call(map, "map#setOnCameraChangeListener", null));
        assertEquals("ok", call(map, "markers#update", update(Arrays.asList(marker("shop", 30.0, 120.0)),
                new ArrayList<>())));

        // a tap on the marker's icon (32 x 32, standing on the centre) reports it and the touch
        touch(MotionEvent.ACTION_DOWN, 200, 190);
        touch(MotionEvent.ACTION_UP, 200, 190);
        assertEquals("shop", last("marker#onTap").argument("markerId"));
        assertEquals(0, (int) last("map#onTouchFinish").<Integer>argument("distance"));

        // a drag to the right moves the camera west and reports the drag's length
        touch(MotionEvent.ACTION_DOWN, 200, 200);
        touch(MotionEvent.ACTION_MOVE, 260, 200);
        touch(MotionEvent.ACTION_UP, 260, 200);
        assertEquals(60, (int) last("map#onTouchFinish").<Integer>argument("distance"));
        Map<String, Object> moved = last("camera#onCameraChange").argument("position");
        assertTrue((Double) moved.get("longitude") < 120.0);
        Map<String, Object> finished = last("camera#onCameraChangeFinish").argument("position");
        assertEquals(30.0, (Double) finished.get("latitude"), 1e-4);
        assertEquals(15.0, (Double) finished.get("zoomLevel"), 1e-6);

        Map<String, Object> centre = new HashMap<>();
        centre.put("latitude", 31.0);
        centre.put("longitude", 121.0);
        assertEquals("ok", call(map, "map#moveCenterPos", centre));
        finished = last("camera#onCameraChangeFinish").argument("position");
        assertEquals(31.0, (Double) finished.get("latitude"), 1e-4);
        assertEquals(121.0, (Double) finished.get("longitude"), 1e-4);
        // Zooming keeps the centre that moveCenterPos set, (31, 121).
        assertEquals("ok", call(map, "map#zoom", Collections.singletonMap("zoomLevel", 12.0)));
        finished = last("camera#onCameraChangeFinish").argument("position");
        assertEquals(12.0, (Double) finished.get("zoomLevel"), 1e-6);
        assertEquals(31.0, (Double) finished.get("latitude"), 1e-4);

        // my location comes from the device, parsed from the fix's key=value text
        assertEquals("ok", call(map, "map#onPause", null));
        assertEquals("ok", call(map, "map#onResume", null));
        // getMyLocation gives an empty location until a fix has arrived, so the call is repeated
        // until it is not empty; the values come back as strings.
        Map<String, Object> location = AppDriver.await(() -> {
            Map<?, ?> result = (Map<?, ?>) ((Map<?, ?>) call(map, "map#getMyLocation", null)).get("result");
            Map<String, Object> found = (Map<String, Object>) result.get("location");
            return found.isEmpty() ? null : found;
        });
        assertEquals("30.25", location.get("latitude"));
        assertEquals("120.5", location.get("longitude"));
        assertEquals("", location.get("city"));

        // disposed: the channel no longer answers
        assertEquals("ok", call(new MethodChannel(dart(), "flutter/platform_views"), "dispose",
                Collections.singletonMap("id", 1)));
        // After dispose the view's channel has no handler, so the call is not implemented;
        // markerIcon is static and stays set.
        assertEquals("notImplemented", call(map, "map#zoom", Collections.singletonMap("zoomLevel", 10.0)));
        assertNull(engine.getPlatformViewsController().getPlatformViewById(1));
        assertNotNull(UmpMapPlugin.markerIcon);
    }

    @Test
    public void markersAreRemovedAndTappedByTheCallersIdsAndNoFixGivesNoLocation() throws Exception {
        MethodChannel map = createMap(1);
        assertEquals("ok", call(map, "markers#update", update(Arrays.asList(marker("a", 30.0, 120.0),
                marker("b", 30.0, 120.001)), null)));
        // b stands right of the centre (0.001 degrees = 23.3 pixels at zoom 15)
        assertEquals("ok", call(map, "markers#update", update(null, Arrays.asList("a", "zzz", null))));
        // a is removed, while the unknown id "zzz" and the null are ignored. Nothing covers (200,
        // 190) now: b's icon is centred at x 223.3 and spans about 207 to 239.
        touch(MotionEvent.ACTION_DOWN, 200, 190);
        touch(MotionEvent.ACTION_UP, 200, 190);
        assertNull(last("marker#onTap"));
        // 223 is the centre's 200 plus b's 23-pixel offset.
        touch(MotionEvent.ACTION_DOWN, 223, 190);
        touch(MotionEvent.ACTION_UP, 223, 190);
        assertEquals("b", last("marker#onTap").argument("markerId"));
        // a marker without an id is refused; the ones before it in the list are added
        Map<String, Object> noId = marker(null, 30.0, 120.0);
        // a comes before the marker without an id, so a is added again although the call fails.
        assertEquals("error markerId was null", call(map, "markers#update",
                update(Arrays.asList(marker("a", 30.0, 120.0), noId), null)));
        touch(MotionEvent.ACTION_DOWN, 200, 190);
        touch(MotionEvent.ACTION_UP, 200, 190);
        assertEquals("a", last("marker#onTap").argument("markerId"));

        // No fix was set in this test, so location is an empty map.
        Map<?, ?> result = (Map<?, ?>) ((Map<?, ?>) call(map, "map#getMyLocation", null)).get("result");
        assertEquals(Collections.emptyMap(), result.get("location"));
    }

    @Test
    public void openMapAsksTheTileServerForTheCentreTileAgainWhenTheNetworkChanges() throws Exception {
        // The tile URL property now points at a local server that answers "tile" and records each
        // query.
        LocalServer tiles = driver.serve(GLMapEngine.TILE_URL_PROPERTY, "tile");
        createMap(1);
        // This is the centre tile for latitude 30, longitude 120 at zoom 15 in the standard web
        // tile grid: x = floor(300 / 360 × 32768) = 27306, and y = 13519.
        assertTrue(AppDriver.await(() -> tiles.queries.contains("z=15&x=27306&y=13519")));
        Context context = engine.getPlatformViewsController().getPlatformViewById(1).getContext();
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // A connectivity broadcast makes the open map ask for the tile again, the second query.
        assertTrue(AppDriver.await(() -> tiles.queries.size() == 2));
        call(new MethodChannel(dart(), "flutter/platform_views"), "dispose", Collections.singletonMap("id", 1));
        // After dispose, a second broadcast must bring no request; idle and a 200 ms sleep leave
        // time for one to show before the count is checked.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppDriver.idle();
        Thread.sleep(200);
        assertEquals(2, tiles.queries.size());
    }
}
