/*
 * Makes a fresh ApolloMediaPlayer for each id; nothing is pooled or reused.
 */
package com.uc.apollo.media.impl;

/**
 * Hands out native players.
 */
final class PlayerPool {
    private PlayerPool() {
    }

    static BasePlayer obtain(int id) {
        return new ApolloMediaPlayer(id);
    }
}
