/*
 * Contract for a layer item: visibility, z-index and change notification.
 */
package com.autonavi.amap.mapcore.interfaces;

public interface Layerable {
	void setLayerVisible(boolean flag);

	boolean isVisible();

	float getZIndex();

	void onLayerChanged();
}
