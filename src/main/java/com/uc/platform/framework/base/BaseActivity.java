/*
 * Ties each screen to its presenter and hosts route fragments. Framework starts subclasses with
 * the fragment extras. BaseFragment reuses the static createPresenter and instantiateFragment
 * here, so both kinds of host build presenters by the same rules. Each presenter is registered
 * with the router when it is created and detached in onDestroy.
 */
package com.uc.platform.framework.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.uc.platform.framework.mvp.BasePresenter;
import com.uc.platform.framework.router.Router;
import com.uc.platform.framework.util.GenericTypeUtils;

/**
 * Activity of the framework. onCreate creates the presenter named by the direct superclass's
 * type argument (if any), calls {@link #setupViews()}, then shows the fragment the intent names
 * under {@link #EXTRA_FRAGMENT} with the arguments under {@link #EXTRA_ARGS}. Fragments are added
 * over the content view and kept on the back stack; back goes to the current fragment first,
 * then to the previous fragment, then to {@link #exitActivity()}.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity {
    /** Intent extra: class name of the fragment to show. */
    public static final String EXTRA_FRAGMENT = "framework_fragment";
    /** Intent extra: arguments (Bundle) of that fragment. */
    public static final String EXTRA_ARGS = "framework_fragment_args";

    /**
     * Declared as the raw BasePresenter type because setPresenter accepts any presenter, not only
     * a P.
     */
    private BasePresenter presenter;

    public abstract void setupViews();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter exists before setupViews runs, so view setup can already use it. A fresh
        // AppContextImpl is enough because that class holds no state.
        setPresenter(createPresenter(this, new AppContextImpl()));
        setupViews();
        String fragmentName = getIntent().getStringExtra(EXTRA_FRAGMENT);
        // On a restore, the fragment manager brings back the saved fragments itself, and adding
        // the fragment again would stack a duplicate.
        if (savedInstanceState == null && fragmentName != null) {
            showFragment(instantiateFragment(fragmentName), getIntent().getBundleExtra(EXTRA_ARGS));
        }
        // presenter is null when the subclass names no presenter type, and then no presenter hooks
        // run.
        if (presenter != null) {
            presenter.onViewCreated();
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy. presenter is passed as it is, so it is null when no
        // presenter type was named.
        Router.Holder.INSTANCE.detachPresenter(presenter);
        super.onDestroy();
    }

    public void setPresenter(BasePresenter presenter) {
        this.presenter = presenter;
    }

    public BasePresenter getPresenter() {
        return presenter;
    }

    public Context getContext() {
        return this;
    }

    /** Adds fragment, with args as its arguments, over the content view and onto the back stack. */
    public final void showFragment(Fragment fragment, Bundle args) {
        // Arguments have to be set before the fragment is added, because a fragment that is
        // already added rejects setArguments.
        fragment.setArguments(args);
        // The class name serves as both the tag and the back-stack entry name.
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, fragment.getClass().getName())
                .addToBackStack(fragment.getClass().getName())
                .commit();
    }

    /** The fragment shown last in the content view, or null. */
    public Fragment getCurrentFragment() {
        // findFragmentById returns the fragment added to that container most recently, which is
        // the one on top.
        return getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof BaseFragment && ((BaseFragment<?>) fragment).onBackPressed()) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        // The first fragment is on the back stack too, so a count of 1 means only it is left.
        // Popping it would leave an empty activity, so the activity exits instead. For example,
        // with two fragments shown the count is 2 and back pops to the first; after that the count
        // is 1 and back exits.
        if (manager.getBackStackEntryCount() > 1) {
            manager.popBackStack();
        } else {
            exitActivity();
        }
    }

    /** Leaves the activity; called when back has nothing left to close. */
    public void exitActivity() {
        finish();
    }

    /**
     * Creates the presenter that host's direct superclass names as a type argument (null when none),
     * attaches host as its view, lets the router deliver its events and calls its onCreate.
     */
    static <T extends BasePresenter> T createPresenter(Object host, AppContext appContext) {
        Class<T> presenterClass = GenericTypeUtils.getGenericClass(host.getClass(), BasePresenter.class);
        // No presenter type was found, so the host runs without a presenter and its null checks
        // skip the presenter hooks.
        if (presenterClass == null) {
            return null;
        }
        T presenter;
        try {
            // Needs a public no-argument constructor. Any failure is rethrown as an unchecked
            // exception, so the host's onCreate fails instead of running without its presenter.
            presenter = presenterClass.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create presenter " + presenterClass.getName(), e);
        }
        // The order is view and context first, then router registration, then onCreate, so
        // onCreate already sees getView and getContext set.
        presenter.attach(host, appContext);
        Router.Holder.INSTANCE.attachPresenter(presenter);
        presenter.onCreate();
        return presenter;
    }

    static Fragment instantiateFragment(String className) {
        try {
            // Needs a public no-argument constructor. A class that is not a Fragment fails the
            // cast inside the try block and is reported the same way.
            return (Fragment) Class.forName(className).newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create fragment " + className, e);
        }
    }
}
