// Stand-in for MSI's recorder encoders: PCM as is, WAV with its header, AAC (ADTS) through the host's MediaCodec.
package com.meituan.msi.api.record;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;


import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class EncoderFactory {
    public static AudioEncoder createEncoder(String format, int sampleRate, int bitRate, int channels) {
        if ("wav".equals(format)) {
            return new Wav(sampleRate, channels);
        }
        if ("aac".equals(format)) {
            return new Aac(sampleRate, bitRate, channels);
        }
        return new AudioEncoder() {
            @Override
            public byte[] offerEncoder(byte[] pcm) {
                return pcm;
            }

            @Override
            public void close() {
            }
        };
    }

    /** The whole recording in one call: RIFF header then the samples. */
    static final class Wav implements AudioEncoder {
        final int sampleRate;
        final int channels;

        Wav(int sampleRate, int channels) {
            this.sampleRate = sampleRate;
            this.channels = channels;
        }

        @Override
        public byte[] offerEncoder(byte[] pcm) {
            ByteBuffer b = ByteBuffer.allocate(44 + pcm.length).order(ByteOrder.LITTLE_ENDIAN);
            b.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVE".getBytes()).put("fmt ".getBytes());
            b.putInt(16).putShort((short) 1).putShort((short) channels).putInt(sampleRate)
                    .putInt(sampleRate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16);
            b.put("data".getBytes()).putInt(pcm.length).put(pcm);
            return b.array();
        }

        @Override
        public void close() {
        }
    }

    static final class Aac implements AudioEncoder {
        private static final int[] RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
        final MediaCodec codec;
        final int freqIndex;
        final int channels;
        final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

        Aac(int sampleRate, int bitRate, int channels) {
            MediaFormat mf = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channels);
            mf.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            mf.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
            try {
                codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            } catch (IOException e) {
                throw new IllegalStateException("no AAC encoder", e);
            }
            codec.configure(mf, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            int index = 4;
            for (int i = 0; i < RATES.length; i++) {
                if (RATES[i] == sampleRate) {
                    index = i;
                }
            }
            this.freqIndex = index;
            this.channels = channels;
        }

        @Override
        public byte[] offerEncoder(byte[] pcm) {
            int in = codec.dequeueInputBuffer(10000);
            if (in >= 0) {
                ByteBuffer buf = codec.getInputBuffer(in);
                buf.clear();
                int n = Math.min(buf.remaining(), pcm.length);
                buf.put(pcm, 0, n);
                codec.queueInputBuffer(in, 0, n, System.nanoTime() / 1000, 0);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int outIndex;
            while ((outIndex = codec.dequeueOutputBuffer(info, 0)) >= 0) {
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                    ByteBuffer ob = codec.getOutputBuffer(outIndex);
                    byte[] frame = new byte[info.size + 7];
                    adts(frame, frame.length);
                    ob.position(info.offset);
                    ob.get(frame, 7, info.size);
                    out.write(frame, 0, frame.length);
                }
                codec.releaseOutputBuffer(outIndex, false);
            }
            return out.toByteArray();
        }

        /** ADTS header for one AAC-LC frame of the given total length. */
        void adts(byte[] p, int len) {
            p[0] = (byte) 0xFF;
            p[1] = (byte) 0xF1;
            p[2] = (byte) ((1 << 6) + (freqIndex << 2) + (channels >> 2));
            p[3] = (byte) (((channels & 3) << 6) + (len >> 11));
            p[4] = (byte) ((len & 0x7FF) >> 3);
            p[5] = (byte) (((len & 7) << 5) + 0x1F);
            p[6] = (byte) 0xFC;
        }

        @Override
        public void close() {
            codec.stop();
            codec.release();
        }
    }
}
