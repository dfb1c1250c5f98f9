/*
 * Keeps raw metric samples in one LinkedList per network id, newest first, and derives a
 * time-decayed weighted average or a weighted percentile from recent samples. In both calculations
 * a sample's weight halves for each whole second of age. add puts each sample at the head and
 * drops the tail once the list reaches maxSize. The size field counts samples across all lists,
 * and callers such as LongLinkNetDataProcess check it before they compute.
 */
package com.dianping.nvnetwork.shark.monitor;

import android.util.Log;
import android.util.SparseArray;

import com.dianping.nvnetwork.shark.monitor.util.NetMonitorUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * 存放原始网络指标数据的缓存队列
 * 支持计算加权平均值、百分位值的能力
 */
public class RawNetDataCache {

    // 接口网络类型分类单独队列存储，每个接口单独计算时间加权平均值
    public final SparseArray<LinkedList<RawNetDataCell>> cellsByType = new SparseArray<>(8);
    /**
     * Total sample count across every network-id list; add increments it and decrements it on
     * eviction.
     */
    public int size;

    /**
     * 获取百分位值
     * @param percentile 百分位
     */
    public final double getPercentileValue(int percentile, int networkType) {
        // Stays 0 when the network id has no samples or when percentile lies outside 1..100.
        double percentileValue = 0.0;
        LinkedList<RawNetDataCell> cells = cellsByType.get(networkType);
        if (cells != null && !cells.isEmpty()) {
            if (percentile > 0 && percentile <= 100) {
                // 窗口时间设为超过5秒的数据将不参与计算
                long horizon = NetMonitorUtil.getCurrentTime() - 5000L;
                // 加权数据合集
                List<DolphinWeightedObservation> weightedObservations = new ArrayList<>();
                weightedObservations.clear();
                long baseline = NetMonitorUtil.getCurrentTime();
                double weight;
                // 数据总权重
                double totalWeight = 0.0;
                int seconds;

                for (RawNetDataCell cell : cells) {
                    // 窗口过滤
                    if (cell.timestamp < horizon) {
                        continue;
                    }

                    // 计算衰减加权值
                    seconds = (int) ((baseline - cell.timestamp) / 1000L);
                    weight = Math.pow(0.5, seconds);
                    // Math.max 用来防止权重为 0
                    weight = Math.max(2.2250738585072014E-308D, Math.min(1.0D, 1.0D * weight));
                    Log.d("RawNetDataCache", "weight: " + weight + ", value: " + cell.value);

                    weightedObservations.add(new DolphinWeightedObservation(weight, cell.value));
                    totalWeight += weight;
                }
                // 按数据值大小排序
                Collections.sort(weightedObservations, new Comparator<DolphinWeightedObservation>() {
                    @Override
                    public int compare(RawNetDataCache.DolphinWeightedObservation o1, RawNetDataCache.DolphinWeightedObservation o2) {
                        return Double.compare(o1.value, o2.value);
                    }
                });

                // Empty when every sample is older than the 5000 ms horizon.
                if (weightedObservations.isEmpty()) {
                    return 0D;
                } else {
                    // 通过总权重算出该百分位所在的累积权重位置
                    // 假设总权重为 5，90位位置在 4.5
                    double percentileWeightPos = (double) percentile / 100.0D * totalWeight;
                    double cumulativeWeight = 0.0D;
                    for (DolphinWeightedObservation obs : weightedObservations) {
                        Log.d("RawNetDataCache", "getPercentileValue: " + obs.value);
                        // 权重累加
                        cumulativeWeight += obs.weight;
                        // Example: values 10, 20, 30 with weights 1, 0.5, 0.25 give a total of
                        // 1.75. p50 sits at 0.875 and is reached at 10. p90 sits at 1.575 and is
                        // reached only at 30.
                        if (cumulativeWeight >= percentileWeightPos) {
                            // 累积权重达到百分位位置，返回该数据值
                            return obs.value;
                        }
                    }
                    // 返回最大的数据值
                    return weightedObservations.get(weightedObservations.size() - 1).value;
                }
            }
        }
        return percentileValue;
    }

    /**
     * 计算窗口内的时间加权平均值
     *
     * @param lastCalTime 计算基准时间
     */
    public final double getWeightedAverage(long lastCalTime, int networkId) {
        double average = 0;
        LinkedList<RawNetDataCell> cells = cellsByType.get(networkId);
        if (cells != null && !cells.isEmpty()) {
            double totalValues = 0.0D;
            double totalWeight = 0.0D;

            // The list is newest first, so the loop stops at the first sample more than 5 whole
            // seconds old, ages up to 5999 ms included; every sample after it is older.
            for (RawNetDataCell cell : cells) {
                int seconds = (int) ((lastCalTime - cell.timestamp) / 1000L);
                // 5秒超出窗口大小
                if (seconds > 5) {
                    break;
                }
                // 负值为非法数据
                if (seconds < 0) {
                    // A sample dated at least one second after lastCalTime stops the loop, so if
                    // the newest sample is such a sample the average is 0.
                    break;
                }

                // Example: ages 0, 1 and 2 s with values 100, 200 and 400 weigh 1, 0.5 and 0.25,
                // giving (100+100+100)/1.75 ≈ 171.4.
                double weight = 1.0D / Math.pow(2.0D, seconds);
                totalWeight += weight;
                totalValues += cell.value * weight;
            }

            // totalWeight stays 0 when the newest sample is already outside the window, and the
            // method then returns 0.
            if (totalWeight != 0.0D) {
                average = totalValues / totalWeight;
            }
        }
        return average;
    }

    /**
     * 按网络类型存入数据，队列数量达到 maxSize 时淘汰最旧的数据
     */
    public final void add(RawNetDataCell cell, int maxSize) {
        LinkedList<RawNetDataCell> cells = cellsByType.get(cell.networkId);
        if (cells == null) {
            cells = new LinkedList<>();
            cellsByType.put(cell.networkId, cells);
        }
        // 数量超出，从尾部删除最旧的数据
        if (cells.size() >= maxSize) {
            cells.removeLast();
            size--;
        }

        // Inserting at the head keeps the newest-first order that lets getWeightedAverage stop
        // early.
        cells.addFirst(cell);

        size++;
    }

    public final void clear() {
        cellsByType.clear();
    }

    /**
     * Non-static inner class, so each observation also holds a reference to its enclosing cache.
     */
    public class DolphinWeightedObservation {
        public double weight;
        public double value;

        public DolphinWeightedObservation(double weight, double value) {
            this.weight = weight;
            this.value = value;
        }
    }
}
