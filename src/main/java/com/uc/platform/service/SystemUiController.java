package com.uc.platform.service;

/**
 * Another name for {@link com.uc.platform.ui.SystemUiController}.
 */
public interface SystemUiController extends com.uc.platform.ui.SystemUiController {
}
