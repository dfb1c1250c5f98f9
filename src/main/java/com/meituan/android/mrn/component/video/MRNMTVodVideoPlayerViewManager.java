/*
 * Exposes a native video player view to React Native under the name "MRNVideoPlayerView". Props
 * store the video URL and forward volume, mute, display mode and repeat to the view. Commands from
 * JS are named in getCommandsMap, resolved to ids 0–6 and routed by receiveCommand to the handler
 * methods. Those methods drive the view's player and record progress through updateState. The
 * methods share the view's url, config, player and playState fields, so a URL must be set before
 * prepare or start can do anything.
 */
package com.meituan.android.mrn.component.video;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.sankuai.meituan.player.vodlibrary.MTVodPlayer;

import java.util.HashMap;
import java.util.Map;

public class MRNMTVodVideoPlayerViewManager extends ViewGroupManager<MRNMTVodVideoPlayerView>
        implements MRNVideoCommandHelper.VideoCommandHandler<MRNMTVodVideoPlayerView> {

    private static final String PROP_VIDEOURL = "videoUrl";
    private static final String PROP_VIDEO_URL_WITH_CACHE = "videoUrlWithCache";
    private static final String PROP_MUTE = "mute";
    private static final String PROP_VOLUME = "volume";
    private static final String PROP_DISPLAY_MODE = "displayMode";
    private static final String PROP_REPEAT = "repeat";

    private static final String REACT_CLASS = "MRNVideoPlayerView";

    @Override
    public Map<String, Integer> getCommandsMap() {
        // Each id here must match a case label in receiveCommand. For example, JS "seekTo" arrives
        // as id 5.
        HashMap<String, Integer> result = new HashMap<>();
        result.put("videoPrepare", 0);
        result.put("videoStart", 1);
        result.put("videoPause", 2);
        result.put("videoRelease", 3);
        result.put("videoReset", 4);
        result.put("seekTo", 5);
        result.put("setVolume", 6);
        return result;
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        // Every event type is registered as a direct event whose registrationName equals its event
        // name, so JS listens under that same name.
        for (MRNVideoPlayerEventType value : MRNVideoPlayerEventType.values()) {
            builder.put(value.eventName, MapBuilder.of("registrationName", value.eventName));
        }
        return builder.build();
    }

    @ReactProp(name = PROP_VIDEOURL)
    public void setVideoUrl(MRNMTVodVideoPlayerView playerView, @Nullable String videoUrl) {
        // A null or empty URL is ignored and any earlier URL stays. A URL is stored only when the
        // view already has a player, otherwise it is dropped.
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        if (playerView.player != null) {
            playerView.url = videoUrl;
        }
    }

    @ReactProp(name = PROP_VIDEO_URL_WITH_CACHE)
    public void setVideoUrlWithCache(MRNMTVodVideoPlayerView playerView, @Nullable String videoUrl) {
        // Behaves exactly like videoUrl and writes the same url field, so whichever prop is
        // applied last wins.
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        if (playerView.player != null) {
            playerView.url = videoUrl;
        }
    }

    @Override
    public void addView(MRNMTVodVideoPlayerView parent, View child, int index) {
        // The index is ignored and the child is handed to setCoverView, so the view exposes at
        // most one child.
        parent.setCoverView(child);
    }

    @Override
    @NonNull
    public MRNMTVodVideoPlayerView createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new MRNMTVodVideoPlayerView(reactContext);
    }

    @Override
    public View getChildAt(MRNMTVodVideoPlayerView rnmtVodVideoPlayerView, int index) {
        return rnmtVodVideoPlayerView.getCoverView();
    }

    @Override
    public int getChildCount(MRNMTVodVideoPlayerView rnmtVodVideoPlayerView) {
        // Reports 0 or 1 child, which is consistent with getChildAt returning the cover view for
        // any index.
        return rnmtVodVideoPlayerView.getCoverView() == null ? 0 : 1;
    }

    @Override
    public void onDropViewInstance(@NonNull MRNMTVodVideoPlayerView playerView) {
        if (playerView == null) {
            return;
        }
        MTVodPlayer player = playerView.player;
        if (player != null) {
            player.release();
            // Resets playState to 0 after releasing, the same as the release command does.
            playerView.updateState(0);
        }
    }

    @Override
    public void pause(MRNMTVodVideoPlayerView videoPlayerView) {
        MTVodPlayer player = videoPlayerView.player;
        if (player != null) {
            // Pause is issued only while the player reports it is playing; in any other state
            // nothing happens.
            if (player.isPlaying()) {
                videoPlayerView.player.pause();
            }
        }
    }

    @Override
    public void prepare(MRNMTVodVideoPlayerView videoPlayerView) {
        // Needs both a URL and a player, and applies the view's config before every prepare.
        if (TextUtils.isEmpty(videoPlayerView.url)) {
            return;
        }

        final MTVodPlayer player = videoPlayerView.player;
        if (player == null) {
            return;
        }
        player.setConfig(videoPlayerView.config);
        // A result of 0 counts as success and moves the state to 1 only from 0, so other states
        // are kept. Any other result sets the state to -1.
        if (videoPlayerView.player.prepare(videoPlayerView.url) == 0) {
            if (videoPlayerView.playState == 0) {
                videoPlayerView.updateState(1);
            }
        } else {
            videoPlayerView.updateState(-1);
        }
    }

    @Override
    public void receiveCommand(MRNMTVodVideoPlayerView playerView, int commandId, @Nullable ReadableArray args) {
        if (playerView == null) {
            return;
        }
        switch (commandId) {
            case 0:
                prepare(playerView);
                return;
            case 1:
                start(playerView);
                return;
            case 2:
                pause(playerView);
                return;
            case 3:
                release(playerView);
                return;
            case 4:
                reset(playerView);
                return;
            case 5:
                // A null argument array or a null first element makes the command a silent no-op.
                // For example, [5000] seeks to position 5000.
                if (args == null || args.isNull(0)) {
                    return;
                }
                int position = args.getInt(0);
                seekTo(playerView, new MRNVideoCommandHelper.SeekToStartCommandData(position));
                return;
            case 6:
                if (args == null || args.isNull(0)) {
                    return;
                }
                // The volume arrives as a double, whereas the volume prop passes a float.
                double volume = args.getDouble(0);
                setVolume(playerView, new MRNVideoCommandHelper.SetVolumeCommandData(volume));
                return;
            default:
                // Unknown ids, such as 7, throw instead of being ignored.
                throw new IllegalArgumentException(
                        String.format("Unsupported command %d received by %s.", commandId, getClass().getSimpleName()));
        }
    }

    @Override
    public void release(MRNMTVodVideoPlayerView videoPlayerView) {
        MTVodPlayer player = videoPlayerView.player;
        if (player != null) {
            player.release();
            videoPlayerView.updateState(0);
        }
    }

    @Override
    public void reset(MRNMTVodVideoPlayerView videoPlayerView) {
        MTVodPlayer player = videoPlayerView.player;
        if (player != null) {
            // Setting the state to 0 makes the next start call startVodPlay again instead of
            // resume.
            player.stopPlay(true);
            videoPlayerView.updateState(0);
        }
    }

    @Override
    public void seekTo(MRNMTVodVideoPlayerView videoPlayerView, MRNVideoCommandHelper.SeekToStartCommandData args) {
        int position = args.position;
        MTVodPlayer player = videoPlayerView.player;
        // Negative positions are ignored and other values are passed through unchanged.
        if (player != null && position >= 0) {
            player.seek(position);
        }
    }

    /**
     * When the prop is removed the volume falls back to 0.
     */
    @ReactProp(name = PROP_VOLUME, defaultFloat = 0)
    public void setVolume(MRNMTVodVideoPlayerView videoPlayerView, float volume) {
        videoPlayerView.setVolume(volume);
    }

    @Override
    public void start(MRNMTVodVideoPlayerView videoPlayerView) {

        // The player is attached before the URL check, so this runs even when start then returns
        // early.
        videoPlayerView.attachPlayer();

        if (TextUtils.isEmpty(videoPlayerView.url)) {
            return;
        }

        final MTVodPlayer player = videoPlayerView.player;
        if (player == null) {
            return;
        }
        player.setConfig(videoPlayerView.config);
        int playState = videoPlayerView.playState;
        // States 0 and -1 start playback fresh. Any other state resumes, so a prepare that set
        // state 1 makes start call resume rather than startVodPlay.
        if (playState == 0 || playState == -1) {
            if (videoPlayerView.player.startVodPlay(videoPlayerView.url) == 0) {
                videoPlayerView.updateState(1);
            } else {
                videoPlayerView.updateState(-1);
            }
        } else {
            videoPlayerView.player.resume();
        }
    }

    @Override
    public void setVolume(MRNMTVodVideoPlayerView videoPlayerView, MRNVideoCommandHelper.SetVolumeCommandData args) {
        double volume = args.volume;
        videoPlayerView.setVolume(volume);
    }

    @Override
    @NonNull
    public String getName() {
        return REACT_CLASS;
    }

    @ReactProp(name = PROP_DISPLAY_MODE, defaultInt = 0)
    public void setDisplayMode(MRNMTVodVideoPlayerView videoPlayerView, int mode) {
        videoPlayerView.setDisplayMode(mode);
    }

    /**
     * When the prop is absent it defaults to muted, which gives volume 0, and false gives 1. This
     * shares setVolume with the volume prop, so the last prop applied decides the level.
     */
    @ReactProp(name = PROP_MUTE, defaultBoolean = true)
    public void setMute(MRNMTVodVideoPlayerView videoPlayerView, boolean mute) {
        videoPlayerView.setVolume(mute ? 0d : 1d);
    }

    @ReactProp(name = PROP_REPEAT, defaultBoolean = false)
    public void setRepeat(MRNMTVodVideoPlayerView videoPlayerView, boolean repeat) {
        videoPlayerView.setRepeat(repeat);
    }

}
