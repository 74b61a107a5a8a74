/* Stand-in for FlutterBoost's BoostFlutterActivity (com.idlefish.flutterboost.containers): FlutterBoost can't be had
   here. The activity shows one Flutter page through the stand-in delegate a_2 (a plain view naming the route and its
   params) on the shared stand-in engine. Needs a manifest entry. */
package com.idlefish.flutterboost.containers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.idlefish.flutterboost.c_2;
import com.idlefish.flutterboost.j;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.android.SplashScreen;
import io.flutter.embedding.engine.FlutterEngine;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * An activity holding one Flutter page, opened with the intent {@link #withNewEngine()} builds.
 */
public class BoostFlutterActivity extends Activity implements a_2.a_3 {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_PARAMS = "params";
    private static final String EXTRA_BACKGROUND_MODE = "background_mode";

    private a_2 delegate;

    /** Returns a builder of the intent that opens a page in this activity. */
    public static NewEngineIntentBuilder withNewEngine() {
        return new NewEngineIntentBuilder(BoostFlutterActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate = new a_2(this);
        delegate.qx();
        setContentView(delegate.qy());
    }

    /**
     * Only create, back and destroy reach the delegate in this stub. FlutterBoost's activity also
     * passes start, resume, pause, stop, activity and permission results, new intents and memory
     * events on to it.
     */
    @Override
    public void onBackPressed() {
        delegate.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        delegate.onDestroyView();
        delegate.onDetach();
        delegate.release();
    }

    @Override
    public Context getContext() {
        return this;
    }

    /** Transparent when the intent asked for the transparent background mode, else opaque. */
    @Override
    public FlutterView.TransparencyMode getTransparencyMode() {
        return BackgroundMode.transparent.name().equals(getIntent().getStringExtra(EXTRA_BACKGROUND_MODE))
                ? FlutterView.TransparencyMode.transparent : FlutterView.TransparencyMode.opaque;
    }

    @Override
    public SplashScreen provideSplashScreen() {
        return null;
    }

    @Override
    public FlutterEngine provideFlutterEngine(Context context) {
        return c_2.qi().aER;
    }

    @Override
    public j b(FlutterEngine engine) {
        return new j(engine.getPlatformChannel());
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    @Override
    public void cleanUpFlutterEngine(FlutterEngine flutterEngine) {
    }

    @Override
    public String qv() {
        return getIntent().getStringExtra(EXTRA_URL);
    }

    @Override
    public Map qw() {
        SerializableMap params = (SerializableMap) getIntent().getSerializableExtra(EXTRA_PARAMS);
        return params == null ? null : params.getMap();
    }

    /** Builds the intent of a page: its url, params and background mode. */
    public static class NewEngineIntentBuilder {
        private final Class<? extends BoostFlutterActivity> activityClass;
        private BackgroundMode backgroundMode = BackgroundMode.opaque;
        public String url = "";
        public Map<String, Object> params = new HashMap<>();

        protected NewEngineIntentBuilder(Class<? extends BoostFlutterActivity> activityClass) {
            this.activityClass = activityClass;
        }

        public NewEngineIntentBuilder backgroundMode(BackgroundMode backgroundMode) {
            this.backgroundMode = backgroundMode;
            return this;
        }

        public Intent build(Context context) {
            SerializableMap serializableMap = new SerializableMap();
            serializableMap.setMap(params);
            return new Intent(context, activityClass)
                    .putExtra(EXTRA_BACKGROUND_MODE, backgroundMode.name())
                    .putExtra(EXTRA_URL, url)
                    .putExtra(EXTRA_PARAMS, serializableMap);
        }
    }

    /** Whether the page's background is opaque or lets the activity below show through. */
    public enum BackgroundMode {
        opaque,
        transparent
    }

    /** A map that can be put in an intent or a bundle. */
    public static class SerializableMap implements Serializable {
        private Map<String, Object> map;

        public Map<String, Object> getMap() {
            return map;
        }

        public void setMap(Map<String, Object> map) {
            this.map = map;
        }
    }
}
