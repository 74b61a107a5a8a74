/*
 * Plain holder of six public doubles, min and max bounds plus a last point, each NaN until
 * assigned.
 */
package com.autonavi.amap.mapcore.animation;

/**
 * Six coordinate values, NaN until set.
 * 
 */
public final class ValueBounds {
    public double minX = Double.NaN;
    public double minY = Double.NaN;
    public double maxX = Double.NaN;
    public double maxY = Double.NaN;
    public double lastX = Double.NaN;
    public double lastY = Double.NaN;
}
