/*
 * Decides per call whether an event is sampled by scaling the rate and a bound up by powers of ten
 * and comparing the rate against a random integer from one shared Random.
 */
package com.dianping.networklog.core;

import java.util.Random;

/**
 * 跟采样相关的工具类
 */
public class SamplingUtils {
    public static final Random random = new Random();

    /**
     * 根据采样率rate计算是否被抽中，rate小于等于0代表一定不被采，大于等于1代表一定被采样
     *
     * @param rate 采样率
     * @return true 代表抽中采样, false 代表没有抽中采样，相应的做采样命中 or 没命中的逻辑即可
     */
    public static boolean isSampled(double rate) {
        if (rate <= 0f) {
            return false;
        }

        if (rate >= 1) {
            return true;
        }

        // 随机区间，最小0，最大1000000000
        int high = 1;
        while (rate < 10) {
            rate *= 10;
            // The bound is checked before it is multiplied, so it never passes 1,000,000,000 and
            // stays within int range for nextInt.
            if (high >= 1_000_000_000) {
                break;
            }
            high *= 10;
        }

        int num = random.nextInt(high);

        return num < rate;
    }
}
