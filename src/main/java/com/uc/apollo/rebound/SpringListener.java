/*
 * Spring fires update on each step, at-rest after snapping, activate on joining, end change in
 * setEndValue.
 */
package com.uc.apollo.rebound;

/**
 * Hears a spring move and settle.
 */
public interface SpringListener {
    void onSpringUpdate(Spring spring);

    void onSpringAtRest(Spring spring);

    void onSpringActivate(Spring spring);

    void onSpringEndStateChange(Spring spring);
}
