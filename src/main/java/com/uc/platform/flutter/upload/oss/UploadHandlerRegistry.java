/*
 * Exposes three handlers to the upload engine under the keys initialize, credential and process.
 * Each is built with this registry, so it reads the shared config and reaches the shared
 * dispatcher. config is a public mutable map filled by the caller, and the typed getters return
 * the default when a key is missing or holds another type.
 */
package com.uc.platform.flutter.upload.oss;

import com.uc.platform.upload.handler.HandlerProvider;

import java.util.HashMap;
import java.util.Map;

public final class UploadHandlerRegistry implements HandlerProvider {
    private final HashMap<String, Object> handlers = new HashMap<>();
    final UploadEventDispatcher dispatcher;
    /**
     * Handlers read this map on every call, so entries put after construction take effect on the
     * next request.
     */
    public final Map<String, Object> config = new HashMap<>();

    public UploadHandlerRegistry(String bizId, UploadEventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        // Passing this from the constructor is workable because the handlers only store the
        // registry and read config or dispatcher later, when called.
        handlers.put("initialize", new PreUploadHandler(bizId, this));
        handlers.put("credential", new CredentialFetcher(bizId, this));
        handlers.put("process", new UploadProgressListener(bizId, this));
    }

    @Override
    public final Map<String, Object> getHandlers() {
        return handlers;
    }

    public final String getString(String key, String defVal) {
        Object conf = config.get(key);
        if (conf instanceof String) {
            return (String) conf;
        }
        return defVal;
    }

    /**
     * Only an Integer matches; a Long stored under the key, for example, yields defVal.
     */
    public final int getInt(String key, int defVal) {
        Object conf = config.get(key);
        if (conf instanceof Integer) {
            return (int) conf;
        }
        return defVal;
    }

    public final boolean getBoolean(String key, boolean defVal) {
        Object conf = config.get(key);
        if (conf instanceof Boolean) {
            return (boolean) conf;
        }
        return defVal;
    }
}
