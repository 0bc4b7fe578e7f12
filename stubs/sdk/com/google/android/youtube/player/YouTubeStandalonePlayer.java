// Stand-in for the YouTube Android Player API's YouTubeStandalonePlayer: no player is rebuilt;
// the intent opens the video's page (in the YouTube app or a browser). The developer key,
// autoplay and lightbox mode have no meaning for a page link.
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class YouTubeStandalonePlayer {

    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId,
                                           int timeMillis, boolean autoplay, boolean lightboxMode) {
        String url = "https://www.youtube.com/watch?v=" + videoId;
        if (timeMillis > 0) {
            url += "&t=" + (timeMillis / 1000);
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}
