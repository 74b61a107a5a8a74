/*
 * Defaults.getStringValue gives null when there is no generator, and otherwise returns whatever
 * generate returns for the key, null included.
 */
package com.uc.apollo;

/**
 * Supplies setting values (such as "apollo_str") when no value provider is set.
 */
public interface ProxyInfoGenerator {
    String generate(String key);

    final class Defaults {
        private Defaults() {
        }

        static String getStringValue(ProxyInfoGenerator generator, String key) {
            return generator == null ? null : generator.generate(key);
        }
    }
}
