/*
 * Single hook through which a caller asks for a refresh.
 */
package com.autonavi.amap.mapcore.interfaces;

public interface Refreshable {
	void requestRefresh();
}
