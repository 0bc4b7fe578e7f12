// Stand-in for ExoPlayer's Timeline: only a parameter type of ExoPlayer.EventListener.onTimelineChanged.
package com.google.android.exoplayer2;

public final class Timeline {
}
