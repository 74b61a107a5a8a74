/*
 * Embeds a Flutter page at route "/flutter/flutterFragment" by creating a boostHelper on attach
 * and forwarding to it the view creation, each lifecycle step, permission and activity results,
 * back presses and low memory. The fragment hands itself to the helper as its a_2.a_3 host.
 * Through its overrides it answers with the engine obtained via c_2.qi(), the splash screen and
 * engine setup taken from the host activity, and the url and params read from its arguments.
 * FlutterActivity, named as the view class, forwards further activity events to the same helper.
 */
package com.uc.platform.sample.main.ui.flutter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.idlefish.flutterboost.containers.BoostFlutterActivity;
import com.idlefish.flutterboost.containers.a_2;
import com.idlefish.flutterboost.j;
import com.uc.platform.framework.base.BaseFragment;
import com.uc.platform.sample.main.ui.DefaultPresenter;

import io.flutter.embedding.android.FlutterEngineConfigurator;
import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.android.SplashScreen;
import io.flutter.embedding.android.SplashScreenProvider;
import io.flutter.embedding.engine.FlutterEngine;

import java.util.Map;

@Route(path = "/flutter/flutterFragment")
public class FlutterFragment extends BaseFragment<DefaultPresenter> implements a_2.a_3 {

    /**
     * Marker with no members and default class retention, so it is not visible at runtime; it only
     * tags the two methods below that relay activity calls.
     */
    @interface ActivityCallThrough {
    }

    /**
     * Created anew on each attach and cleared on detach, so it exists only between onAttach and
     * onDetach, and every forwarding method here relies on it.
     */
    a_2 boostHelper;

    @Override
    public void onAttach(final @NonNull Context context) {
        super.onAttach(context);
        // Passing this as the a_2.a_3 host gives the helper access to the overrides at the end of
        // this class.
        boostHelper = new a_2(this);
        boostHelper.qx();
    }

    @Nullable
    @Override
    public final View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view comes from the helper, not from the inflater; inflater, container and saved
        // state are not used.
        return boostHelper.qy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // In each lifecycle override super runs before the helper is told.
        boostHelper.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        boostHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        boostHelper.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        boostHelper.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        boostHelper.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The helper gets onDetach before release, and the field is cleared last so the next
        // onAttach starts with a fresh helper.
        boostHelper.onDetach();
        boostHelper.release();
        boostHelper = null;
    }

    @ActivityCallThrough
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Unlike the lifecycle methods, this and onActivityResult skip super and hand the result
        // only to the helper.
        boostHelper.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @ActivityCallThrough
    @Override
    public final boolean onBackPressed() {
        boostHelper.onBackPressed();
        // Returns true whatever the helper does, so the press is always reported as handled by
        // this fragment.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        boostHelper.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        boostHelper.onLowMemory();
    }

    /**
     * Reads the transparency mode from the arguments, transparent by default.
     */
    @NonNull
    @Override
    public final FlutterView.TransparencyMode getTransparencyMode() {
        // valueOf needs the exact enum constant name; when the argument is absent, the name of
        // transparent is used.
        return FlutterView.TransparencyMode
                .valueOf(getArguments().getString("flutterview_transparency_mode", FlutterView.TransparencyMode.transparent.name()));
    }

    /**
     * Obtains a reference to a SplashScreen to display while the {@link io.flutter.view.FlutterView}
     * is initializing and rendering for the first time.
     *
     * <p>Returns null if no splash screen is desired.
     */
    @Nullable
    @Override
    public SplashScreen provideSplashScreen() {
        FragmentActivity activity = getActivity();
        // Under FlutterActivity the splash comes from its provideSplashScreen; a host that is not
        // a SplashScreenProvider gets null, meaning no splash.
        return activity instanceof SplashScreenProvider ? ((SplashScreenProvider) activity).provideSplashScreen() : null;
    }

    /**
     * Returns the {@link FlutterEngine} held by the Flutter Boost singleton.
     */
    @Nullable
    @Override
    public FlutterEngine provideFlutterEngine(@NonNull Context context) {
        return com.idlefish.flutterboost.c_2.qi().aER;
    }

    /** Returns a {@link j} for this {@code FlutterFragment}. */
    @Nullable
    @Override
    public final j b(@NonNull FlutterEngine engine) {
        // A new j is built from the engine's platform channel on every call.
        return new j(engine.getPlatformChannel());
    }

    /**
     * Passes the engine to the host activity when it is a {@link FlutterEngineConfigurator}.
     */
    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        FragmentActivity activity = getActivity();
        if (activity instanceof FlutterEngineConfigurator) {
            ((FlutterEngineConfigurator) activity).configureFlutterEngine(flutterEngine);
        }
    }

    /** Hook for subclasses to clean up references between a {@link io.flutter.embedding.engine.FlutterEngine} and this {@code FlutterFragment}. */
    @Override
    public void cleanUpFlutterEngine(FlutterEngine flutterEngine) {
    }

    @Override
    public final String qv() {
        // The url is the "url" string argument.
        return getArguments().getString("url");
    }

    @Override
    public final Map qw() {
        // The "params" argument must hold a BoostFlutterActivity.SerializableMap; its inner map is
        // what is returned.
        BoostFlutterActivity.SerializableMap serializableMap = (BoostFlutterActivity.SerializableMap) getArguments().getSerializable("params");
        return serializableMap.getMap();
    }

    @Override
    public final Class getViewClass() {
        // Naming FlutterActivity pairs this fragment with the activity that forwards extra
        // callbacks to boostHelper.
        return FlutterActivity.class;
    }
}
