/*
 * Abstract source of a UnetEngine; EngineConfig carries one in its provider field.
 */
package com.uc.base.net.unet;

public abstract class EngineProvider {
    public abstract UnetEngine getEngine();
}
