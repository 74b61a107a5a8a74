/* Stand-in for the Apollo native library's settings hook (com.MelvaLor.Apollo.Settings): the native engine can't be
   had here; it keeps the provider the SDK installs and answers the engine's lookups through it. */
package com.MelvaLor.Apollo;

/**
 * Where the engine reads the SDK's values from.
 */
public final class Settings {
    private static IExternalValueProvider provider;

    private Settings() {
    }

    public static void setExternalValueProvider(IExternalValueProvider valueProvider) {
        provider = valueProvider;
    }

    public interface IExternalValueProvider {
        String getStringValue(String key);

        int getIntValue(String key);

        float getFloatValue(String key);
    }
}
