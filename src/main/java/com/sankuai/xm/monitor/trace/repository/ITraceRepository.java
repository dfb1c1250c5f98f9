package com.sankuai.xm.monitor.trace.repository;

import com.sankuai.xm.monitor.report.db.TraceBean;

import java.util.List;

/**
 * monitor SDK对外接口
 */
public interface ITraceRepository {
    /**
     * 保存链路追踪数据(多条)
     *
     * @param traces 链路追踪数据列表
     *
     */
    void save(List<TraceBean> traces);

    /**
     * 保存链路追踪数据(单条)
     *
     * @param traceBean 链路追踪数据
     *
     */
    void save(TraceBean traceBean);

    /**
     * 读取链路追踪数据
     *
     * @param filterByTime 是否按时间过滤
     * @return 链路追踪数据列表
     * 
     */
    List<TraceBean> read(boolean filterByTime);

    /**
     * 删除保存的链路追踪数据
     *
     * @param traces 链路追踪数据列表
     *
     */
    void remove(List<TraceBean> traces);

    /**
     * 读取链路追踪数据(单条)
     *
     * @param id        id
     * @param traceName 链路追踪名称
     * @return 链路追踪数据
     */
    TraceBean read(long id, String traceName);

    /**
     * 异步执行任务
     *
     * @param runnable 任务
     * @return 是否执行成功
     * 
     */
    boolean post(Runnable runnable);
}
