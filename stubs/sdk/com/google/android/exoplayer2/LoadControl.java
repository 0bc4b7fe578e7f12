// Stand-in for ExoPlayer's LoadControl: the type the app declares its load control as.
package com.google.android.exoplayer2;

public interface LoadControl {
}
