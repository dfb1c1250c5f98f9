/*
 * Plain data holder for poster-style share options: whether a QR code is shown, its jump URL and
 * description, the logo and image URLs, and the title texts, marked with MsiSupport for the MSI
 * framework.
 */
package com.meituan.msi.addapter.share;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class SharePosterConfig {
    public boolean showQrCode; //是否显示二维码
    public boolean directPoster; //直接生成海报的方式
    public boolean customPoster;
    public boolean isHideMainTitie; //是否隐藏主标题
    public String qrCodeJumpUrl; //二维码的跳转地址
    public String qrCodeDesc; //二维码描述
    public String logoImageUrl; //logo图地址
    public String mainTitle; //主标题
    public String posterTitle; //海报标题
    public String imageUrl; //图片地址
}
