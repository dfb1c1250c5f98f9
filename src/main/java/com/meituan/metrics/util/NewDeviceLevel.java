/*
 * Estimates a numeric device score from CPU and memory and caches it both in static fields and in
 * private SharedPreferences. getDeviceScore returns a cached or stored score and otherwise calls
 * updateDeviceScore, which calls computeCpuScores. computeCpuScores reads each core's max
 * frequency from sysfs, maps each core's CPU part from /proc/cpuinfo to a weight through
 * getCpuPartScore, and sums weight times frequency. Frequencies and weights are computed once per
 * process and reused by later calls. A stored enableScore of false makes both entry points return
 * -1.
 */
package com.meituan.metrics.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.metricx.utils.XLog;
import com.sankuai.common.utils.NumberUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewDeviceLevel {
  private static final String SP_NAME = "metrics_device_config_sp";

  private static final String KEY_SCORE = "score";
  private static final String KEY_CPU_INFO = "cpuInfo";
  private static final String KEY_ENABLE_SCORE = "enableScore";
  /**
   * Indexed by core number; filled once by computeCpuScores and reused without rereading sysfs.
   */
  public static volatile long[] maxFrequencies;
  /**
   * Cached score, where 0 means not yet computed.
   */
  public static float score;
  public static volatile String cpuInfo;
  public static volatile double[] cpuScores;
  /**
   * Overrides for the built-in table, keyed by CPU part string, where a negative value marks the
   * part as unrecognized.
   */
  public static Map<String, Double> partScores = new ConcurrentHashMap<>();

  /** @return 设备评分，不可用时返回值小于0 */
  public static double getDeviceScore(Context context) {
    SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    // Scoring stays on unless the preference is stored as false.
    if (sp == null || !sp.getBoolean(KEY_ENABLE_SCORE, true)) {
      return -1;
    }
    // Any nonzero cached value is returned without recomputing, including a negative failure code
    // left by updateDeviceScore.
    if (score != 0.0) {
      return score;
    }
    if (sp.contains(KEY_SCORE)) {
      score = sp.getFloat(KEY_SCORE, 0f);
      // A stored non-positive value is ignored and the score is recomputed.
      if (score > 0) {
        return score;
      }
    }
    return updateDeviceScore(context);
  }

  /**
   * Records one core's part, max frequency and looked-up weight for the cpuInfo JSON.
   */
  public static JSONObject buildCpuInfo(long cpuFrequency, String cpuPart) throws JSONException {
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("cpuPart", cpuPart);
    jsonObject.put("cpuFrequency", cpuFrequency);
    jsonObject.put("cpuScore", getCpuPartScore(cpuPart));
    return jsonObject;
  }

  /** @return <0 if cannot be recognized, or the score else. */
  public static double getCpuPartScore(String cpuPart) {
    if (TextUtils.isEmpty(cpuPart)) {
      return -1.0;
    }
    // Stored overrides take priority over the table; a negative override becomes -1, and a null
    // entry falls through to the table.
    if (partScores.containsKey(cpuPart)) {
      Double val = partScores.get(cpuPart);
      if (val != null) {
        return val < 0 ? -1.0 : val;
      }
    }
    // Built-in per-core score for each known CPU part id.
    double result;
    switch (cpuPart) {
      case "0x001":
        result = 10.5;
        break;
      case "0x002":
        result = 12.2;
        break;
      case "0x003":
        result = 18.9;
        break;
      case "0x004":
        result = 21.7;
        break;
      case "0x00f":
      case "0xc05":
        result = 1.0;
        break;
      case "0x02d":
      case "0xc07":
      case "0xc09":
        result = 1.5;
        break;
      case "0x04d":
      case "0x06f":
      case "0xc0e":
        result = 2.0;
        break;
      case "0x201":
      case "0xd07":
        result = 3.9;
        break;
      case "0x205":
      case "0xd08":
        result = 7.4;
        break;
      case "0x211":
      case "0x801":
      case "0xd03":
        result = 2.6;
        break;
      case "0x800":
      case "0xd09":
        result = 9.6;
        break;
      case "0x802":
      case "0xd0a":
        result = 11.7;
        break;
      case "0x803":
      case "0x805":
      case "0xd05":
        result = 3.1;
        break;
      case "0x804":
      case "0xd0b":
      case "0xd0c":
      case "0xd40":
      case "0xd49":
      case "0xd4a":
        result = 15.8;
        break;
      case "0x810":
      case "0x920":
      case "0x922":
      case "0x926":
      case "0x940":
      case "0x946":
      case "0x966":
      case "0xa20":
      case "0xa22":
      case "0xa26":
      case "0xb02":
      case "0xb36":
      case "0xb56":
      case "0xb76":
        // These parts score 0, which is not negative, so computeCpuScores accepts them but they
        // add nothing to the sum.
        result = 0;
        break;
      case "0xc08":
        result = 1.2;
        break;
      case "0xc0d":
        result = 1.6;
        break;
      case "0xc0f":
      case "0xd01":
      case "0xd02":
      case "0xd04":
        result = 2.1;
        break;
      case "0xd0d":
        result = 19;
        break;
      case "0xd41":
        result = 20;
        break;
      case "0xd44":
      case "0xd4d":
        result = 25;
        break;
      case "0xd46":
        result = 8.6;
        break;
      case "0xd47":
        result = 22;
        break;
      case "0xd48":
        result = 29;
        break;
      case "0xd4e":
        result = 32;
        break;
      default:
        // Any part not listed is unrecognized, and one such core makes computeCpuScores return -1.
        result = -1;
    }
    return result;
  }

  /**
   * @return the max frequency of each core, read from
   *     /sys/devices/system/cpu/cpu%d/cpufreq/cpuinfo_max_freq
   */
  public static long[] readMaxCpuFrequencies() {
    boolean useCat = true;
    long[] frequencies = new long[DeviceUtil.getCpuCoreCount()];
    long lastFrequency = -1;
    for (int i = 0; i < DeviceUtil.getCpuCoreCount(); i++) {
      String fileName = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";

      Process process = null;
      BufferedReader reader = null;
      String cmdRet = null;
      if (new File(fileName).exists()) {
        String[] cmds = {"cat", fileName};
        try {
          process = Runtime.getRuntime().exec(cmds);
          reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
          if (Build.VERSION.SDK_INT >= 26) {
            // On API 26 and above the wait is capped at one second; below that the timed waitFor
            // is unavailable, so the wait has no limit.
            if (!process.waitFor(1, TimeUnit.SECONDS)) {
              process.destroy();
            }
          } else {
            process.waitFor();
          }
          cmdRet = reader.readLine();
        } catch (IOException | InterruptedException ignore) {
        } finally {
          if (process != null) {
            process.destroy();
          }
          DeviceUtil.closeQuietly(reader);
        }
      }
      long currentFrequency = -1;
      if (cmdRet != null) {
        currentFrequency = NumberUtils.parseLong(cmdRet, 0);
      }
      // An unreadable or non-positive reading copies the latest valid frequency; before any valid
      // reading the slot is left for the later fill.
      if (currentFrequency <= 0) {
        if (lastFrequency > 0) {
          frequencies[i] = lastFrequency;
        }
      } else {
        // Example with four cores reading invalid, 1800000, invalid, 2400000: core 1 fills every
        // slot with 1800000, core 2 copies it and core 3 overwrites its own slot, giving [1800000,
        // 1800000, 1800000, 2400000]. With no valid reading, every slot stays 0.
        if (useCat) {
          // 首个有效频率先填充所有核
          Arrays.fill(frequencies, currentFrequency);
          useCat = false;
        } else {
          frequencies[i] = currentFrequency;
        }
        lastFrequency = currentFrequency;
      }
    }

    return frequencies;
  }

  /** @return device's scores. if any cpu is unrecognized, return <0. */
  public static double computeCpuScores(Context context) {
    // Only the final sum below is recomputed on each call.
    if (maxFrequencies == null) {
      maxFrequencies = readMaxCpuFrequencies();
    }
    if (cpuScores == null) {
      // Overrides are loaded from storage only while the map is empty, and the loaded map replaces
      // the field.
      if (partScores.isEmpty()) {
        partScores = CIPStorageCenter.instance(context, "cpu_part_scores")
                .getObject("cpuPartScores", DeviceUtil.cpuPartScoresType, new ConcurrentHashMap<String, Double>());
      }
      double[] cpuPartScores = new double[DeviceUtil.getCpuCoreCount()];
      JSONObject cpuInfoJson = new JSONObject();
      JSONArray cpuCoreArray = new JSONArray();
      boolean first = true;
      HashSet<Integer> processorSet = new HashSet<>(DeviceUtil.getCpuCoreCount());
      readMaxCpuFrequencies();
      // A core that no CPU part line reaches keeps -2, which makes the final sum return -1.
      Arrays.fill(cpuPartScores, -2);
      BufferedReader br = null;
      try {
        // 每个 "CPU part" 行作用于其前面列出的 processor
        br = new BufferedReader(new FileReader("/proc/cpuinfo"));
        int nCores = DeviceUtil.getCpuCoreCount();
        JSONObject[] tmpCpuInfo = new JSONObject[nCores];
        for (String line = br.readLine(); line != null; line = br.readLine()) {
          // Each prefix includes the tab and the colon-space, so substring(12) and substring(11)
          // start just after it. A non-numeric processor id throws NumberFormatException, which is
          // not caught here and reaches the caller.
          if (line.startsWith("processor\t: ")) {
            processorSet.add(Integer.parseInt(line.substring(12)));
          } else if (line.startsWith("CPU part\t: ")) {
            String cpuPartStr = line.substring(11);
            double score = getCpuPartScore(cpuPartStr);
            // The first part line fills every core, so a cpuinfo that lists one part covers all
            // cores. Each later part line overwrites only the processors listed since the previous
            // part line, which is why the set is cleared after every part line.
            if (first) {
              Arrays.fill(cpuPartScores, score);
              for (int i = 0; i < nCores; i++) {
                tmpCpuInfo[i] = buildCpuInfo(maxFrequencies[i], cpuPartStr);
              }
              first = false;
            } else {
              for (Integer processor : processorSet) {
                // Processor ids at or beyond the core count are skipped to stay inside both
                // arrays.
                if (processor == null || processor >= DeviceUtil.getCpuCoreCount()) {
                  continue;
                }
                cpuPartScores[processor] = score;
                tmpCpuInfo[processor] = buildCpuInfo(maxFrequencies[processor], cpuPartStr);
              }
            }
            processorSet.clear();
          }
        }
        for (int i = 0; i < nCores; i++) {
          cpuCoreArray.put(tmpCpuInfo[i]);
        }
        cpuInfoJson.put("cpuCores", cpuCoreArray);
        // The memory string is shifted right by 20 and then divided by 1024; for example,
        // 8589934592 gives 8192 and then 8.0.
        cpuInfoJson.put("memory", (Long.parseLong(DeviceUtil.getTotalMemory(context)) >> 20) / 1024.0);
      } catch (IOException | JSONException ignore) {
      } finally {
        DeviceUtil.closeQuietly(br);
      }
      // Even after an IO or JSON failure, the partly built JSON is cached and written under
      // cpuInfo.
      cpuInfo = cpuInfoJson.toString();
      SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
      if (sp != null) {
        sp.edit().putString(KEY_CPU_INFO, cpuInfo).apply();
      }
      cpuScores = cpuPartScores;
    }
    double result = 0;
    // Example: eight cores each weighted 2.0 at 1800000 give 2.0 × 1.8 = 3.6 per core, or 28.8 in
    // total. Any negative weight ends the loop with -1.
    for (int i = 0; i < DeviceUtil.getCpuCoreCount(); i++) {
      if (cpuScores[i] < 0) {
        return -1;
      }
      result += cpuScores[i] * maxFrequencies[i] / 1000000.0;
    }
    return result;
  }

  /**
   * update device's score, which is stored in sp.
   *
   * @return the device cpu score + memory score
   */
  public static double updateDeviceScore(Context context) {
    SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    if (sp == null || !sp.getBoolean(KEY_ENABLE_SCORE, true)) {
      return -1;
    }
    double cpuScore;
    // computeCpuScores can throw, for example on a non-numeric processor id or memory string, and
    // any such exception becomes -2.
    try {
      cpuScore = computeCpuScores(context);
    } catch (Exception ignore) {
      cpuScore = -2;
    }
    if (cpuScore > 0) {
      float newScore = (float) (cpuScore + ((Long.parseLong(DeviceUtil.getTotalMemory(context)) >> 20) / 1024.0F));
      // A successful computation only ever raises the cached score, so a lower result is
      // discarded.
      if (newScore > score) {
        score = newScore;
      }
    } else if (score <= 0) {
      score = (float) cpuScore;
    }
    // Only positive scores are persisted, so failure codes exist only in the static field.
    if (score > 0) {
      sp.edit().putFloat(KEY_SCORE, score).apply();
    }
    XLog.log("NewDeviceLevel", "updateDeviceScore: " + score);
    return score;
  }
}
