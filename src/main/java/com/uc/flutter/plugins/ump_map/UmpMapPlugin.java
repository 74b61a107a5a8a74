/*
 * Registers the map view factory with Flutter and sets up the shared default icons.
 * onAttachedToEngine stores the messenger and platform-view registry, which onAttachedToActivity
 * then needs. That method fills markerIcon and locationIcon only when they are null, then
 * registers AmapViewFactory under "plugins.flutter.ump.MapView" with the current activity. The
 * icon suppliers build views from app drawables using the application context. The detach and
 * reattach callbacks do nothing.
 */
package com.uc.flutter.plugins.ump_map;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.uapp.vlog.R;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformViewRegistry;

/** UmpMapPlugin */
public final class UmpMapPlugin implements FlutterPlugin, ActivityAware {

  private BinaryMessenger messenger;
  private PlatformViewRegistry platformViewRegistry;

  /**
   * Static, so a single value is shared by every map view and engine. onAttachedToActivity sets the
   * app's marker icon unless one is set.
   */
  public static ViewHolderSupplier markerIcon;
  /**
   * Read by AmapPlatformView's constructor to choose the my-location style; set in
   * onAttachedToActivity only while still null, so a value assigned earlier is kept.
   */
  static ViewSupplier locationIcon;

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
    messenger = flutterPluginBinding.getBinaryMessenger();
    platformViewRegistry = flutterPluginBinding.getPlatformViewRegistry();
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
  }

  @Override
  public void onAttachedToActivity(ActivityPluginBinding binding) {
    Activity activity = binding.getActivity();
    // The app's marker and my-location icons, set before the first map view is created.
    final Context appContext = activity.getApplicationContext();
    if (markerIcon == null) {
      markerIcon = new ViewHolderSupplier() {
        @Override
        public View getContentView() {
          return icon(appContext, R.drawable.map_marker);
        }
      };
    }
    if (locationIcon == null) {
      locationIcon = new ViewSupplier() {
        @Override
        public View getView() {
          return icon(appContext, R.drawable.map_location);
        }
      };
    }
    platformViewRegistry.registerViewFactory(
        "plugins.flutter.ump.MapView", new AmapViewFactory(messenger, activity));
  }

  /**
   * Builds a new ImageView on each call, so every caller gets its own view, since an Android view
   * can have only one parent.
   */
  private static View icon(Context context, int drawableId) {
    ImageView view = new ImageView(context);
    view.setImageResource(drawableId);
    return view;
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {}

  @Override
  public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {}

  @Override
  public void onDetachedFromActivity() {}
}
