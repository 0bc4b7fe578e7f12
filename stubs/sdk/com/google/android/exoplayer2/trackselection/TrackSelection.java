// Stand-in for ExoPlayer's TrackSelection: the factory type the app declares.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    interface Factory {
    }
}
