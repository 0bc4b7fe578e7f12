// Stand-in for ExoPlayer's DefaultTrackSelector: keeps the track selection factory it is handed.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector implements TrackSelector {

    private final TrackSelection.Factory trackSelectionFactory;

    public DefaultTrackSelector(TrackSelection.Factory trackSelectionFactory) {
        this.trackSelectionFactory = trackSelectionFactory;
    }
}
