// Stand-in for ExoPlayer's DefaultExtractorsFactory: the app makes one and uses it for nothing.
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory implements ExtractorsFactory {
}
