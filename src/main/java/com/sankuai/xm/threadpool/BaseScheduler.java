package com.sankuai.xm.threadpool;

/**
 * Scheduling contract: tasks go to a numbered pool, a numbered queue, the UI thread or the IO
 * thread, each optionally after a delay in milliseconds. Pool tasks carry both a pool ID and a
 * task ID, but removal takes only the pool ID.
 */
public interface BaseScheduler {

    /**
     * 创建线程
     * @param name  线程名字
     * @param runnable Runnable
     * @return 新线程
     */
    Thread newThread(String name, Runnable runnable);

    /**
     * 线程池执行任务
     * @param poolId 线程池ID
     * @param taskId 任务ID
     * @param runnable  任务
     */
    void runOnPoolThread(int poolId, int taskId, Runnable runnable);

    /**
     * 线程池延迟执行任务
     * @param poolId 线程池ID
     * @param taskId 任务ID
     * @param runnable  任务
     * @param delayInMillis 延迟
     */
    void runOnPoolThread(int poolId, int taskId, Runnable runnable, long delayInMillis);

    /**
     * 移除线程池任务
     * @param poolId 线程池ID
     */
    void removeTaskOnPoolThread(int poolId);

    /**
     * 判断是否为线程池线程
     * @param poolId 线程池ID
     * @param taskId 任务ID
     */
    boolean isPoolThread(String poolId, int taskId);

    /**
     * UI线程执行任务
     * @param runnable  任务
     */
    void runOnUIThread(Runnable runnable);

    /**
     * UI线程执行任务
     * @param runnable  任务
     */
    void runOnUIThread(Runnable runnable,long delayInMillis);

    /**
     * IO线程执行任务
     * @param runnable  任务
     */
    void runOnIOThread(Runnable runnable);

    /**
     * IO线程执行任务
     * @param runnable  任务
     */
    void runOnIOThread(Runnable runnable,long delayInMillis);

    /**
     * 线程队列执行任务
     * @param queueId 队列ID
     * @param runnable  任务
     */
    void runOnQueueThread(int queueId, Runnable runnable);

    /**
     * 线程队列延迟执行任务
     * @param queueId 队列ID
     * @param runnable  任务
     * @param delayInMillis 延迟
     */
    void runOnQueueThread(int queueId, Runnable runnable, long delayInMillis);

    /**
     * 设置当前线程优先级
     * @param priority 线程优先级
     */
    void setCurrentThreadPriority(int priority);
}
