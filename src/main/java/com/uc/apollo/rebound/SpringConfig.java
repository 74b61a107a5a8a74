/*
 * A plain holder of two public, mutable doubles. Spring uses defaultConfig directly, so its fields
 * set the physics of every spring.
 */
package com.uc.apollo.rebound;

/**
 * The physics of a spring: tension pulls it to its end value, friction damps its speed.
 */
public class SpringConfig {
    /** Origami tension 40, friction 7. */
    public static SpringConfig defaultConfig = fromOrigami(40, 7);

    public double tension;
    public double friction;

    public SpringConfig(double tension, double friction) {
        this.tension = tension;
        this.friction = friction;
    }

    /** A config from Origami (design tool) values. */
    public static SpringConfig fromOrigami(double tension, double friction) {
        // Example: the default's 40 and 7 become tension 230.2 and friction 22.
        return new SpringConfig(SpringConfigConverter.toTension(tension), SpringConfigConverter.toFriction(friction));
    }
}
