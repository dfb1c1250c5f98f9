/*
 * Collects recent logcat output for one process by running the logcat binary on three buffers in
 * turn: main at debug level, system at warning and events at info. Each result is appended to one
 * StringBuilder under a header that shows the exact command. From Android N the --pid option does
 * the filtering; on older releases lines are filtered by text, and extra lines are requested to
 * make up for those dropped.
 */
package com.meituan.android.common.metricx.utils;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class LogcatUtil {

    /**
     * 获取运行过程中的日志
     * @param pid 进程 id
     * @param DUMP_MAX_LINE 最大抓取日志行数
     */
    public static String dumpLog(int pid, int DUMP_MAX_LINE){
        //STEP 1:日志初始化
        StringBuilder buffer = new StringBuilder();

        appendLogBuffer(buffer, pid,"main", DUMP_MAX_LINE, 'D');
        appendLogBuffer(buffer, pid, "system", DUMP_MAX_LINE, 'W');
        appendLogBuffer(buffer, pid, "events", DUMP_MAX_LINE, 'I');

        return buffer.append("\n").toString();
    }

    /**
     * 格式化日志输出
     */
    public static void appendLogBuffer(StringBuilder buffer, int pid, String type, int maxLine, char logLevel){
        //STEP 1:初始化准备参数
        boolean logcatFilter = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;

        String pidText = Integer.toString(pid);
        // The spaces around the pid stop partial matches in the threadtime format, where the pid
        // stands between spaces; for example pid 12 does not match " 123 ".
        String pidFilter = " " + pidText + " ";
        List<String> cmds = new ArrayList<>();
        cmds.add("/system/bin/logcat");
        cmds.add("-b");
        cmds.add(type);
        cmds.add("-d");
        cmds.add("-v");
        cmds.add("threadtime");
        cmds.add("-t");
        // Without --pid, 20% more lines are requested because lines from other processes are
        // discarded; for example maxLine 100 asks for 120.
        cmds.add(Integer.toString(logcatFilter ? maxLine : (int) (maxLine * 1.2)));

        if(logcatFilter) {
            cmds.add("--pid");
            cmds.add(pidText);
        }
        // A spec such as "*:W" keeps every tag at that level or above.
        cmds.add("*:" + logLevel);

        //STEP 2:获取命令行
        Object[] cmdNames = cmds.toArray();
        buffer.append("--------- tail end of log ").append(type).append(" (").append(TextUtils.join(" ", cmdNames)).append(")").append("\n");

        //STEP 3:获取命令行的输出结果
        BufferedReader  bufferedReader = null;
        Process process = null;
        try {
            ProcessBuilder processBuilder = new ProcessBuilder().command(cmds);

            process = processBuilder.start();
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;
            while((line = bufferedReader.readLine()) != null){
                // 低版本不支持 --pid，需按进程号过滤
                if (logcatFilter || line.contains(pidFilter)) {
                    buffer.append(line).append("\n");
                }
            }
        } catch (Exception exception) {
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
            if (process != null) {
                // Ends the logcat process whether or not reading finished normally.
                process.destroy();
            }
        }
    }
}
