// Stands in for the video persona SDK's upload body: scene, player, chip, model and the config JSON.
package com.sankuai.meituan.video.persona.network;

public class VideoPersonaConfigUploadRequestBean {
    public String scene;
    public String player;
    public String soc;
    public String model;
    public String config;

    public VideoPersonaConfigUploadRequestBean(String scene, String player, String soc, String model, String config) {
        this.scene = scene;
        this.player = player;
        this.soc = soc;
        this.model = model;
        this.config = config;
    }
}
