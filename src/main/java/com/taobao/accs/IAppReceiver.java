/*
 * Callback contract through which an app looks up its services by id and receives bind, unbind and
 * send results as int error codes, plus incoming data.
 */
package com.taobao.accs;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Map;

@Keep
public interface IAppReceiver extends Serializable {
    Map<String, String> getAllServices();

    String getService(String serviceId);

    void onBindApp(int errorCode);

    void onBindUser(String userId, int errorCode);

    void onData(String userId, String dataId, byte[] data);

    void onSendData(String dataId, int errorCode);

    void onUnbindApp(int errorCode);

    void onUnbindUser(int errorCode);
}
