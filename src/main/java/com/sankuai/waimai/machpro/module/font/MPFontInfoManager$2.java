package com.sankuai.waimai.machpro.module.font;

import android.support.v4.media.a_2;

import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.common.utils.FileUtils;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.waimai.mach.manager_new.common._FileUtils;

import java.io.File;
import java.io.IOException;

import rx.functions.Func1;

/**
 * Stores a downloaded body as fontDir/family.ttf and records that path under the family name; TRUE
 * only when every step succeeds.
 */
class MPFontInfoManager$2 implements Func1 {
    public final MPFontInfoManager manager;
    public final String family;

    public MPFontInfoManager$2(MPFontInfoManager manager, String family) {
        this.manager = manager;
        this.family = family;
    }

    @Override
    public final Object call(Object obj) {
        ResponseBody body = (ResponseBody) obj;
        try {
            String path = manager.fontDir + File.separator + family + ".ttf";
            // The family name comes from the script, so a name like "../x" could resolve outside
            // the font directory; such paths are rejected.
            if (!isInsideDir(manager.fontDir, path)) {
                manager.errorMessage = "MachPro字体文件路径无效";
                return Boolean.FALSE;
            }
            // Writing to a temp file first means a partial download never lands at the final path.
            File tempFile = File.createTempFile("mach-", ".ttf", _FileUtils.getTempDir(ContextSingleton.context));
            if (!MPFontInfoManager.saveBodyToFile(manager, body, tempFile)) {
                tempFile.delete();
                manager.errorMessage = "MachPro字体临时文件创建失败";
                return Boolean.FALSE;
            }
            if (!FileUtils.e(tempFile.getAbsolutePath(), path)) {
                tempFile.delete();
                manager.errorMessage = "MachPro字体文件移动失败";
                return Boolean.FALSE;
            } else if (!manager.storageCenter.setString(family, path)) {
                manager.errorMessage = "MachPro字体SP存储失败";
                return Boolean.FALSE;
            } else {
                return Boolean.TRUE;
            }
        } catch (IOException e) {
            // IOException from path resolution or temp file creation becomes a failure message
            // with the cause appended.
            manager.errorMessage = a_2.s("MachPro字体下载失败").append(e.getMessage()).toString();
            return Boolean.FALSE;
        }
    }

    private static boolean isInsideDir(String dir, String path) throws IOException {
        String base = new File(dir).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        // Appending the separator keeps a sibling from passing: base /a/fonts does not contain
        // /a/fonts2/x.ttf.
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }
}
