package com.uc.platform.framework.net;

/**
 * Another name for {@link NetworkManager}: its static fields are NetworkManager's.
 */
public final class NetworkHolder extends NetworkManager {
}
