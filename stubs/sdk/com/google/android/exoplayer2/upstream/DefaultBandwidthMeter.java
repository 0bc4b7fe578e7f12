// Stand-in for ExoPlayer's DefaultBandwidthMeter: handed to the factories, which keep it (nothing is measured).
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter implements BandwidthMeter {
}
