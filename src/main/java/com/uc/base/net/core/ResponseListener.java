/*
 * Callbacks a transport reports into; RequestTask implements them.
 */
package com.uc.base.net.core;

public interface ResponseListener {

    void onProgress(int progress);
    void onData(byte[] data, int tProgress);
    void onError(int statusCode,String msg);
}
