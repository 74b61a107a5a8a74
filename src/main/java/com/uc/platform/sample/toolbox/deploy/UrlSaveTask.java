/*
 * Runnable that saves the given url through LaboratoryManager with its first 21 characters
 * removed.
 */
package com.uc.platform.sample.toolbox.deploy;

import com.uc.tinker.upgrade.laboratory.LaboratoryManager;

public final class UrlSaveTask implements Runnable {

    final String url;
    final DeployTestFragment.BidAssetReader bidAssetReader;

    public UrlSaveTask(DeployTestFragment.BidAssetReader bidAssetReader, String url) {
        this.bidAssetReader = bidAssetReader;
        this.url = url;
    }

    @Override
    public void run() {

        // Throws StringIndexOutOfBoundsException for a url shorter than 21 characters; exactly 21
        // saves nothing after the cut.
        LaboratoryManager.getInstance().saveUrl(url.substring(21));
    }
}
