/*
 * Drives a round-trip push test. onCreate reads this device's utdid and builds the Retrofit
 * client, so it must run before sendTestMessage. onViewCreated shows the utdid and the current
 * SyncManager state, and listens for state changes and for data on channel "ump_test".
 * sendTestMessage pushes content on that same channel with this utdid as the only recipient. The
 * send result comes back through ResultObserver into messageLiveData, while received channel data
 * goes through TaskExecutor; both reach the view's showMessage.
 */
package com.uc.platform.sample.toolbox.rmb;

import android.os.Bundle;

import androidx.lifecycle.MediatorLiveData;

import com.alibaba.fastjson.JSON;
import com.uc.base.net.sync.SyncDataListener;
import com.uc.base.net.sync.StateListener;
import com.uc.base.net.sync.SyncChannel;
import com.uc.base.net.sync.SyncManager;
import com.uc.platform.framework.mvp.BasePresenter;
import com.uc.platform.sample.main.ui.BaseMessageHandler;
import com.uc.platform.sample.toolbox.rmb.a.PushRequest;
import com.uc.platform.sample.toolbox.rmb.a.PushResource;
import com.uc.platform.sample.toolbox.rmb.a.RmbNetwork;
import com.uc.util.base.thread.TaskExecutor;
import com.ut.device.UTDevice;

import java.util.Collections;
import java.util.UUID;

public class RMBTestPresenter
        extends BasePresenter<RMBTestView.View, BaseMessageHandler> implements RMBTestActions {

    String TAG = "RMBTest";
    /**
     * Set in onCreate; its pushService backs every PushResource made by sendTestMessage.
     */
    RmbNetwork apiClient;
    /**
     * Both displayed and used as the sole push recipient, so a successful send targets this same
     * device.
     */
    String mUtdid;

    /**
     * Filled by ResultObserver and observed with the view as lifecycle owner, so LiveData stops
     * delivering once the view is destroyed.
     */
    MediatorLiveData<String> messageLiveData = new MediatorLiveData<>();

    @Override
    public final void onCreate() {
        mUtdid = UTDevice.getUtdid(getView().getContext().getApplicationContext());
        apiClient = new RmbNetwork();
    }

    @Override
    public final void onViewCreated() {
        super.onViewCreated();
        getView().showUtdid(String.format("utdid: %s", mUtdid));

        // State 1 is shown as connected; for example, a state of 0 gives "Upaas State: 0" with
        // isConnected false.
        int state = SyncManager.Holder.INSTANCE.getStateParam("state");
        String stateText = "Upaas State: " + state;
        getView().showState(stateText, state == 1);

        // Later changes are rendered by LifeCycleStateListener in the same format as above.
        SyncManager.Holder.INSTANCE.addListener(new LifeCycleStateListener());
        // Same channel id that sendTestMessage sets, so the test's own pushes arrive here.
        SyncManager.Holder.INSTANCE.registerChannel("ump_test",
                new SyncDataListener() {
                    @Override
                    public final void onReceivedData(SyncChannel channel) {
                        final String message =
                                "received rmb message content:\n"
                                        + JSON.toJSONString(channel);
                        // Log line is built but not emitted
                        new StringBuilder("onReceivedData ").append(message);
                        // The view update is handed to TaskExecutor.post with the same argument 2
                        // used for state updates.
                        TaskExecutor.post(2, new Runnable() {
                            @Override
                            public void run() {
                                getView().showMessage(message);
                            }
                        });
                    }
                });
        messageLiveData.observe(getView(), s -> getView().showMessage(s));
    }

    /**
     * Sends content to this device on channel "ump_test" through the push API, signed as the sync
     * requests are; the result is shown through ResultObserver.
     */
    public final void sendTestMessage(String content) {
        SyncManager manager = SyncManager.Holder.INSTANCE;
        PushRequest request = new PushRequest();
        // The app id fills both app_id and biz_id.
        request.appId = manager.mAppId;
        request.bizId = manager.mAppId;
        request.channelId = "ump_test";
        request.recipients = new PushRequest.Recipients();
        request.recipients.userType = "utdid";
        // One fixed-size list holding only this device's utdid.
        request.recipients.userIds = Collections.singletonList(mUtdid);
        request.message = new PushRequest.Message();
        // msgId and traceId each get their own random UUID.
        request.message.msgId = UUID.randomUUID().toString();
        request.message.content = content;
        request.traceId = UUID.randomUUID().toString();
        long timestamp = System.currentTimeMillis();
        // Only the string "timestamp=" plus the millisecond value is signed, and that same
        // timestamp is passed on to the query.
        String sign = manager.api.signRequest("timestamp=" + timestamp);
        // channelId and bizId are sent twice, once as query parameters and once inside the JSON
        // body.
        new PushResource(apiClient.pushService, sign, timestamp, request.channelId, request.bizId, request)
                .getLiveData().observe(getView(), new ResultObserver(this));
    }

    @Override
    public final void onMessage(String what, Bundle params) {
    }

    /**
     * Inner class so it can reach getView(); each change is re-rendered with the onViewCreated
     * format.
     */
    private class LifeCycleStateListener implements StateListener {
        @Override
        public final void onStateChanged(int state) {
            TaskExecutor.post(
                    2,
                    new Runnable() {
                        @Override
                        public void run() {
                            String stateText = "Upaas State: " + state;
                            getView().showState(stateText, state == 1);
                        }
                    });
        }
    }
}
