/*
 * Integrates a damped spring in fixed 1 ms steps whenever its SpringSystem hands it a frame's
 * elapsed time. setEndValue puts it in the system's active list. advance moves it, tells the
 * listeners and reports rest, so the system drops it. Every spring uses the one shared
 * defaultConfig object, so changing that object's fields changes every spring.
 */
package com.uc.apollo.rebound;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A damped spring moving its value to its end value under its config; its SpringSystem advances it frame by frame
 * while it moves.
 */
public class Spring {
    /**
     * Both speed and distance to the end must be under this for rest. At rest the value snaps to
     * the end.
     */
    private static final double REST_THRESHOLD = 0.005;
    private static final double STEP = 0.001;

    private final SpringSystem system;
    /**
     * Copy-on-write, so a listener may add listeners while it is being notified.
     */
    private final CopyOnWriteArrayList<SpringListener> listeners = new CopyOnWriteArrayList<>();
    private final SpringConfig config = SpringConfig.defaultConfig;
    private double currentValue, velocity;
    /**
     * Assigning this field directly does not activate the spring; setEndValue does.
     */
    public double endValue;

    Spring(SpringSystem system) {
        this.system = system;
    }

    /** Puts the spring at value, at rest there. */
    public Spring setCurrentValue(double value) {
        // The spring is not taken out of the system's active list. If it is active, the next frame
        // finds it at rest, snaps it, reports rest and drops it.
        currentValue = value;
        endValue = value;
        velocity = 0;
        for (SpringListener listener : listeners) listener.onSpringUpdate(this);
        return this;
    }

    /** Sets where the spring goes; it starts moving unless it is there at rest. */
    public Spring setEndValue(double value) {
        // With the same end value while still moving, listeners are told again, and activate finds
        // the spring already active.
        if (endValue == value && isAtRest()) return this;
        endValue = value;
        for (SpringListener listener : listeners) listener.onSpringEndStateChange(this);
        system.activate(this);
        return this;
    }

    public Spring addListener(SpringListener listener) {
        listeners.add(listener);
        return this;
    }

    public double getCurrentValue() {
        return currentValue;
    }

    public boolean isAtRest() {
        return Math.abs(velocity) < REST_THRESHOLD && Math.abs(endValue - currentValue) < REST_THRESHOLD;
    }

    void notifyActivate() {
        for (SpringListener listener : listeners) listener.onSpringActivate(this);
    }

    /** Moves the spring by seconds of time; returns true when it came to rest. */
    boolean advance(double seconds) {
        // Semi-implicit Euler: speed is updated before position. A 16 ms frame is about 16 steps,
        // and since the system caps a frame at 64 ms, a frame is at most about 64 steps.
        for (double t = 0; t < seconds; t += STEP) {
            double acceleration = config.tension * (endValue - currentValue) - config.friction * velocity;
            velocity += acceleration * STEP;
            currentValue += velocity * STEP;
        }
        boolean rest = isAtRest();
        if (rest) {
            // Snaps so listeners see exactly the end value with no leftover drift.
            currentValue = endValue;
            velocity = 0;
        }
        // Update is reported on every frame; at-rest comes only after it, once the value has
        // snapped.
        for (SpringListener listener : listeners) listener.onSpringUpdate(this);
        if (rest) {
            for (SpringListener listener : listeners) listener.onSpringAtRest(this);
        }
        return rest;
    }
}
