// Stand-in for ExoPlayer's PlaybackParameters: only a parameter type of
// ExoPlayer.EventListener.onPlaybackParametersChanged.
package com.google.android.exoplayer2;

public final class PlaybackParameters {
}
