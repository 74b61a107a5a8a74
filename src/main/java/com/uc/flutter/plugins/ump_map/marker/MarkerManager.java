/*
 * Tracks markers that callers name by their own markerId. addMarkers turns each entry map into a
 * MarkerOptions through MarkerBuilder and passes it to aMap.b. It then records the result twice:
 * markerMap maps markerId to a MarkerHolder, and idMap maps the result's getId() value back to
 * markerId. removeMarkers undoes both, using the id cached in the holder to find the idMap entry.
 */
package com.uc.flutter.plugins.ump_map.marker;

import android.content.Context;

import com.amap.api.maps.a_2;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.h;
import com.amap.api.maps.model.s;

import com.uc.flutter.plugins.ump_map.UmpMapPlugin;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MarkerManager {

    /**
     * Reverse lookup from the getId() value of each object returned by aMap.b to the caller's
     * markerId.
     */
    public final Map<String, String> idMap;
    public final MethodChannel methodChannel;
    private Context mContext;
    private a_2 aMap;

    /**
     * Caller markerId to holder; a repeated markerId in addMarkers replaces the holder here, while
     * the older idMap entry stays.
     */
    private final Map<String, MarkerHolder> markerMap;

    public MarkerManager(Context context, a_2 aMap, MethodChannel channel) {
        this.mContext = context;
        this.aMap = aMap;
        this.idMap = new HashMap<>();
        this.markerMap = new HashMap<>();
        this.methodChannel = channel;
    }

    /**
     * 添加marker
     */
    public void addMarkers(List<Object> markers) {
        // A null list does nothing, and null entries inside it are skipped.
        if (markers != null) {
            for (Object obj : markers) {
                if (obj != null) {
                    MarkerBuilder builder = new MarkerBuilder();
                    Map markerData = (Map) obj;
                    // position must be a list whose first element is the latitude and second the
                    // longitude, each any Number, e.g. [39.9, 116.4]; without it the options carry
                    // no position.
                    Object position = markerData.get("position");
                    if (position != null) {
                        List list = (List) position;
                        builder.setPosition(
                                new LatLng(
                                        ((Number) list.get(0)).doubleValue(),
                                        ((Number) list.get(1)).doubleValue()
                                )
                        );
                    }
                    String markerId = (String) markerData.get("markerId");
                    // This is thrown before aMap.b, so this entry adds nothing, while earlier
                    // entries in the same list stay added.
                    if (markerId == null) {
                        throw new IllegalArgumentException("markerId was null");
                    }
                    MarkerOptions options = builder.options;
                    // The plugin's shared icon applies to every marker added while it is set; when
                    // it is null, no icon is set on the options.
                    if (UmpMapPlugin.markerIcon != null) {
                        options.icon(h.d(UmpMapPlugin.markerIcon.getContentView()));
                    }
                    // Both maps are filled only after aMap.b returns, so if that call throws,
                    // neither map changes.
                    s realMarker = aMap.b(options);
                    idMap.put(realMarker.getId(), markerId);
                    MarkerHolder markerHolder = new MarkerHolder(realMarker);
                    this.markerMap.put(markerId, markerHolder);
                }
            }
        }
    }

    public void removeMarkers(List<Object> markers) {
        if (markers == null) {
            return;
        }

        // Each entry must be a String markerId; nulls and ids not in markerMap are ignored.
        for (Object markerId : markers) {
            if (markerId == null) {
                continue;
            }

            MarkerHolder removedMarker = this.markerMap.remove((String) markerId);
            if (removedMarker != null) {
                // The idMap key is the id cached when the holder was built, the same key
                // addMarkers used.
                removedMarker.marker.remove();
                this.idMap.remove(removedMarker.markerId);
            }
        }
    }
}
