// Stand-in for ExoPlayer's BandwidthMeter: the type the app declares its bandwidth meters as.
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
