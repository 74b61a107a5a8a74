/*
 * Adapts view clicks to a callback keyed by an integer id, so one Listener can serve many views
 * and tell them apart.
 */
package com.uc.platform.account.generated.callback;

import android.view.View;

/**
 * Click listener of a bound view: hands its source id to the binding.
 */
public final class OnClickListener implements View.OnClickListener {

    public interface Listener {
        void handleClick(int id);
    }

    private final Listener listener;
    private final int sourceId;

    public OnClickListener(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public final void onClick(View view) {
        // The clicked View is not passed on; only the id fixed at construction.
        listener.handleClick(sourceId);
    }
}
