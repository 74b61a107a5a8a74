/* Stand-in for the data-binding runtime's ViewDataBinding (androidx.databinding, not served here): base of the
 * hand-written bindings. It collects the bound views of a layout by their tags and ids and runs executeBindings on
 * the main thread after a variable changes. */
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * A layout's views plus its variables. Subclasses set variables, mark them dirty and call {@link #requestRebind()};
 * the pending bindings then run once on the main looper.
 */
public abstract class ViewDataBinding {
    private static final String BINDING_TAG_PREFIX = "binding_";
    private static final Map<View, ViewDataBinding> sRootBindings = new WeakHashMap<>();

    private final View mRoot;
    /**
     * Rebinds always go through this main-looper Handler; the library uses a Choreographer frame
     * callback where the API level allows it.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private boolean mPendingRebind;
    private boolean mIsExecutingPendingBindings;

    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                mPendingRebind = false;
            }
            // Runs whether or not the root is attached; the library's runnable instead waits for
            // the root to be attached to a window.
            executePendingBindings();
        }
    };

    /**
     * Layouts that a binding includes; this app's bindings include none and pass null.
     */
    protected static class IncludedLayouts {
    }

    /**
     * bindingComponent and localFieldCount are ignored here; the library keeps the component and
     * sizes its field-observer array by the count.
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    /**
     * Re-runs every binding expression on the next pass.
     */
    public abstract void invalidateAll();

    /**
     * Returns true while a variable change has not been applied to the views yet.
     */
    public abstract boolean hasPendingBindings();

    /**
     * Sets the variable with the given BR id; returns false when the layout has no such variable.
     */
    public abstract boolean setVariable(int variableId, Object value);

    /**
     * Applies the dirty variables to the views.
     */
    protected abstract void executeBindings();

    /**
     * Called when an observed field of the given local index changes; returns true when a rebind is needed.
     */
    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    /**
     * Root view of the layout.
     */
    public View getRoot() {
        return mRoot;
    }

    /**
     * Applies pending variable changes now; must be called on the main thread.
     */
    public void executePendingBindings() {
        if (mIsExecutingPendingBindings) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        mIsExecutingPendingBindings = true;
        try {
            executeBindings();
        } finally {
            mIsExecutingPendingBindings = false;
        }
    }

    /**
     * Schedules {@link #executePendingBindings()} on the main looper, once until it has run.
     */
    protected void requestRebind() {
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        mUiHandler.post(mRebindRunnable);
    }

    /**
     * Marks view as the root of this binding, so binding it again returns this binding.
     */
    protected void setRootTag(View view) {
        synchronized (sRootBindings) {
            // A static weak map stands in for the view tag the library sets, so the view's own
            // tags are left unchanged.
            sRootBindings.put(view, this);
        }
    }

    static ViewDataBinding getBinding(View view) {
        synchronized (sRootBindings) {
            return view == null ? null : sRootBindings.get(view);
        }
    }

    /**
     * Tells observers that the variable with BR id fieldId changed; no observer can register on this stand-in.
     */
    public void notifyPropertyChanged(int fieldId) {
    }

    /**
     * Null-safe unboxing: null gives false.
     */
    protected static boolean safeUnbox(Boolean boxed) {
        return boxed == null ? false : boxed;
    }

    /**
     * Walks the view tree under root and returns an array of numBindings slots: slot N holds the view tagged
     * "layout/&lt;name&gt;_N" (the root) or "binding_N", or the untagged view whose id viewsWithIds maps to N.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        // includes is ignored, so no included layout is ever mapped, unlike the library.
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        if (getBinding(view) != null) {
            return;
        }
        Object objTag = view.getTag();
        String tag = objTag instanceof String ? (String) objTag : null;
        boolean isBound = false;
        if (isRoot && tag != null && tag.startsWith("layout")) {
            int underscoreIndex = tag.lastIndexOf('_');
            if (underscoreIndex > 0 && isNumeric(tag, underscoreIndex + 1)) {
                int index = Integer.parseInt(tag.substring(underscoreIndex + 1));
                if (bindings[index] == null) {
                    bindings[index] = view;
                }
                isBound = true;
            }
        } else if (tag != null && tag.startsWith(BINDING_TAG_PREFIX)) {
            int index = Integer.parseInt(tag.substring(BINDING_TAG_PREFIX.length()));
            if (bindings[index] == null) {
                bindings[index] = view;
            }
            isBound = true;
        }
        if (!isBound && viewsWithIds != null && view.getId() > 0) {
            int index = viewsWithIds.get(view.getId(), -1);
            if (index >= 0 && bindings[index] == null) {
                bindings[index] = view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                mapBindings(viewGroup.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    private static boolean isNumeric(String str, int start) {
        int length = str.length();
        if (length == start) {
            return false;
        }
        for (int i = start; i < length; i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
