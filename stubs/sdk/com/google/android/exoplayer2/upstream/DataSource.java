// Stand-in for ExoPlayer's DataSource: the factory type the app declares.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
