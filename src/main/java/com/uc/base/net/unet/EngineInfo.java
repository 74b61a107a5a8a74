/*
 * Abstract description of a native engine library: version, build id, so size, library name and
 * path, with a settable so size.
 */
package com.uc.base.net.unet;

public abstract class EngineInfo {
    public abstract String getVersion();

    public abstract String getBuildId();

    public abstract long getSoSize();

    public abstract String getLibName();

    public abstract String getLibPath();

    public abstract void setSoSize(long soSize);
}
