/*
 * Carries a player's start-up settings as a snapshot built from a mutable Builder. Callers set the
 * Builder's public fields directly, and build copies each one into the config's fields.
 * Builder(cfg) copies them back, so a config can be changed and rebuilt. IMTVodPlayer.initConfig
 * takes the result.
 */
package com.sankuai.meituan.player.vodlibrary;

import java.util.Map;

public class MTVodPlayInitConfig {
    //是否自动播放
    public final boolean autoStart;
    /**
     * The player this config belongs to; it stays null unless the caller sets it on the Builder.
     */
    public final MTVodPlayer player;
    // debug view 是否开启
    public final boolean debugViewEnabled;
    // 业务线
    public final String business;
    public final String containerType;
    // 是否循环播放
    public final boolean loop;
    // 是否静音
    public final boolean mute;
    /**
     * Only the map reference is copied, so later edits to the builder's map also show up in this
     * config and in any rebuilt copy.
     */
    public final Map<String, Object> extensionsInfo;
    public final String decoderMode;
    // debug view 是否显示
    public final boolean debugViewVisible;
    public final boolean requestAudioFocus;
    public final String sourcePath;
    /**
     * startLoadTime is a long and startTime an int, matching IMTVodPlayer.setStartLoadTime and
     * setStartTime.
     */
    public final long startLoadTime;
    public final int startTime;
    public final MTVodPlayerConstants.SourceFileType sourceFileType;
    /**
     * Unlike every other field here this one is not final, so it can be changed after build.
     */
    public MTVodPlayerConstants.PMProgressStrategy progressStrategy;
    public final boolean cacheEnabled;

    public MTVodPlayInitConfig(Builder builder) {
        this.autoStart = builder.autoStart;
        this.player = builder.player;
        this.business = builder.business;
        this.containerType = builder.containerType;
        this.loop = builder.loop;
        this.mute = builder.mute;
        this.extensionsInfo = builder.extensionsInfo;
        this.decoderMode = builder.decoderMode;
        this.debugViewEnabled = builder.debugViewEnabled;
        this.debugViewVisible = builder.debugViewVisible;
        this.requestAudioFocus = builder.requestAudioFocus;
        this.sourcePath = builder.sourcePath;
        this.startLoadTime = builder.startLoadTime;
        this.startTime = builder.startTime;
        this.sourceFileType = builder.sourceFileType;
        this.progressStrategy = builder.progressStrategy;
        this.cacheEnabled = builder.cacheEnabled;
    }

    public static class Builder {
        public boolean autoStart;
        public MTVodPlayer player;
        public boolean debugViewEnabled;
        public String business;
        public String containerType;
        public boolean loop;
        public boolean mute;
        public Map<String, Object> extensionsInfo;
        public String decoderMode;
        public boolean debugViewVisible;
        public boolean requestAudioFocus;
        public String sourcePath;
        public long startLoadTime;
        public int startTime;
        /**
         * Defaults only for a fresh Builder are VIDEO and FROM_RESUME; booleans start false,
         * numbers zero and other references null.
         */
        public MTVodPlayerConstants.SourceFileType sourceFileType = MTVodPlayerConstants.SourceFileType.VIDEO;
        public MTVodPlayerConstants.PMProgressStrategy progressStrategy = MTVodPlayerConstants.PMProgressStrategy.FROM_RESUME;
        public boolean cacheEnabled;

        public Builder() {
        }

        /**
         * Copies every field of cfg, so new Builder(cfg).build() gives a config with the same
         * values, sharing the same player and extensionsInfo references.
         */
        public Builder(MTVodPlayInitConfig cfg) {
            this.autoStart = cfg.autoStart;
            this.player = cfg.player;
            this.debugViewEnabled = cfg.debugViewEnabled;
            this.business = cfg.business;
            this.containerType = cfg.containerType;
            this.loop = cfg.loop;
            this.mute = cfg.mute;
            this.extensionsInfo = cfg.extensionsInfo;
            this.decoderMode = cfg.decoderMode;
            this.debugViewVisible = cfg.debugViewVisible;
            this.requestAudioFocus = cfg.requestAudioFocus;
            this.sourcePath = cfg.sourcePath;
            this.startLoadTime = cfg.startLoadTime;
            this.startTime = cfg.startTime;
            this.sourceFileType = cfg.sourceFileType;
            this.progressStrategy = cfg.progressStrategy;
            this.cacheEnabled = cfg.cacheEnabled;
        }

        /**
         * Each call makes a new config from the builder's current values, and the builder stays
         * usable for further builds.
         */
        public final MTVodPlayInitConfig build() {
            return new MTVodPlayInitConfig(this);
        }
    }
}
