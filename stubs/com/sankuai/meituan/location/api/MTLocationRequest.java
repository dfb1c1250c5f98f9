// Stands in for the location SDK's request options (SDK class not in the first commit).
package com.sankuai.meituan.location.api;

public class MTLocationRequest {
    public enum LocationScene {
        HIGH_ACCURACY(0), NAVIGATION(1), NORMAL(2), OBSERVER(3);

        private final int scene;

        LocationScene(int scene) {
            this.scene = scene;
        }

        public int getScene() {
            return scene;
        }
    }

    private String privacyToken;
    private int locationScene = LocationScene.NORMAL.getScene();
    private long minTimeInterval = 1000;
    private float minDistanceInterval;
    private boolean needExtraInfo = true;
    private long timeout = 60000;

    public MTLocationRequest(String privacyToken) {
        this.privacyToken = privacyToken;
    }

    public String getPrivacyToken() {
        return privacyToken;
    }

    public int getLocationScene() {
        return locationScene;
    }

    public void setLocationScene(LocationScene scene) {
        this.locationScene = scene.getScene();
    }

    public long getMinTimeInterval() {
        return minTimeInterval;
    }

    public void setMinTimeInterval(long minTimeInterval) {
        this.minTimeInterval = minTimeInterval;
    }

    public float getMinDistanceInterval() {
        return minDistanceInterval;
    }

    public void setMinDistanceInterval(float minDistanceInterval) {
        this.minDistanceInterval = minDistanceInterval;
    }

    public boolean isNeedExtraInfo() {
        return needExtraInfo;
    }

    public void setNeedExtraInfo(boolean needExtraInfo) {
        this.needExtraInfo = needExtraInfo;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }
}
