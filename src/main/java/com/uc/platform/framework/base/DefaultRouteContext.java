package com.uc.platform.framework.base;

/**
 * Another name for {@link AppContextImpl}.
 */
public class DefaultRouteContext extends AppContextImpl {
}
