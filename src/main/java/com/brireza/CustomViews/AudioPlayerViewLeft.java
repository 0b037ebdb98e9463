/*
 * The same player, but with the left-aligned layout. Only the layout resource differs, and the
 * parent constructor picks it up through getLayout.
 */
package com.brireza.CustomViews;

import android.content.Context;
import android.util.AttributeSet;

import com.turkiye.turkiye.R;

public class AudioPlayerViewLeft extends AudioPlayerView {


    public AudioPlayerViewLeft(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayout() {
        return R.layout.audio_player_view_left;
    }

}
