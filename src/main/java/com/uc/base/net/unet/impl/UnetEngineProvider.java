/*
 * Hands out one lazily created UnetEngineImpl from the provider instance held in SingletonHolder.
 * Creation and lookup are both synchronized on that provider.
 */
package com.uc.base.net.unet.impl;

import com.uc.base.net.unet.EngineProvider;
import com.uc.base.net.unet.UnetEngine;

public final class UnetEngineProvider extends EngineProvider
{
  private UnetEngineImpl engine;

  private UnetEngineProvider()
  {
  }

  /**
   * Returns null until getEngine has created the engine.
   */
  public final synchronized UnetEngine currentEngine()
  {
    return this.engine;
  }

  @Override
  public final synchronized UnetEngine getEngine()
  {
    if (this.engine != null)
    {
      return this.engine;
    }
    this.engine = new UnetEngineImpl();
    return this.engine;
  }

  public static final class SingletonHolder
  {
    public static final UnetEngineProvider INSTANCE = new UnetEngineProvider();
  }
}
