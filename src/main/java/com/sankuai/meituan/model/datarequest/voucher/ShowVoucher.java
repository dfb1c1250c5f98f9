/*
 * Defines one display view over different voucher kinds. Implementations expose read-only details
 * such as face value, minimum applicable amount, validity times and type, and three state queries:
 * used, usable and expired. The only state a caller can change is the checked flag, set through
 * setChecked and read back through isChecked.
 */
package com.sankuai.meituan.model.datarequest.voucher;

/**
 * 展示用Voucher：用于封装用不同类型的Voucher；
 */
public interface ShowVoucher {

    /**
     * 获取唯一标识
     */
    public String getMgeId();

    public String getCode();

    /**
     * 获取面额
     *
     * @return 面额
     */
    public double getValue();

    public String getDescription();

    public int getBusiness();

    public String getTitle();

    public String getLimitDesc();

    /**
     * Begin and end times come back as raw longs, and the interface does not fix their unit. Each
     * implementation decides how expired relates to getEndTime.
     */
    public long getBeginTime();

    public long getEndTime();

    /**
     * 获取最小适用金额
     *
     * @return 最小适用金额
     */
    public double getMinMoney();

    public int getPlatformLimit();

    /**
     * 是否已使用过
     *
     * @return 已使用过返回true，否则返回false
     */
    public boolean used();

    public String getDiscountDesc();

    public int getVoucherType();

    public String getVoucherTypeDesc();

    /**
     * Paired with isChecked, this is the only setter in the interface, so a selection can be
     * stored on an otherwise read-only voucher.
     */
    public void setChecked(boolean checked);

    public boolean isChecked();

    /**
     * 判断代金券是否可用
     *
     * @return 可用返回true，否则返回false
     */
    public boolean usable();

    /**
     * 判断代金券当前是否已过期
     *
     * @return true：过期，否则非过期
     */
    public boolean expired();

    public boolean showVoucher();

    public String getDetailUrl();

    public boolean isMagicVoucher();

    public boolean isNormalVoucher();

}
