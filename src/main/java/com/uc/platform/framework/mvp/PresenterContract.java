package com.uc.platform.framework.mvp;

import android.os.Bundle;

/**
 * Groups the presenter-side callback interfaces. BasePresenter implements MessageReceiver so that
 * the router can hand events to a presenter.
 */
public interface PresenterContract {
    /** Receives the events the router delivers to a presenter. */
    interface MessageReceiver {
        void onMessage(String what, Bundle params);
    }
}
