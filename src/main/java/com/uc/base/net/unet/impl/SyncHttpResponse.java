package com.uc.base.net.unet.impl;

import com.uc.base.net.unet.Response2;

/**
 * Adds nothing to Response2; it gives synchronous requests their own response type.
 */
public final class SyncHttpResponse extends Response2
{
}
