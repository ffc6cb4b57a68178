/*
 * Holds the single ad slot enum, and the private constructor keeps the class from being
 * instantiated.
 */
package com.mivorio.dev337735.app767651;

/**
 * Where a banner ad goes on a page.
 */
public final class AdConfig {

  public enum Slot {
    CONTENT
  }

  private AdConfig() {
  }

}
