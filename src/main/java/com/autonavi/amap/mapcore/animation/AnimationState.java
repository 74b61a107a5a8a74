/*
 * Holds the mutable state of one map animation: lifecycle flags, start time, duration, repeat
 * settings, source and target rectangles, value bounds, an interpolator and a target. setStartTime
 * rewinds a run without touching its settings. clone gives the copy its own fresh rectangles and
 * bounds.
 */
package com.autonavi.amap.mapcore.animation;

import android.graphics.RectF;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * AMap animation state class
 * 
 */
public final class AnimationState implements Cloneable {
    boolean mEnded = false;
    boolean mStarted = false;
    boolean mPending = false;
    boolean mInitialized = false;
    boolean mAutoReverse = true;
    boolean mHolding = false;
    boolean mCancelled = false;
    long mStartTime = -1;
    long mDuration = 500;
    int mRepeatCount = 0;
    int mIteration = 0;
    int mRepeatMode = 1;
    private float mSpeed = 1;
    private boolean mFillAfter = false;
    private boolean mFirstRun = true;
    private boolean mFillEnabled = true;

    RectF mFromRect = new RectF();
    RectF mToRect = new RectF();
    ValueBounds mValues = new ValueBounds();

    Interpolator mInterpolator;
    public com.amap.api.maps.model.animation.Animation.Target target;

    /**
     * Constructor
     */
    public AnimationState() {
        // If creating the default interpolator throws, the trace is printed and mInterpolator
        // stays null.
        try {
            if (mInterpolator == null) {
                mInterpolator = new AccelerateDecelerateInterpolator();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * reset the start time
     * 
     */
    public final void setStartTime(long timeMillis) {
        // Clears the progress flags and the iteration, and marks a first run, so the state replays
        // from the start; duration, repeat count and repeat mode are kept.
        mStartTime = timeMillis;
        mEnded = false;
        mStarted = false;
        mPending = false;
        mIteration = 0;
        mFirstRun = true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#clone()
     */
    @Override
    public final Object clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly, so without the next lines the copy would share
        // these objects; they are replaced by new empty ones, not copies, while interpolator and
        // target stay shared.
        AnimationState o = (AnimationState) super.clone();

        // re-create objects
        o.mFromRect = new RectF();
        o.mToRect = new RectF();
        o.mValues = new ValueBounds();

        return o;
    }
}
