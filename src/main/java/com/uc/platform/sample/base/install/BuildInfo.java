/*
 * Holds build channel and build sequence strings; InstallState reads buildSequence.
 */
package com.uc.platform.sample.base.install;

public final class BuildInfo {
    private static String buildChannel = "release";
    static String buildSequence = "200923113900";
}
