/*
 * Registers for the horn_refactor remote config and turns its enable flag into the presence or
 * absence of a stop marker file under the app's files directory. The constructor fixes the context
 * and the newLogic mode and installs a HighPriorityProcessHelper over the given horn. register()
 * then hands a callback to horn, and each successful non-empty payload goes through applyConfig,
 * which compares enable with newLogic.
 */
package com.meituan.android.common.horn2;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.horn.IHorn;
import com.sankuai.common.utils.FileUtils;
import com.sankuai.common.utils.Utils;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class HornRefactorRevert {

    public final Context context;
    public final IHorn horn;
    public final boolean newLogic;

    public HornRefactorRevert(@NonNull IHorn horn, @NonNull Context context, boolean newLogic) {
        this.horn = horn;
        // The application context is kept when available, so the stored reference does not pin a
        // shorter-lived context; the passed context is only the fallback.
        Context appContext = context.getApplicationContext();
        if (appContext != null) {
            this.context = appContext;
        } else {
            this.context = context;
        }
        this.newLogic = newLogic;
        //注入一个 horn2 实例对象
        HighPriorityProcessHelper.instance = new HighPriorityProcessHelper(horn);
    }

    /**
     * 注册Horn配置
     * 如果配置key为horn_refactor的配置被拉取到，会根据配置判断是否启用新逻辑，配置格式如下
     * {
     * "enable": true
     * }
     */
    public final void register() {
        HornCallback callback = new HornCallback() {
            @Override
            public void onChanged(boolean isSuccess, String result) {
                if (isSuccess && !TextUtils.isEmpty(result)) {
                    try {
                        applyConfig(HornRefactorRevert.this, result);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
        };
        HashMap<String, Object> map;
        try {
            map = new HashMap<>();
            String ver = Utils.getPackageInfo(context).versionName;
            // lIndex is the numeric part after the last dot of versionName, e.g. 12.3.405 gives
            // 405. Any parse failure or missing package info drops the whole map, and the key is
            // registered with null.
            map.put("lIndex", Integer.parseInt(ver.substring(ver.lastIndexOf('.') + 1)));
        } catch (Throwable t) {
            t.printStackTrace();
            map = null;
        }
        horn.register("horn_refactor", callback, map);
    }

    /**
     * 根据配置中的 enable 字段删除或创建 stop 标记文件
     */
    public static void applyConfig(HornRefactorRevert revert, String result) throws Throwable {
        final JSONObject config = new JSONObject(result);
        // A missing or non-boolean enable reads as false. Only two cases act: newLogic with enable
        // deletes the marker, and old logic without enable creates it. The other two combinations
        // leave the file as it is.
        final boolean enable = config.optBoolean("enable", false);
        if (revert.newLogic && enable) {
            File f = getStopFile(revert.context);
            if (f.exists()) {
                System.out.println("HORN_DEBUG: Horn revert to old logic");
                f.delete();
            }
        }
        if (!revert.newLogic && !enable) {
            File f = getStopFile(revert.context);
            if (!f.exists()) {
                File dir = f.getParentFile();
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                System.out.println("HORN_DEBUG: Horn change to new logic ");
                FileUtils.writeString(f, "1");
            }
        }
    }

    public static File getStopFile(@NonNull Context context) {
        return new File(context.getFilesDir(), "/horn/stop");
    }
}
