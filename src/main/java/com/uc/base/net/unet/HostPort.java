/*
 * Host and port pair; toString yields "host:port", for example "localhost:8080".
 */
package com.uc.base.net.unet;

import androidx.annotation.NonNull;

public final class HostPort {
    public String host;
    public int port;

    @NonNull
    @Override
    public final String toString() {
        return host + ":" + port;
    }
}
