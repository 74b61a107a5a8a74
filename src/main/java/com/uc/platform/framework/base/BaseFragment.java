/*
 * The fragment side of the presenter link. It builds its presenter through
 * BaseActivity.createPresenter, so the same rules for finding P apply, and it detaches the
 * presenter from the router in onDestroy. Framework reads getViewClass to choose the activity that
 * hosts a route, and BaseActivity passes back presses to onBackPressed before it pops or exits.
 */
package com.uc.platform.framework.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.uc.platform.framework.mvp.BasePresenter;
import com.uc.platform.framework.router.Router;

/**
 * Fragment of the framework with presenter P. onCreate creates P (the direct superclass's type
 * argument; none for a raw subclass), attaches this fragment as its view and calls its onCreate;
 * the view comes from {@link #createView}; the presenter's onViewCreated follows. Navigation
 * shows the fragment in the activity {@link #getViewClass()} names.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment {
    public P mPresenter;
    /**
     * Each fragment gets its own AppContext when it is constructed. That object is handed to the
     * presenter in onCreate, so a replacement assigned after onCreate does not reach the
     * presenter.
     */
    public AppContext appContext = new AppContextImpl();

    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /** The activity this fragment is shown in; null shows it in the current activity. */
    public Class getViewClass() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate rather than with the view, so the presenter lives as long as the
        // fragment, even while its view is destroyed on the back stack.
        mPresenter = BaseActivity.createPresenter(this, appContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs for every new view, so when the fragment comes back from the back stack, the
        // presenter's onViewCreated runs again.
        if (mPresenter != null) {
            mPresenter.onViewCreated();
        }
    }

    @Override
    public void onDestroy() {
        // mPresenter is null when no presenter type was found, and that null is passed to the
        // router as it is.
        Router.Holder.INSTANCE.detachPresenter(mPresenter);
        super.onDestroy();
    }

    public P getPresenter() {
        return mPresenter;
    }

    /** The route arguments (the fragment's arguments). */
    public Bundle getBundle() {
        return getArguments();
    }

    /** Same as {@link #getBundle()}. */
    public Bundle getBundleArguments() {
        return getArguments();
    }

    /** Same as {@link #appContext}. */
    public AppContext getRouteContext() {
        return appContext;
    }

    /** Returns true when the fragment consumed the back press; false by default. */
    public boolean onBackPressed() {
        return false;
    }

    /** Closes this page: pops the back stack, or finishes the activity at its last fragment. */
    public void goBack() {
        FragmentActivity activity = getActivity();
        // A fragment that is not attached to an activity has nothing to close.
        if (activity == null) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        // Follows the same rule as BaseActivity.onBackPressed: a count of 1 means only the first
        // fragment is left, so the activity is finished rather than left empty.
        if (manager.getBackStackEntryCount() > 1) {
            manager.popBackStack();
        } else {
            activity.finish();
        }
    }
}
