package com.meituan.msi.provider;

import java.io.File;

/**
 * 容器的文件管理抽象类
 */
public interface ContainerFileProvider {
    /**
     * 获取小程序文件根目录
     *
     * @return 小程序文件根目录
     */
    File getMiniAppDir();

    /**
     * 获取用户数据目录
     *
     * @return 返回用户数据目录
     */
    String getUsrDir();

    /**
     * 获取Tmp目录
     *
     * @return 返回Tmp目录
     */
    String getTmpDir();

    /**
     * 获取文件临时存储路径
     *
     * @param filePath 文件路径
     * @return 文件临时存储路径
     */
    String getContainerTmpFile(String filePath);

    /**
     * 获取临时文件名称
     *
     * @param filePath 源文件路径
     * @param pageId   pageId
     * @return 临时文件名称
     */
    String getTempFileName(String filePath, int pageId);

    /**
     * 通过Token获取真实文件路径
     *
     * @param token 路径Token
     * @return 文件路径
     */
    String getRealPath(String token);

    boolean canRead(String filePath);

    boolean canWrite(String filePath);

    String read(String filePath, String encoding);

    void write(String filePath, String content);
}
