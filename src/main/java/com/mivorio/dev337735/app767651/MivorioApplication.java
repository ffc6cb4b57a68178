/*
 * Stores itself in a static field during onCreate; until then getInstance returns null.
 */
package com.mivorio.dev337735.app767651;

import android.app.Application;

/**
 * The application object, kept so that code without a Context of its own can reach one.
 */
public class MivorioApplication extends Application {

  private static MivorioApplication instance;

  public static MivorioApplication getInstance() {
    return instance;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
  }

}
