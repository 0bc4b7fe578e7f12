// Stand-in for ExoPlayer's C: the constant the app compares a window index with.
package com.google.android.exoplayer2;

public final class C {

    public static final int INDEX_UNSET = -1;
}
