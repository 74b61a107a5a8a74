/*
 * Runnable wrapper that lets a toast be posted to another thread; the view is fetched from the
 * presenter when run executes, not when the task is built.
 */
package com.uc.platform.sample.toolbox.cms;

import android.widget.Toast;

/**
 * Shows the message as a long toast using the view's context. It must run on a thread with a
 * Looper, normally the main thread.
 */
public final class CMSToastTask implements Runnable {

	final CMSTestPresenter presenter;
	final String message;

	public CMSToastTask(CMSTestPresenter presenter, final String message) {
		this.presenter = presenter;
		this.message = message;
	}

	@Override
	public final void run() {
		Toast.makeText(presenter.getView().getContext(), message, Toast.LENGTH_LONG).show();
	}
}
