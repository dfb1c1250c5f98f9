// Stands in for the video persona SDK's fetch body: scene, source, chip, model and extra.
package com.sankuai.meituan.video.persona.network;

public class VideoPersonaConfigFetchRequestBean {
    public String scene;
    public String source;
    public String soc;
    public String model;
    public String extra;

    public VideoPersonaConfigFetchRequestBean(String scene, String source, String soc, String model, String extra) {
        this.scene = scene;
        this.source = source;
        this.soc = soc;
        this.model = model;
        this.extra = extra;
    }
}
