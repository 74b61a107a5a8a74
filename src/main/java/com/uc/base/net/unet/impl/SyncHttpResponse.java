package com.uc.base.net.unet.impl;

import com.uc.base.net.unet.Response;

/**
 * Adds nothing to Response; it gives synchronous requests their own response type.
 */
public final class SyncHttpResponse extends Response
{
}
