/*
 * Supplies a ModelData instance when a caller asks for one.
 */
package com.autonavi.amap.mapcore.interfaces;

import com.amap.api.maps.model.ModelData;

public interface ModelProvider {
	ModelData getModel();
}
