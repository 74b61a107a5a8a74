/*
 * One shared instance whose map is built with the default config first. LinkedHashMap keeps that
 * insertion order when the configs are listed.
 */
package com.uc.apollo.rebound;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The spring configs a SpringConfiguratorView lists, with their names; the default config is always there.
 */
public final class SpringConfigRegistry {
    public static final SpringConfigRegistry instance = new SpringConfigRegistry();

    public final Map<SpringConfig, String> springConfigMap = new LinkedHashMap<>();

    private SpringConfigRegistry() {
        springConfigMap.put(SpringConfig.defaultConfig, "default config");
    }

    /** Lists config under name; false when it is listed already. */
    public boolean addSpringConfig(SpringConfig config, String name) {
        // SpringConfig defines no equals, so keys compare by identity. A second object with equal
        // tension and friction is still added.
        if (config == null || name == null || springConfigMap.containsKey(config)) return false;
        springConfigMap.put(config, name);
        return true;
    }
}
