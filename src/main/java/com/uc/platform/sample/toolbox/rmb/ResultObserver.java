/*
 * Turns one push result into a display line. The line is set on the presenter's messageLiveData,
 * whose observer shows it.
 */
package com.uc.platform.sample.toolbox.rmb;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.uc.platform.framework.net.livedata.Resource;
import com.uc.platform.framework.net.livedata.Status;

final class ResultObserver implements Observer<Resource<Object>> {
    final RMBTestPresenter presenter;

    ResultObserver(RMBTestPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onChanged(Resource<Object> objectResource) {
        // Success needs both a SUCCESS status and non-null data; a SUCCESS status with null data
        // takes the fail branch and prints "status: SUCCESS".
        boolean result = objectResource.getData() != null
                && objectResource.getStatus() == Status.SUCCESS;
        String message = result
                ? "sendRMBMessage result=" + JSON.toJSONString(objectResource.getData())
                : "sendRMBMessage fail, status: " + objectResource.getStatus()
                + ", message: " + objectResource.getMessage();
        // setValue is allowed here because LiveData calls its observers on the main thread.
        presenter.messageLiveData.setValue(message);
    }
}
