// Stand-in for ExoPlayer's ExtractorsFactory: the type the app declares its extractors factory as.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
