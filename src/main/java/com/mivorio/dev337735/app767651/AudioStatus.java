/*
 * Holds the single AudioState value, Paused; the class cannot be instantiated.
 */
package com.mivorio.dev337735.app767651;

/**
 * States that an audio service broadcasts to InterstitialHelperBase.AudioServiceReceiver.
 */
public final class AudioStatus {

  public enum AudioState {
    Paused
  }

  private AudioStatus() {
  }

}
