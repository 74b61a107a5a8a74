/*
 * Declares marker interfaces only: a view must expose a context and a lifecycle, and the presenter
 * side requires nothing. BaseView adds nothing, so implementing either name gives the same
 * contract.
 */
package com.uc.platform.framework.mvp;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

/**
 * The two sides of a screen: a view (an activity or fragment, so it has a context and a
 * lifecycle) and its presenter.
 */
public interface BaseContract {
    interface View extends LifecycleOwner {
        Context getContext();
    }

    /** Same as {@link View}. */
    interface BaseView extends View {
    }

    interface Presenter {
    }
}
