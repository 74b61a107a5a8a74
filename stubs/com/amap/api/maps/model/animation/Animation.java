/* Stand-in for the AMap 3D map SDK's animations (com.amap.api.maps.model.animation): the engine can't be had here. */
package com.amap.api.maps.model.animation;

public abstract class Animation {

    /** What an animation moves: a marker. */
    public interface Target {
    }
}
