// Stand-in for ExoPlayer's TrackGroupArray: only a parameter type of ExoPlayer.EventListener.onTracksChanged.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
