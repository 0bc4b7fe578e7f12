// Stand-in for ExoPlayer's DefaultLoadControl: the app makes one and uses it for nothing.
package com.google.android.exoplayer2;

public class DefaultLoadControl implements LoadControl {
}
