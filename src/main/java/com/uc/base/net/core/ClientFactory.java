/*
 * A fresh client is made for each request, and listener ties its results to that request.
 */
package com.uc.base.net.core;

/**
 * Creates the transport of one request; the client reports back to the task through listener.
 */
public interface ClientFactory {
    RequestClient createClient(ResponseListener listener);
}
