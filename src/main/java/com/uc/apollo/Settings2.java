/*
 * Keeps process-wide Apollo configuration in static fields and routes it to the native player, the
 * remote media player service or other components. init records the context, whether this is the
 * service process and the service class name; in the client process it then starts the service
 * binding once. setOption maps numeric option codes to string slots, boolean flags or setters
 * elsewhere. Global options are cached in globalOptions and forwarded either in-process or to the
 * remote service, depending on whether the service is enabled. applyGlobalOptions replays the
 * cached entries to the native player, and getStringValue resolves lookups from valueProvider,
 * then proxyInfoGenerator.
 */
package com.uc.apollo;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.MelvaLor.Apollo.Apollo;
import com.MelvaLor.Apollo.MediaPlayer;
import com.uc.apollo.android.SystemAlertWindowPermission;
import com.uc.apollo.android.SystemPropertyMatcher;
import com.uc.apollo.base.Config;
import com.uc.apollo.impl.SettingsConst;
import com.uc.apollo.media.base.SystemUtil;
import com.uc.apollo.media.impl.MediaPlayerHolder;
import com.uc.apollo.media.impl.NativeLoadStatus;
import com.uc.apollo.media.service.BpMediaPlayerService;
import com.uc.apollo.preload.PreLoader;
import com.uc.apollo.util.ApolloUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * A simple interface to Apollo settings (that works in remote media process
 * also).
 * 
 */
public final class Settings2 extends Config implements SettingsConst {

    public static interface SettingListener {
        public void onSettingChanged(String key, Object value);
    }

    static String TAG = "ucmedia.Settings";

    static Settings.Lock lock = new Settings.Lock();

    /**
     * Set only by the first init call; later calls leave it unchanged.
     */
    static boolean inServiceProcess;

    static ProxyInfoGenerator proxyInfoGenerator;

    static SettingListener settingListener;

    /**
     * Caches every key passed to setGlobalOption, including keys without the "rw.global." prefix,
     * which only getGlobalOption(key, defaultValue) and applyGlobalOptions read back.
     */
    public static HashMap<String, String> globalOptions = new HashMap<String, String>();

    static void init(Context context, boolean isInService, String serviceClassName) {
    	// Once a context exists, a repeated call only replaces the context; its isInService and
    	// serviceClassName arguments are ignored.
    	if (getContext() != null) {
    		setContext(context);
    		return;
    	}

        inServiceProcess = isInService;

        setContext(context);
        mediaPlayerServiceClassName = serviceClassName;
        // An empty or null class name falls back to SystemUtil's lookup for the
        // ":MediaPlayerService" process suffix.
        if (TextUtils.isEmpty(serviceClassName)) {
            mediaPlayerServiceClassName = SystemUtil.getMediaPlayerServiceClassName(":MediaPlayerService");
        }
            // Only the client process starts the service binding; the service process itself skips
            // it.
            if (!isInService) {
                mediaPlayerServiceInit();
            }
    }

    /**
     * Reads under the SparseArray's own monitor and returns defaultVal when the key has no entry.
     */
    static boolean get(int key, boolean defaultVal) {
        synchronized (booleanOptions) {
            return booleanOptions.get(key, defaultVal);
        }
    }

    static boolean serviceInitialized;
    /**
     * serviceInitialized makes this run once until onServiceDisconnected clears the flag. If
     * loading the class throws anything, the class name is cleared, so mediaPlayerServiceEnable
     * returns false from then on.
     */
    static void mediaPlayerServiceInit() {
        if (serviceInitialized) return;
        serviceInitialized = true;

        if (!mediaPlayerServiceDisabled) {
            try {
                if (ApolloUtil.isNotEmpty(mediaPlayerServiceClassName)) {
                	if (Class.forName(mediaPlayerServiceClassName) != null) {
                        BpMediaPlayerService.init();
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                mediaPlayerServiceClassName = null;
            }
        }
    }

    static void onServiceDisconnected() {
        // Clearing the flag lets the next mediaPlayerServiceInit call bind again.
        Settings2.serviceInitialized = false;
        if (releaseOnServiceDisconnect) {
            com.uc.apollo.media.base.ServiceDisconnectHandler.onServiceDisconnected();
        }
    }

    /**
     * Tri-state cache: -1 not yet decided, 0 unsupported, 1 supported. Once decided, later calls
     * return the cached answer and ignore their deviceProperties argument, and later changes to
     * option 3005 have no effect.
     */
    static int littleWindowSupport = -1;
    static boolean supportLittleWindow(String deviceProperties) {
        if (0 == littleWindowSupport) return false;
        if (1 == littleWindowSupport) return true;

        // Requires an enabled service, SYSTEM_ALERT_WINDOW declared in the manifest, and option
        // 3005 set.
        if (mediaPlayerServiceEnable() && PermissionHolder.hasSystemAlertWindow
            && littleWindowOption3005)
        {
            littleWindowSupport = 1;
            if (ApolloUtil.isNotEmpty(deviceProperties)) {
                // check device properties
                String[] properties = deviceProperties.split("\\^\\^");
                // The list is split on the literal "^^", e.g. "a^^b" gives {"a","b"}; if any entry
                // matches this device, support is turned off.
                boolean inBlacklist = 
                    SystemPropertyMatcher.findPropertiesMatchDevice(properties) != null;
                
                littleWindowSupport = inBlacklist ? 0 : 1;
            }
        } else {
            littleWindowSupport = 0;
        }

        return 1 == littleWindowSupport;
    }

    // ======================================
    // Internal option variables

    static String mediaPlayerServiceClassName;
    static boolean mediaPlayerServiceDisabled;

    /**
     * Returns false whenever the class name is empty, including after a failed
     * mediaPlayerServiceInit; otherwise both the external switch and option 3006 must be true.
     */
    static boolean mediaPlayerServiceEnable() {
        if (ApolloUtil.isEmpty(mediaPlayerServiceClassName)) {
            return false;
        }
        else {
            return com.uc.apollo.media.base.MediaPlayerServiceSwitch.mediaPlayerServiceEnable()
            && mediaPlayerServiceOption3006;
        }
    }

    // scattered options
    static boolean optionFlag3002 = false;
    static boolean optionFlag3001 = true;
    static boolean mediaPlayerServiceOption3006 = true;
    static boolean optionFlag3004 = true;
    static boolean optionFlag3008 = false;
    static boolean optionFlag3009 = true;
    static boolean optionFlag3010 = true;
    static boolean littleWindowOption3005 = true;
    static boolean releaseOnServiceDisconnect = true;

    static boolean unusedFlag1 = true;
    static boolean unusedFlag2 = true;

    /**
     * Case-sensitive: only "1" and "true" give true, so "TRUE", "yes", "0" and null all give
     * false.
     */
    static boolean parseBoolean(String valueString) {
        return valueString != null && ("1".equals(valueString) || "true".equals(valueString));
    }

    static int flags;
    static SparseArray<String> optionStrings = new SparseArray<String>();
    static SparseArray<Boolean> booleanOptions = new SparseArray<Boolean>();

    /**
     * Returns false for a null value or an unknown code; every known code returns true, even 2000
     * (nothing stored) and 3007 with an empty value (nothing forwarded). Example: setOption(3006,
     * "0") makes mediaPlayerServiceEnable return false from then on.
     */
    static boolean setOption(int option, String value) {
        if (null == value) return false;

        switch (option) {
        case 1001:
        case 1002:
        case 1003:
        case 1007:
        case 1008:
        case 1009:
        case 1011:
        case 2001:
        case 2002:
            // Stored verbatim; a later call with the same code replaces the earlier value.
            optionStrings.put(option, value);
            break;

        case 2000:
            // accepted, but nothing is stored
            break;
            
        case 3001:
            optionFlag3001 = parseBoolean(value);
            break;
        case 3002:
            optionFlag3002 = parseBoolean(value);
            break;
        case 3003:
            // Writes straight into MediaPlayerHolder's static flag rather than a field here.
            MediaPlayerHolder.cacheEnabled = parseBoolean(value);
            break;
        case 3004:
            optionFlag3004 = parseBoolean(value);
            break;
            
        case 3005:
            littleWindowOption3005 = parseBoolean(value); 
            break;
        case 3006:
            mediaPlayerServiceOption3006 = parseBoolean(value); 
            break;
            
        case 3007:
            // Forwarded to PreLoader under the key "apollo_str" only when non-empty.
            if (!ApolloUtil.isEmpty(value)) {
                PreLoader.setOption("apollo_str", value);
            }
            break;

        case 3008:
            optionFlag3008 = parseBoolean(value); 
            break;

        case 3009:
            optionFlag3009 = parseBoolean(value); 
            break;

        case 3010:
            optionFlag3010 = parseBoolean(value); 
            break;

        case 3011:
            com.uc.apollo.media.base.Config.setShouldUseDefaultAudioFocusChangeListener(parseBoolean(value));
            break;

        case 3012:
            com.uc.apollo.media.base.Config.setShouldPausePlayWhenAudioFocusLossTransient(parseBoolean(value));
            break;

        case 3013:
            com.uc.apollo.media.base.Config.setShouldContinuePlayWhenAudioFocusGainAfterLossTransient(parseBoolean(value));
            break;

        default:
            return false;

        }

        return true;
    }

    static String soVersion = null;
    static String getSoVersion() {
        // Only a non-empty version is cached; a null or empty result from Apollo.getVersion is
        // fetched again on the next call.
        if (soVersion != null && soVersion.length() > 0) return soVersion;
        return soVersion = Apollo.getVersion();
    }

    private static String apolloSoVersion = null;
    static String getApolloSoVersion() {
        if (apolloSoVersion != null && apolloSoVersion.length() > 0) {
            return apolloSoVersion;
        }
        // The native player is queried only once NativeLoadStatus reports a valid load; before
        // that the method returns null and retries on the next call.
        if (NativeLoadStatus.valid()) {
            apolloSoVersion = com.MelvaLor.Apollo.MediaPlayer.getVersionString();
        }

        return apolloSoVersion;
    }

    /**
     * Answers from the local cache only, never from the native player or the service.
     */
    static String getGlobalOption(String key, String defaultValue) {
        String value = Settings2.globalOptions.get(key);
        return value == null ? defaultValue : value;
    }

    static String getGlobalOption(String key) {
        // In-process path: "isApolloLibLoaded" becomes "true" or "false", "rw.global." keys go to
        // the native player once Settings reports an so version, and every other key or any
        // exception yields "".
        if (!com.uc.apollo.media.base.Config.mediaPlayerServiceEnable() || mediaPlayerServiceDisabled) {
            try {
                if (key.equals("isApolloLibLoaded")) {
                    return com.MelvaLor.Apollo.MediaPlayer.isInitSuccess() ? "true" : "false";
                } else if (key.startsWith("rw.global.") && Settings.getApolloSoVersion() != null) {
                    return com.MelvaLor.Apollo.MediaPlayer.getGlobalOption(key);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            return "";
        }

        try {
            // Service path: the remote service answers; an exception yields "".
            return BpMediaPlayerService.getGlobalOption(key);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    static boolean setGlobalOption(String key, String value) {
        // Cached before forwarding, so applyGlobalOptions can replay the value later even when
        // forwarding is skipped or fails.
        Settings2.globalOptions.put(key, value);
        if (!com.uc.apollo.media.base.Config.mediaPlayerServiceEnable() || mediaPlayerServiceDisabled) {
            try {
                if (key.startsWith("rw.global.") && Settings.getApolloSoVersion() != null) {
                    com.MelvaLor.Apollo.MediaPlayer.setGlobalOption(key, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Without a bound remote service the value is not forwarded and stays only in the
                // cache.
                if (BpMediaPlayerService.remoteService != null) {
                    try {
                        BpMediaPlayerService.remoteService.setGlobalOption(key, value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Always true, whether or not the value reached the native player or the service.
        return true;
    }
    
    static String getStringValue(String key) {
        String value;
        
        // A set valueProvider wins; proxyInfoGenerator is consulted only when no provider exists.
        if (valueProvider != null) {
            value = valueProvider.getStringValue(key);
        } else if (proxyInfoGenerator != null) {
            // use only when value provider is not set.
            value = ProxyInfoGenerator.Defaults.getStringValue(proxyInfoGenerator, key);
        } else {
            value = null;
        }

        // default buffer settings when none is provided
        if (ApolloUtil.isEmpty(value) && key.equals("apollo_str")) {
            // Applies only to "apollo_str", and only when the lookup gave null or an empty string.
            return "ap_next_buf=7000&ap_max_buf=15000";
        }
        return value;
    }

    static Settings.Provider valueProvider;

    static {
        // Static initializers run in textual order, so optionStrings (declared above) already
        // exists here; moving this block above that field would make setOption fail with a null
        // map.
        setOption(1001, "as");

        // Makes SystemAlertWindowPermission's lookups resolve through getStringValue.
        SystemAlertWindowPermission.valueProvider = new SystemAlertWindowPermission.ValueProvider() {
            @Override
            public final String get(String key) {return Settings2.getStringValue(key);
            }
        };
    }

    public static void applyGlobalOptions() {
    	for (Map.Entry<String, String> entry : Settings2.globalOptions.entrySet()) {
    		String key = entry.getKey();
    		String value = entry.getValue();
    		
    		// Only "rw.global." keys are replayed, and they go straight to the native player
    		// without the so-version check used in setGlobalOption.
    		if (key.startsWith("rw.global.")) {
    			MediaPlayer.setGlobalOption(key, value);
    		}
    	}
    	
        // Each getter of the native-side provider delegates to the matching static method on
        // Settings.
        com.MelvaLor.Apollo.Settings.setExternalValueProvider(new com.MelvaLor.Apollo.Settings.IExternalValueProvider() {
			@Override public String getStringValue(String key) {
				return Settings.getStringValue(key);
			}
			@Override public int getIntValue(String key) {
				return Settings.getIntValue(key);
			}
			@Override public float getFloatValue(String key) {
				return Settings.getFloatValue(key);
			}
        });
    }

    // holder class, the manifest is checked on first use only
    static final class PermissionHolder {
        static final boolean hasSystemAlertWindow = SystemUtil.findPermisionInAndroidManifest("android.permission.SYSTEM_ALERT_WINDOW");
    }
}
