// Stand-in for the MRN video component's player view: holds the vod player (null when no player engine is present), its url, state and cover view.
package com.meituan.android.mrn.component.video;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.sankuai.meituan.player.vodlibrary.MTVodPlayConfig;
import com.sankuai.meituan.player.vodlibrary.MTVodPlayer;
import com.sankuai.meituan.player.vodlibrary.MTVodPlayerFactory;

public class MRNMTVodVideoPlayerView extends FrameLayout {
    public MTVodPlayer player;
    public String url;
    public MTVodPlayConfig config = new MTVodPlayConfig();
    /** 0: idle, 1: prepared or playing, -1: failed. */
    public int playState;
    public double volume;
    public boolean repeat;
    public int displayMode;
    private View coverView;

    public MRNMTVodVideoPlayerView(Context context) {
        super(context);
        player = MTVodPlayerFactory.createPlayer(context);
    }

    /** Makes sure a player is there (creates one when an engine is available). */
    public void attachPlayer() {
        if (player == null) {
            player = MTVodPlayerFactory.createPlayer(getContext());
        }
    }

    public void updateState(int state) {
        playState = state;
    }

    public void setCoverView(View view) {
        if (coverView != null) {
            removeView(coverView);
        }
        coverView = view;
        if (view != null) {
            addView(view);
        }
    }

    public View getCoverView() {
        return coverView;
    }

    public void setVolume(double volume) {
        this.volume = volume;
        if (player != null) {
            player.setAudioPlayoutVolume((float) volume);
        }
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
        if (player != null) {
            player.setLoop(repeat);
        }
    }

    public void setDisplayMode(int mode) {
        displayMode = mode;
        if (player != null) {
            player.setRenderMode(mode);
        }
    }
}
