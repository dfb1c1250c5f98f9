/*
 * Initializes Robust as a multi-process, non-deferrable anchor task that declares
 * RobustAsyncMarkTask as its one dependency. The anonymous provider reads the channel, UUID and
 * user ID from Mark.environment each time one of its methods is called, so Robust sees the values
 * current at that call rather than at init.
 */
package com.meituan.mark.ability.robust;

import android.app.Application;
import android.content.Context;

import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.Mark;
import com.meituan.mark.baseline.MarkTask;
import com.meituan.robust.assistant.report.Robust;
import com.meituan.robust.assistant.report.RobustParamsProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

@MarkLaunchTask
public class RobustInitMarkTask extends MarkTask {
  @SuppressWarnings({"rawtypes", "unchecked"})
  @Override
  public final List<Class<? extends MarkTask>> getDependencies() {
    // The loop bound of 1 must match the array length. requireNonNull throws if an entry is null,
    // and callers get a list they cannot modify.
    Object[] tasks = {RobustAsyncMarkTask.class};
    ArrayList list = new ArrayList<>(1);
    for (int i = 0; i < 1; i++) {
      Object task = tasks[i];
      Objects.requireNonNull(task);
      list.add(task);
    }
    return Collections.unmodifiableList(list);
  }

  @Override
  public final boolean isAnchor() {
    return true;
  }

  @Override
  public final boolean isDeferrable() {
    return false;
  }

  @Override
  public final int getPriority() {
    return -1;
  }

  @Override
  public final boolean isMultiProcess() {
    return true;
  }

  @Override
  public final void execute(Application application) {
    Robust.init(application, new RobustParamsProvider() {
      @Override
      public String getChannel(Context context) {
        return Mark.environment.buildChannel();
      }

      @Override
      public String getUUID(Context context) {
        return Mark.environment.uuid();
      }

      @Override
      public long getUserID(Context context) {
        try {
          // A null or non-numeric user ID makes parseLong throw, and 0 is reported instead. For
          // example, "abc" yields 0 and "42" yields 42.
          return Long.parseLong(Mark.environment.userId());
        } catch (Exception e) {
          return 0;
        }
      }
    });
  }
}
