// Stand-in for ExoPlayer's DashMediaSource: a DASH stream's address with the factories and parser
// it was built with (the player stand-in loads nothing).
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Keeps the manifest address, factories and parser and loads nothing, whereas ExoPlayer's source
 * fetches and parses the manifest.
 */
public class DashMediaSource implements MediaSource {

    private final Uri manifestUri;
    private final DefaultDashChunkSource.Factory chunkSourceFactory;
    private final DataSource.Factory manifestDataSourceFactory;
    private final DashManifestParser manifestParser;

    private DashMediaSource(Uri manifestUri, DefaultDashChunkSource.Factory chunkSourceFactory,
                            DataSource.Factory manifestDataSourceFactory, DashManifestParser manifestParser) {
        this.manifestUri = manifestUri;
        this.chunkSourceFactory = chunkSourceFactory;
        this.manifestDataSourceFactory = manifestDataSourceFactory;
        this.manifestParser = manifestParser;
    }

    public static class Factory {

        private final DefaultDashChunkSource.Factory chunkSourceFactory;
        private final DataSource.Factory manifestDataSourceFactory;
        private DashManifestParser manifestParser;

        public Factory(DefaultDashChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) {
            this.chunkSourceFactory = chunkSourceFactory;
            this.manifestDataSourceFactory = manifestDataSourceFactory;
        }

        public Factory setManifestParser(DashManifestParser manifestParser) {
            this.manifestParser = manifestParser;
            return this;
        }

        /**
         * An unset parser is passed on as null, whereas ExoPlayer's factory then makes a default
         * DashManifestParser.
         */
        public DashMediaSource createMediaSource(Uri manifestUri) {
            return new DashMediaSource(manifestUri, chunkSourceFactory, manifestDataSourceFactory, manifestParser);
        }
    }
}
