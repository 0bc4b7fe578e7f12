// Stand-in for ExoPlayer's DashManifestParser: handed to the DASH source factory, which keeps it.
package com.google.android.exoplayer2.source.dash.manifest;

public class DashManifestParser {
}
