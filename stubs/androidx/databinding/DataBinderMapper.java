/* Stand-in for the data-binding runtime's DataBinderMapper (androidx.databinding, not served here): maps a
 * layout id and its tagged root view to the binding class made for that layout. */
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * One module's table of layouts and binding variable names.
 */
public abstract class DataBinderMapper {

    /**
     * Returns the binding for a layout inflated into a single root, or null when the layout is not this mapper's.
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    /**
     * Multi-root (merge) variant of {@link #getDataBinder(DataBindingComponent, View, int)}.
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    /**
     * Returns the layout id for a root tag such as "layout/fragment_upgrade_0", or 0 when unknown.
     */
    public abstract int getLayoutId(String tag);

    /**
     * Returns the name of a binding variable id, or null when unknown.
     */
    public abstract String convertBrIdToString(int id);

    /**
     * Mappers of the modules this one depends on; {@link MergedDataBinderMapper} adds them too.
     */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
