// Stand-in for ExoPlayer's TrackSelector: the type a player is made with.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelector {
}
