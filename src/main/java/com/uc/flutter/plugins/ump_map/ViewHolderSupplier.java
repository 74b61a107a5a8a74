package com.uc.flutter.plugins.ump_map;

import android.view.View;

/**
 * Type of UmpMapPlugin.markerIcon; hands out a content view.
 */
public interface ViewHolderSupplier {
	View getContentView();
}
