/*
 * Maps a task's raw output and its requested algorithms to a MultiInspectResult; implementations
 * receive null when inspect skipped detection.
 */
package com.meituan.android.edfu.cardscanner.inspect;

import com.meituan.android.edfu.cardscanner.inspect.multiinspect.LocalAlgorithm;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectResult;

import java.util.List;

public interface IInspectTransformer<T> {
  MultiInspectResult transform(List<LocalAlgorithm> algos, T t);
}
