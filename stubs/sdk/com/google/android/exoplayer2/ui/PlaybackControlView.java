// Stand-in for ExoPlayer's PlaybackControlView: a FrameLayout a layout holds; its buttons are
// declared in the layout as its children.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PlaybackControlView extends FrameLayout {

    public PlaybackControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
