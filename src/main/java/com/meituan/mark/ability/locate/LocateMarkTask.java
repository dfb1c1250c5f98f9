/*
 * Configures the location SDK at launch. It chooses the channel, DIANPING only for a
 * case-insensitive "DIANPING" property and MEITUAN otherwise, including null, then pushes the
 * current uuid and user id and registers listeners that forward later changes. It sets the locator
 * app key only when one is configured. The task is an anchor with priority -1, runs multi-process
 * and depends on SnifferMarkTask.
 */
package com.meituan.mark.ability.locate;

import android.app.Application;
import android.text.TextUtils;

import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.singleton.MasterLocatorSingleton;
import com.meituan.mark.ability.sniffer.SnifferMarkTask;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.Mark;
import com.meituan.mark.baseline.MarkTask;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@MarkLaunchTask
public class LocateMarkTask extends MarkTask {

  @Override
  public final boolean isAnchor() {
    return true;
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
  public final List<Class<? extends MarkTask>> getDependencies() {
    return Collections.unmodifiableList(Arrays.asList(SnifferMarkTask.class));
  }

  @Override
  public final void execute(Application application) {
    //Locate
    LocationUtils.setChannel("DIANPING".equalsIgnoreCase(Mark.props.locateChannelName())
        ? LocationUtils.CHANNEL.DIANPING : LocationUtils.CHANNEL.MEITUAN);
    // The current values are pushed here directly, while the listeners registered below handle
    // later updates.
    LocationUtils.setUuid(Mark.environment.uuid());
    LocationUtils.setUserid(Mark.environment.userId());

    Mark.addEnvironmentListener("uuid", LocateEnvListener.UUID_LISTENER);
    Mark.addEnvironmentListener("userid", LocateEnvListener.USER_ID_LISTENER);

    String authKey = Mark.props.locateAuthKey();
    // A null or empty key leaves MasterLocatorSingleton.appKey unchanged instead of clearing it.
    if (!TextUtils.isEmpty(authKey)){
      MasterLocatorSingleton.appKey = authKey;
    }
  }
}
