/*
 * Builds one AmapPlatformView for each platform view Flutter creates, decoding creation arguments
 * with the standard message codec. It passes the engine messenger and the activity's hash code,
 * both from registration, along with the view id and the nested options map.
 */
package com.uc.flutter.plugins.ump_map;

import android.app.Activity;
import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

/**
 * 地图视图工厂
 */
final class AmapViewFactory extends PlatformViewFactory {
	private BinaryMessenger messenger;
	private Activity activity;

	AmapViewFactory(BinaryMessenger messenger, Activity activity) {
		super(StandardMessageCodec.INSTANCE);
		this.messenger = messenger;
		this.activity = activity;
	}

	@Override
	public PlatformView create(Context context, int id, Object args) {
		Map<String, Object> creationParams = (Map<String, Object>) args;
		return new AmapPlatformView(id, messenger, context, (Map<String, Object>) creationParams.get("options"),
				activity.hashCode());
	}
}
