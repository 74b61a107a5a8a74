/* Stand-in for the uPaaS SDK's push callback (com.alibaba.mbg.upaas), whose native engine can't be had here. */
package com.alibaba.mbg.upaas;

/** Receives a push (RMB) message: its push id and JSON payload. */
public interface RmbMessageCallback {
    void onReceivedData(String pushId, String data);
}
