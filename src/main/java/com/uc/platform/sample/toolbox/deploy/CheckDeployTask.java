/*
 * Runnable that tries to load the native-lib shared library and ignores any Throwable, including
 * UnsatisfiedLinkError when the library cannot be found.
 */
package com.uc.platform.sample.toolbox.deploy;

public final class CheckDeployTask implements Runnable {

    final DeployTestFragment.BidAssetReader bidAssetReader;

    public CheckDeployTask(DeployTestFragment.BidAssetReader bidAssetReader) {
        this.bidAssetReader = bidAssetReader;
    }

    @Override
    public void run() {
        try {
            System.loadLibrary("native-lib");
        } catch (Throwable e) {
        }
    }
}
