/*
 * ServiceLocator.locate reads this map on every lookup and returns its value for a role key.
 */
package com.uc.platform.upload.handler;

import java.util.Map;

/**
 * The upload handlers of one biz, by role: "initialize", "credential", "process".
 */
public interface HandlerProvider {
    Map<String, Object> getHandlers();
}
