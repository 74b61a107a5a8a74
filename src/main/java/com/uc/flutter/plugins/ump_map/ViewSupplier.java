/*
 * Supplies a View; UmpMapPlugin.locationIcon holds one for the my-location icon.
 */
package com.uc.flutter.plugins.ump_map;

import android.view.View;

public interface ViewSupplier {
	View getView();
}
