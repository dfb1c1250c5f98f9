/*
 * Holds remotely delivered switches and name lists that steer dynamic library loading: which apps
 * may unzip libraries or assets, which processes may load, which libraries must not be deleted, a
 * log sample rate, and whether file locking retries on deadlock. Readers use the getters and
 * isDisableDeleteSo. The androidx @Keep annotation keeps the class from being removed or renamed
 * by code shrinking.
 */
package com.meituan.android.loader.impl.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class DynHornConfig {

    /**
     * 允许用来解压so的应用白名单
     */
    private List<String> soUnzipWhiteList;

    /**
     * 允许用来解压assets的应用白名单
     */
    private List<String> assetsUnzipWhiteList;

    /**
     * 是否关闭dynamite的初始化检测逻辑
     */
    private boolean disableInitCheck;

    /**
     * 禁止删除指定的动态库
     */
    private List<String> disableDeleteSo;

    /**
     * babel插件日志采样率
     */
    private double babelSampleRate;

    /**
     * 动态化锁是否中断重试，默认是true。
     */
    private boolean lockRetry = true;

    /**
     * Defaults to true with the no-argument constructor; read through getClearAbiSoSwitch.
     */
    private boolean clearAbiSoSwitch = true;
    /**
     * Appears as needReportThrowable in toString and is read through isNeedReportThrowable;
     * defaults to false.
     */
    private boolean tmpLoganThrowable = false;

    /**
     * 特定的进程允许进行动态库加载
     */
    private List<String> processWhiteList;

    /**
     * 一些开启ab优化的dyn_batch列表
     */
    private List<String> enabledDynABSoList;

    /**
     * Exact match of soName against the list; a null or empty list returns false, so nothing is
     * protected. Example: list [libfoo.so] gives true for libfoo.so and false for libFoo.so.
     */
    public boolean isDisableDeleteSo(String soName) {
        if (disableDeleteSo != null && !disableDeleteSo.isEmpty()) {

            return disableDeleteSo.contains(soName);
        }else{
            return false;
        }

    }

    /**
     * Leaves out enabledDynABSoList and prints tmpLoganThrowable under the label
     * needReportThrowable.
     */
    @Override
    public String toString() {
        return "DynHornConfig{" +
                "soUnzipWhiteList=" + soUnzipWhiteList +
                ", assetsUnzipWhiteList=" + assetsUnzipWhiteList +
                ", disableInitCheck=" + disableInitCheck +
                ", disableDeleteSo=" + disableDeleteSo +
                ", babelSampleRate=" + babelSampleRate +
                ", lockRetry=" + lockRetry +
                ", needReportThrowable=" + tmpLoganThrowable  +
                ", processWhiteList =" + processWhiteList +
                ", clearAbiSoSwitch=" + clearAbiSoSwitch +
                '}';
    }

    public DynHornConfig() {
    }

    /**
     * Parameter order differs from field order: processWhiteList comes before tmpLoganThrowable
     * and then clearAbiSoSwitch, and swapping these two adjacent booleans still compiles.
     * enabledDynABSoList is not set here.
     */
    public DynHornConfig(List<String> soUnzipWhiteList, List<String> assetsUnzipWhiteList, boolean disableInitCheck, List<String> disableDeleteSo, double babelSampleRate, boolean lockRetry, List<String> processWhiteList, boolean tmpLoganThrowable, boolean clearAbiSoSwitch) {
        this.soUnzipWhiteList = soUnzipWhiteList;
        this.assetsUnzipWhiteList = assetsUnzipWhiteList;
        this.disableInitCheck = disableInitCheck;
        this.disableDeleteSo = disableDeleteSo;
        this.babelSampleRate = babelSampleRate;
        this.lockRetry = lockRetry;
        this.processWhiteList = processWhiteList;
        this.clearAbiSoSwitch = clearAbiSoSwitch;
        this.tmpLoganThrowable = tmpLoganThrowable;
    }

    public List<String> getAssetsUnzipWhiteList() {
        return assetsUnzipWhiteList;
    }

    public double getBabelSampleRate() {
        return babelSampleRate;
    }

    public boolean getClearAbiSoSwitch() {
        return clearAbiSoSwitch;
    }

    public List<String> getEnabledDynABSoList() {
        return enabledDynABSoList;
    }

    public List<String> getProcessWhiteList() {
        return processWhiteList;
    }

    public List<String> getSoUnzipWhiteList() {
        return soUnzipWhiteList;
    }

    public boolean isDisableInitCheck() {
        return disableInitCheck;
    }

    /**
     * Read by runWithFileLock on each call to choose the retrying or the single-attempt lock path.
     */
    public boolean isLockRetry() {
        return lockRetry;
    }

    public boolean isNeedReportThrowable() {
        return tmpLoganThrowable;
    }
}
