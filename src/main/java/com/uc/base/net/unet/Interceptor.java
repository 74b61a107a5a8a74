/*
 * Empty interface; HttpRequestBuilder attaches an instance to each request it creates.
 */
package com.uc.base.net.unet;

public interface Interceptor {
}
