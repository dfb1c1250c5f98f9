/*
 * Holds the top-level page configuration: url, scene and three boolean switches read from JSON,
 * plus five nested configs (UI, loading, cache, NSF, downgrade) that start as fresh instances.
 * writeToParcel writes the nested configs first, then url, scene and the three flags. The Parcel
 * constructor mirrors that order exactly.
 */
package com.meituan.android.neohybrid.core.config;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meituan.android.neohybrid.util.bean.BaseConfig;
import com.meituan.android.neohybrid.util.bean.Bean;
import com.meituan.android.paybase.utils.JsonBean;

@JsonBean
public class NeoConfig extends BaseConfig {

    /**
     * Filled from either of the two listed JSON keys.
     */
    @Bean(value = {"enable_main_document_inject", "neo_index_params"}, defNumBool = 0)
    public boolean enableMainDocumentInject;

    /**
     * Starts as true, unlike the other flags here, which start false.
     */
    @Bean(value = {"neo_bridge"}, defNumBool = 1)
    public boolean neoBridge = true;

    @Bean("neo_scene")
    public String scene;

    @Bean("url")
    public String url;

    @Bean(value = {"neo_preset_bundle"}, defNumBool = 0)
    public boolean neoPresetBundle;

    /**
     * Non-null after the plain constructors; after unparcelling it, like the other nested configs,
     * is null if null was written.
     */
    public UIConfig uiConfig = new UIConfig();

    public LoadingConfig loadingConfig = new LoadingConfig();

    public CacheConfig cacheConfig = new CacheConfig();

    public NSFConfig nsfConfig = new NSFConfig();

    public DowngradeConfig downgradeConfig = new DowngradeConfig();

    public static final Parcelable.Creator<NeoConfig> CREATOR = new Parcelable.Creator<NeoConfig>() {
        @Override
        public NeoConfig createFromParcel(Parcel in) {
            return new NeoConfig(in);
        }

        @Override
        public NeoConfig[] newArray(int size) {
            return new NeoConfig[size];
        }
    };


    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Each nested config writes its own class name and fields, so readParcelable can rebuild
        // it through that class's CREATOR.
        dest.writeParcelable(uiConfig, flags);
        dest.writeParcelable(loadingConfig, flags);
        dest.writeParcelable(cacheConfig, flags);
        dest.writeParcelable(nsfConfig, flags);
        dest.writeParcelable(downgradeConfig, flags);
        dest.writeString(url);
        dest.writeString(scene);
        dest.writeByte((byte) (enableMainDocumentInject ? 1 : 0));
        dest.writeByte((byte) (neoBridge ? 1 : 0));
        dest.writeByte((byte) (neoPresetBundle ? 1 : 0));
    }

    public NeoConfig() {
    }


    /**
     * Only the scene is set; every other field keeps its default, nested configs included.
     */
    public NeoConfig(String scene) {
        this.scene = scene;
    }


    public NeoConfig(Parcel in) {
        uiConfig = in.readParcelable(UIConfig.class.getClassLoader());
        loadingConfig = in.readParcelable(LoadingConfig.class.getClassLoader());
        cacheConfig = in.readParcelable(CacheConfig.class.getClassLoader());
        nsfConfig = in.readParcelable(NSFConfig.class.getClassLoader());
        downgradeConfig = in.readParcelable(DowngradeConfig.class.getClassLoader());
        url = in.readString();
        scene = in.readString();
        enableMainDocumentInject = in.readByte() != 0;
        neoBridge = in.readByte() != 0;
        neoPresetBundle = in.readByte() != 0;
    }

    /**
     * True for any non-null, non-empty scene, a whitespace-only one included.
     */
    public final boolean hasScene() {
        return !TextUtils.isEmpty(scene);
    }
}
