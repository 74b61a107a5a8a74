/*
 * Reports whether the info window is enabled and auto-overturns.
 */
package com.autonavi.amap.mapcore.interfaces;

public interface InfoWindowConfig {
	boolean isInfoWindowAutoOverturn();

	boolean isInfoWindowEnable();


}
