/*
 * Initializes Sniffer as a multi-process launch task with priority -1 and HornMarkTask as its one
 * declared dependency. The config it passes reads the APK hash, city ID and user ID from
 * Mark.environment whenever Sniffer calls its methods, not once at init.
 */
package com.meituan.mark.ability.sniffer;

import android.app.Application;

import androidx.annotation.NonNull;

import com.meituan.android.common.sniffer.Sniffer;
import com.meituan.android.common.sniffer.SnifferConfig;
import com.meituan.mark.ability.horn.HornMarkTask;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.Mark;
import com.meituan.mark.baseline.MarkTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

@MarkLaunchTask
public class SnifferMarkTask extends MarkTask {

  @SuppressWarnings({"rawtypes", "unchecked"})
  @Override
  public final List<Class<? extends MarkTask>> getDependencies() {
    // The loop bound of 1 must stay in step with this array. requireNonNull throws on a null
    // entry, and the returned list cannot be modified.
    Object[] tasks = {HornMarkTask.class};
    ArrayList list = new ArrayList<>(1);
    for (int i = 0; i < 1; i++) {
      Object task = tasks[i];
      Objects.requireNonNull(task);
      list.add(task);
    }
    return Collections.unmodifiableList(list);
  }

  @Override
  public final void execute(Application application) {
    Sniffer.init(application, new SnifferConfig() {
      @Override
      public String getApkHash() {
        return Mark.environment.buildAPKHash();
      }

      @Override
      public String getCityId() {
        // The numeric city ID is returned as text; for example, 10 becomes "10".
        return String.valueOf(Mark.environment.cityId());
      }

      @NonNull
      @Override
      public String getUserId() {
        return Mark.environment.userId();
      }
    });
  }

  @Override
  public final boolean isMultiProcess() {
    return true;
  }

  @Override
  public final int getPriority() {
    return -1;
  }
}
