package com.uc.apollo.res;

/**
 * Marks the SDK's resource lookups.
 */
public interface ResourceID {
}
