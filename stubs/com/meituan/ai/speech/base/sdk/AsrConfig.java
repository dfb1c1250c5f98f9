// Stands in for the speech SDK's recognition settings (base library not in the first commit).
package com.meituan.ai.speech.base.sdk;

public class AsrConfig {
    public enum AudioFormat {
        PCM("pcm"), OPUS("opus");

        private final String value;

        AudioFormat(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private AudioFormat audioFormat = AudioFormat.PCM;
    private long rate = 16000;
    private int opusCompressionRatio = 8;
    /** Milliseconds of audio per request. */
    private float transmitAudioLength = 200f;
    private boolean shouldAutoStopAfterOvertime = true;
    private String requestContext;
    private Integer resultCount;
    private int asrSubModelId;
    private int textNormalization = -1;
    private int recognitionScene = -1;
    private int scene;
    private String bizData;
    private int streamType;
    private String extendParams;
    private boolean supportVad16;
    private int netChannel;

    public AudioFormat getAudioFormat() { return audioFormat; }
    public void setAudioFormat(AudioFormat audioFormat) { this.audioFormat = audioFormat; }
    public long getRate() { return rate; }
    public int getOpusCompressionRatio() { return opusCompressionRatio; }
    public float getTransmitAudioLength() { return transmitAudioLength; }
    public boolean getShouldAutoStopAfterOvertime() { return shouldAutoStopAfterOvertime; }
    public String getRequestContext() { return requestContext; }
    public Integer getResultCount() { return resultCount; }
    public int getAsrSubModelId() { return asrSubModelId; }
    public int getTextNormalization() { return textNormalization; }
    public void setTextNormalization(int textNormalization) { this.textNormalization = textNormalization; }
    public int getRecognitionScene() { return recognitionScene; }
    public void setRecognitionScene(int recognitionScene) { this.recognitionScene = recognitionScene; }
    public int getScene() { return scene; }
    public String getBizData() { return bizData; }
    public int getStreamType() { return streamType; }
    public void setStreamType(int streamType) { this.streamType = streamType; }
    public String getExtendParams() { return extendParams; }
    public boolean getSupportVad16() { return supportVad16; }
    public void setSupportVad16(boolean supportVad16) { this.supportVad16 = supportVad16; }
    public int getNetChannel() { return netChannel; }
    public void setNetChannel(int netChannel) { this.netChannel = netChannel; }
}
