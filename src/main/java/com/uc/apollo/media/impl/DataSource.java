package com.uc.apollo.media.impl;

/**
 * What a player plays.
 */
public abstract class DataSource {
}
