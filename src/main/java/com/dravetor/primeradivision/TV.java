/*
 * Plays a stream whose address comes from the launching intent's "url" extra, but only after a
 * rewarded ad. While adShown is false, onResume loads an ad and onRewardedVideoAdLoaded shows it.
 * A reward, a completion or a failed load sets adShown; readyVid then runs, at once after a failed
 * load and otherwise on the next onResume. readyVid builds one SimpleExoPlayer, prepares it with a
 * DASH source made from that address and moves the player view into a fullscreen dialog. onPause
 * stops the player and later resumes prepare it again, while the saved-state bundle carries the
 * resume window, position and fullscreen flag.
 */
package com.dravetor.primeradivision;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Registers itself as the player listener in readyVid and as the rewarded-ad listener in onResume,
 * so callbacks from both sources share this instance's fields.
 */
public class TV extends MyAppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, ExoPlayer.EventListener,
                                                        RewardedVideoAdListener {

    Toolbar toolbar;
    private SimpleExoPlayerView mExoPlayerView;
    private ProgressBar progressBar;
    private SimpleExoPlayer player;
    /**
     * Set from the intent's "url" extra on the first readyVid; getDashMediaSource and
     * getHLSMediaSource both parse it, so neither should run before that.
     */
    private String hlsVideoUri = "";
    Handler mainHandler;
    /**
     * Built once in readyVid with its own bandwidth meter and a user agent derived from "Exo2";
     * every media source built later shares it.
     */
    DataSource.Factory dataSourceFactory;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Decides what onResume does: false loads and shows an ad, true starts the video. It is never
     * written to the bundle, so a recreated activity starts from false and asks for an ad again.
     */
    private boolean adShown = false;

    // Member variables for saving the playback position
    private long mResumePosition;
    /**
     * Starts as C.INDEX_UNSET and is only written from the saved bundle, so readyVid seeks only
     * when that holds a window; otherwise a live stream starts at its live edge.
     */
    private int mResumeWindow = C.INDEX_UNSET;

    // Strings required to save the playback position
    private final String STATE_RESUME_WINDOW = "resumeWindow";
    /**
     * Bundle keys shared by onSaveInstanceState and onCreate; renaming a key on only one side
     * loses that value when the activity is recreated.
     */
    private final String STATE_RESUME_POSITION = "resumePosition";
    private final String STATE_PLAYER_FULLSCREEN = "playerFullscreen";

    // Dialog for showing videos on fullscreen
    private Dialog mFullScreenDialog;

    // ImageView to show the fullscreen icon overlaid on ExoPlayer
    private ImageView mFullScreenIcon;

    // A FrameLayout housing the fullscreen icon
    private FrameLayout mFullScreenButton;

    // Variable to store full screen mode info
    private boolean mExoPlayerFullscreen = false;

    int errc = 0;

    /**
     * Captured in onCreate so that readyVid can later read the "url" extra from it.
     */
    Intent intent;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv);

        // Restore state from bundle
        if (savedInstanceState != null) {
            // readyVid seeks with the restored window and position; openFullscreenDialog sets the
            // fullscreen flag to true again at the end of readyVid.
            mResumeWindow = savedInstanceState.getInt(STATE_RESUME_WINDOW);
            mResumePosition = savedInstanceState.getLong(STATE_RESUME_POSITION);
            mExoPlayerFullscreen = savedInstanceState.getBoolean(STATE_PLAYER_FULLSCREEN);
        }

        intent = getIntent();
        // Keeps the display awake whenever this window is showing, not only while video plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Matches the toolbar's drawer icon to the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        try{
            // Any exception from loading the banner is printed and swallowed, so onCreate still
            // finishes and the screen opens.
            loadAd(R.id.adView);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs only on readyVid's first pass. On Back it first returns the player view to the layout
     * through closeFullscreenDialog, then lets the default Dialog handling go on.
     */
    private void initFullscreenDialog() {
        mFullScreenDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            public void onBackPressed() {
                if (mExoPlayerFullscreen) {
                    closeFullscreenDialog();
                }
                super.onBackPressed();
            }
        };
    }

    /**
     * The window and position are saved exactly as held. Nothing here reads them from the player,
     * so on a first run they stay INDEX_UNSET and 0.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_RESUME_WINDOW, mResumeWindow);
        outState.putLong(STATE_RESUME_POSITION, mResumePosition);
        outState.putBoolean(STATE_PLAYER_FULLSCREEN, mExoPlayerFullscreen);
        super.onSaveInstanceState(outState);

    }

    /**
     * Looks the icon and button up inside the player's controller, so mExoPlayerView must already
     * be set, and the controller layout must contain both ids. Each click toggles according to
     * mExoPlayerFullscreen.
     */
    private void initFullscreenButton() {
        PlaybackControlView controlView = mExoPlayerView.findViewById(R.id.exo_controller);
        mFullScreenIcon = controlView.findViewById(R.id.exo_fullscreen_icon);
        mFullScreenButton = controlView.findViewById(R.id.exo_fullscreen_button);
        mFullScreenButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!mExoPlayerFullscreen) {
                    openFullscreenDialog();
                } else {
                    closeFullscreenDialog();
                }
            }
        });
    }

    /**
     * The view must leave its current parent before addContentView, because a View can have only
     * one parent; this also covers a call made while it already sits in the dialog. The icon
     * changes to the shrink drawable so the same button can close the dialog.
     */
    private void openFullscreenDialog() {
        ((ViewGroup) mExoPlayerView.getParent()).removeView(mExoPlayerView);
        mFullScreenDialog.addContentView(mExoPlayerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mFullScreenIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_skrink));
        mExoPlayerFullscreen = true;
        mFullScreenDialog.show();
    }

    /**
     * Puts the player view back as the first child of ll_contenido, restoring its place at the top
     * of that layout. It then dismisses the dialog and brings back the expand icon.
     */
    private void closeFullscreenDialog() {
        ((ViewGroup) mExoPlayerView.getParent()).removeView(mExoPlayerView);
        ((LinearLayout) findViewById(R.id.ll_contenido)).addView(mExoPlayerView, 0);
        mExoPlayerFullscreen = false;
        mFullScreenDialog.dismiss();
        mFullScreenIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_expand));
    }

    // Shows a rewarded ad first; the video starts once the ad has been handled
    @Override
    protected void onResume() {
        super.onResume();
        if (!adShown){
            // The ad's own callbacks lead on to playback: a failed load calls readyVid directly,
            // and a reward or completion lets a later onResume take the other branch.
            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
            mRewardedVideoAd.setRewardedVideoAdListener(this);
            loadRewardedVideoAd(mRewardedVideoAd);
        }else{
            // Reached after the ad activity returns or after any later pause; readyVid prepares
            // the player that onPause stopped.
            readyVid();
        }

    }

    /**
     * mExoPlayerView doubles as a built-once flag. The first call creates the dialog, button,
     * track selector, player and data source factory, and later calls only seek, prepare and play.
     */
    private void readyVid(){
        if(mExoPlayerView==null) {
            mExoPlayerView = (SimpleExoPlayerView) findViewById(R.id.videoView);
            initFullscreenDialog();
            initFullscreenButton();
            hlsVideoUri = intent.getStringExtra("url");

            mainHandler = new Handler();
            BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            TrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory(bandwidthMeter);
            TrackSelector trackSelector =
                    new DefaultTrackSelector(videoTrackSelectionFactory);
            // Adaptive track selection lets the player switch between the stream's quality levels,
            // using the meter's bandwidth estimates.
            player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);

            mExoPlayerView.setPlayer(player);
            BandwidthMeter bandwidthMeterA = new DefaultBandwidthMeter();
            dataSourceFactory = new DefaultDataSourceFactory(this,
                    Util.getUserAgent(this, "Exo2"), bandwidthMeterA);


            // The seek comes before prepare, so playback begins at the saved window and position.
            // Without a saved window the player starts at the source's default position.
            boolean haveResumePosition = mResumeWindow != C.INDEX_UNSET;
            if (haveResumePosition) {
                mExoPlayerView.getPlayer().seekTo(mResumeWindow, mResumePosition);
            }


            player.addListener(this);
            MediaSource dashMediaSource = getDashMediaSource();

            // prepare begins loading the manifest, and setPlayWhenReady(true) lets playback start
            // once enough data is buffered.
            player.prepare(dashMediaSource);
            mExoPlayerView.requestFocus();
            player.setPlayWhenReady(true);

            // onPlayerStateChanged uses this bar to show and hide buffering.
            progressBar = (ProgressBar) findViewById(R.id.progressBar);
        }else{
            // The player still exists but was stopped by onPause, so a newly built source is
            // prepared, after a seek to any saved window.
            boolean haveResumePosition = mResumeWindow != C.INDEX_UNSET;
            if (haveResumePosition) {
                mExoPlayerView.getPlayer().seekTo(mResumeWindow, mResumePosition);
            }
            player.addListener(this);
            MediaSource dashMediaSource = getDashMediaSource();
            player.prepare(dashMediaSource);
            mExoPlayerView.requestFocus();
            player.setPlayWhenReady(true);

            progressBar = (ProgressBar) findViewById(R.id.progressBar);

        }
        //Show fullscreen dialog
        openFullscreenDialog();
    }

    /**
     * Builds an HLS source from the same address and the shared data source factory, so readyVid
     * must have set both first.
     */
    HlsMediaSource getHLSMediaSource(){
        HlsMediaSource hlsMediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(hlsVideoUri));
        return hlsMediaSource;
    }

    /**
     * Chunk and manifest requests both go through dataSourceFactory. Each call builds a new
     * source, so every prepare loads the manifest afresh.
     */
    DashMediaSource getDashMediaSource(){
        DefaultDashChunkSource.Factory chunkSource = new DefaultDashChunkSource.Factory(dataSourceFactory);

        DashMediaSource dashMediaSource = new DashMediaSource.Factory(chunkSource, dataSourceFactory).setManifestParser(new DashManifestParser()).createMediaSource(Uri.parse(hlsVideoUri));
        return dashMediaSource;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    /**
     * Only buffering and ready change the bar; the idle and ended states leave it as it was.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        switch (playbackState) {

            case ExoPlayer.STATE_BUFFERING:
                progressBar.setVisibility(View.VISIBLE); // show
                break;
            case ExoPlayer.STATE_READY:
                progressBar.setVisibility(View.GONE); // hide
                break;
        }
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    /**
     * The alert appears for every error. A BehindLiveWindowException means playback fell behind
     * the live window, and only then is a new source prepared so playback rejoins the stream.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.label_error_tvplayer));
        builder.setMessage(getString(R.string.label_msg_tverror));
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();

        if (error instanceof ExoPlaybackException) {
            if (error.getCause() instanceof BehindLiveWindowException) {

                player.prepare(getDashMediaSource());
                mExoPlayerView.requestFocus();
                player.setPlayWhenReady(true);
            }
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onSeekProcessed() {

    }

    /**
     * stop() keeps the player instance but drops its loaded media, which is why the next readyVid
     * prepares a new source.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(player != null){
            player.stop();
        }
    }

    /**
     * The player is null if the ad flow never started playback. The fullscreen dialog goes with
     * the screen, and a late ad answer no longer reaches it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(player != null){
            player.release();
        }
        if(mFullScreenDialog != null){
            mFullScreenDialog.dismiss();
        }
        if(mRewardedVideoAd != null){
            mRewardedVideoAd.setRewardedVideoAdListener(null);
        }
    }


    /**
     * Shows the ad as soon as it reports loaded; isLoaded is checked again before show().
     */
    @Override
    public void onRewardedVideoAdLoaded() {
        if(mRewardedVideoAd.isLoaded()){
            mRewardedVideoAd.show();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    /**
     * Closing does not set adShown. If the ad closes before onRewarded or
     * onRewardedVideoCompleted, the next onResume loads another ad instead of playing.
     */
    @Override
    public void onRewardedVideoAdClosed() {

    }

    /**
     * Only sets the flag; playback starts in the onResume that follows once the ad activity
     * closes.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
            adShown = true;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    /**
     * No ad activity will open and bring another onResume, so the video starts right here.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        adShown = true;
        readyVid();
    }

    /**
     * Same effect as onRewarded: the next onResume goes straight to readyVid.
     */
    @Override
    public void onRewardedVideoCompleted() {
        adShown = true;
    }
}
