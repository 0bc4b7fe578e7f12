package com.dravetor.primeradivision;

import android.app.Application;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * The application: the app's own preferences file and the radio player, one for the whole app.
 */
public class AppEsFutbol extends Application {

    /**
     * The preferences file named after the package (TV link, FCM token). Set before any activity
     * starts.
     */
    public static SharedPreferences preferences;
    private static MediaPlayer player;
    private static String radioUrl;
    /**
     * True from startPlaying until stopPlaying, also while the stream is still preparing.
     */
    private static boolean playing = false;

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        radioUrl = getString(R.string.radio_url);
        player = new MediaPlayer();
    }

    public static MediaPlayer getPlayer() {
        return player;
    }

    public static boolean isPlaying() {
        return playing;
    }

    /**
     * Prepares the stream in the background and starts it once prepared.
     */
    public static void startPlaying() {
        playing = true;
        try {
            player.setDataSource(radioUrl);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopPlaying() {
        playing = false;
        if (player.isPlaying()) player.stop();
        player.reset();
    }
}
