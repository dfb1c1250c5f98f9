// Stand-in for MRN's image Horn config: registers its switch in MRN's config registry (default off).
package com.meituan.android.mrn.config;

public class ImageConfig {
    public static final ImageConfig instance = new ImageConfig();

    public ImageConfig() {
        MRNFeatureConfigManager.registerConfigDefault("Image.shouldDestroyDomeTreeOriginal", boolean.class, false,
                "mrn_image_config_android", "destroy the original DOM tree of an image");
    }
}
