package com.uc.push.bus;

import android.os.IInterface;

/**
 * A push listener held by the bus service (binder interface).
 */
public interface BusPushListener extends IInterface {
}
