/*
 * Defines the command contract that a video view manager implements, and the small immutable
 * payloads passed to the seek and volume commands.
 */
package com.meituan.android.mrn.component.video;

/**
 * 处理Command的管理类
 */
public final class MRNVideoCommandHelper {

    public interface VideoCommandHandler<T> {

        void prepare(T playerView);

        void start(T playerView);

        void pause(T playerView);

        void release(T playerView);

        void reset(T playerView);

        void seekTo(T playerView, SeekToStartCommandData args);

        void setVolume(T playerView, SetVolumeCommandData args);
    }

    public static class SeekToStartCommandData {
        /**
         * The position is carried unchanged from the first command argument, and the handler
         * decides whether negative values are ignored.
         */
        public final int position;

        public SeekToStartCommandData(int position) {
            this.position = position;
        }
    }

    public static class SetVolumeCommandData {
        public final double volume;

        public SetVolumeCommandData(double volume) {
            this.volume = volume;
        }
    }

}
