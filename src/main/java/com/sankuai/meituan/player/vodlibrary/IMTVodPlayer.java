/*
 * Defines the control surface of a video-on-demand player. It covers configuration, a prepare or
 * start call that takes a URL with an optional container and source type, and playback control. It
 * also covers seeking and rate, and reading back position, size, status and debug data.
 * MTVodPlayerFactory wraps a reflected engine object that implements this interface in
 * MTVodPlayer.
 */
package com.sankuai.meituan.player.vodlibrary;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.sankuai.meituan.player.vodlibrary.manager.share.Key;
import com.sankuai.meituan.player.vodlibrary.view.MTVodPlayerView;

import java.util.Map;

public interface IMTVodPlayer {
    void initConfig(MTVodPlayInitConfig config);

    void setStartTime(int time);

    void setStartLoadTime(long time);

    void setConfig(MTVodPlayConfig config);

    void setLoop(boolean loop);

    boolean isLoop();

    boolean setRequestAudioFocus(boolean bool);

    void setMute(boolean mute);

    void setBusiness(String business);

    void setCommonExtras(Map<String, String> extra);

    void setContainerType(String containerType);

    void setExtensionsInfo(Map<String, Object> extras);

    void setDecoderMode(int decoderMode);

    void setPlayerView(MTVodPlayerView view);

    void onDisappear();

    void setVodListener(IMTVodPlayListener vodListener);

    void setAudioPlayoutVolume(float volume);

    void resume();

    void pause();

    boolean isPlaying();

    void release();

    void setRenderMode(int renderMode);

    /**
     * Takes the media URL and returns an int; overloads further down add a container string, a
     * SourceFileType, or both.
     */
    int prepare(String url);

    int startVodPlay(String url);

    /**
     * sourceFileType is marked NonNull; MTVodPlayInitConfig.Builder defaults it to VIDEO.
     */
    int startVodPlay(String url, @NonNull MTVodPlayerConstants.SourceFileType sourceFileType);

    int startVodPlay(String url, String container);

    int startVodPlay(String url, String container, @NonNull MTVodPlayerConstants.SourceFileType sourceFileType);

    int stopPlay(boolean bool);

    int stopPlay(boolean bool, boolean bool2);

    boolean isSeeking();

    void seek(int time);

    void setRate(float rate);

    float getRate();

    /**
     * 获取播放器的缓存状态
     */
    boolean hasCached();

    boolean isEqualsMTVodPlayerView(MTVodPlayerView view);

    int getCurrentPlaybackTime();

    int getDuration();

    void setDebugViewEnable(boolean enable);

    void setDebugViewInfo(Map<String, Object> map);

    boolean saveMTPlayer(Key key);

    int prepare(String url, String container);

    int prepare(String url, MTVodPlayerConstants.SourceFileType sourceFileType);

    int prepare(String url, String container, MTVodPlayerConstants.SourceFileType sourceFileType);

    Bitmap getVideoBitmap();

    int getPlayerType();

    int getWidth();

    int getHeight();

    /**
     * getDebugInfo gives an untyped map, while getDebugInfoV2 below returns the DebugInfo type.
     */
    Map<String, Object> getDebugInfo();

    DebugInfo getDebugInfoV2();

    int getStatus();

    /**
     * Separate from setExtensionsInfo, though both take a String-to-Object map.
     */
    void setVideoExtensionsInfo(Map<String, Object> extras);

    Map<String, Object> getCommonInfo();
}
