/*
 * Outcome of one native probe task: round-trip time and loss rate for one protocol, tagged with
 * the task id and type.
 */
package com.meituan.mquic.base.probe;

public class ProbeResult {
    public int task_id;//任务id
    public int probe_type;//2 -> TCP  || 1 -> UDP
    public long rtt;
    /**
     * Compared between the TCP and UDP results against lossRateThreshold.
     */
    public double loss_rate;

    public ProbeResult(int task_id, int type, long rtt, double loss_rate) {
        this.task_id = task_id;
        this.probe_type = type;
        this.rtt = rtt;
        this.loss_rate = loss_rate;
    }

    @Override
    public String toString() {
        return "ProbeResult{" +
                "task_id=" + task_id +
                ", probe_type=" + probe_type +
                ", rtt=" + rtt +
                ", loss_rate=" + loss_rate +
                '}';
    }
}
