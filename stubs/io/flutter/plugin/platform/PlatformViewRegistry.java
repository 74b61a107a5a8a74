/* Stand-in for Flutter's PlatformViewRegistry and the part of its platform-views controller that answers the Dart
   side (io.flutter.plugin.platform): the engine can't be had here. The Dart side asks for views on the system channel
   "flutter/platform_views" ("create" {id, viewType, params: creation params encoded with the factory's codec},
   "dispose" {id}); a view is made with the context of the activity the engine is attached to. */
package io.flutter.plugin.platform;

import android.content.Context;
import android.view.View;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * The view factories of one engine by view type, and the views the Dart side has created by id.
 */
public final class PlatformViewRegistry implements MethodChannel.MethodCallHandler {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private final Map<Integer, PlatformView> views = new HashMap<>();
    private Context context;

    /**
     * Flutter's PlatformViewRegistry is an interface that the engine implements, but here it is a
     * class that also answers the channel itself.
     */
    public PlatformViewRegistry(BinaryMessenger messenger) {
        new MethodChannel(messenger, "flutter/platform_views").setMethodCallHandler(this);
    }

    /** Registers factory for viewType; false, keeping the first, when the type is registered already. */
    public boolean registerViewFactory(String viewType, PlatformViewFactory factory) {
        if (factories.containsKey(viewType)) {
            return false;
        }
        factories.put(viewType, factory);
        return true;
    }

    /** Stand-in only: the context views are made with (the engine's activity), null when detached. */
    public void attach(Context context) {
        this.context = context;
    }

    /** The view of the platform view viewId, or null. */
    public View getPlatformViewById(int viewId) {
        PlatformView view = views.get(viewId);
        return view == null ? null : view.getView();
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Integer id = call.argument("id");
        if ("create".equals(call.method)) {
            PlatformViewFactory factory = factories.get(call.<String>argument("viewType"));
            if (factory == null || context == null || views.containsKey(id)) {
                result.error("error", "Cannot create platform view " + id + " of type "
                        + call.argument("viewType"), null);
                return;
            }
            // Only id, viewType and params are read, so layout arguments that Flutter's controller
            // gets with "create", such as width, height and direction, are ignored.
            byte[] params = call.argument("params");
            Object args = params == null ? null : factory.getCreateArgsCodec().decodeMessage(ByteBuffer.wrap(params));
            views.put(id, factory.create(context, id, args));
            result.success(null);
        } else if ("dispose".equals(call.method)) {
            PlatformView view = views.remove(id);
            if (view != null) {
                view.dispose();
            }
            result.success(null);
        } else {
            result.notImplemented();
        }
    }
}
