/* Stand-in for the data-binding runtime's DataBindingComponent (androidx.databinding, not served here): the
 * per-app holder of binding-adapter instances. This app's bindings use static adapters only, so it has no members. */
package androidx.databinding;

/**
 * Passed through DataBindingUtil and the mappers to each binding; callers may pass null.
 */
public interface DataBindingComponent {
}
