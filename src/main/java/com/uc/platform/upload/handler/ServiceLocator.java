/*
 * Process-wide static registry that maps biz ids to HandlerProviders; callers register a provider,
 * then locate a handler by biz id and role key.
 */
package com.uc.platform.upload.handler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The HandlerProvider registered for each biz id.
 */
public final class ServiceLocator {
    /**
     * ConcurrentHashMap lets register and locate run on different threads; it throws on null keys
     * or values.
     */
    private static final Map<String, HandlerProvider> providers = new ConcurrentHashMap<>();

    private ServiceLocator() {
    }

    /** Replaces any provider registered for the biz. */
    public static void register(String bizId, HandlerProvider provider) {
        providers.put(bizId, provider);
    }

    /** The biz's handler for the role, or null when none is registered. */
    public static Object locate(String bizId, String key) {
        // A null biz id is checked first because ConcurrentHashMap.get throws on null keys.
        HandlerProvider provider = bizId == null ? null : providers.get(bizId);
        if (provider == null || provider.getHandlers() == null) {
            return null;
        }
        return provider.getHandlers().get(key);
    }
}
