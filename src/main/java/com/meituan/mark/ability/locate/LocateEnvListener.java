/*
 * Forwards Mark environment changes to LocationUtils. Each instance holds a kind, and on a change
 * it casts the new value to String and passes it to setUuid or setUserid. There are two shared
 * instances, one for each kind.
 */
package com.meituan.mark.ability.locate;

import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.mark.baseline.Mark;

/**
 * Forwards uuid and user id changes of the environment to {@link LocationUtils}.
 */
public final class LocateEnvListener implements Mark.EnvironmentListener {

  public static final LocateEnvListener UUID_LISTENER = new LocateEnvListener(Kind.K_UUID);
  public static final LocateEnvListener USER_ID_LISTENER = new LocateEnvListener(Kind.K_USERID);

  public final int kind;

  public LocateEnvListener(int kind) {
    this.kind = kind;
  }

  @Override
  public void onEnvironmentChanged(Object value) {
    switch (kind) {
      case Kind.K_UUID:
        // The value must be a String or null, otherwise the cast throws ClassCastException.
        LocationUtils.setUuid((String) value);
        break;
      // Any kind other than K_UUID, not only K_USERID, is routed to setUserid.
      default:
        LocationUtils.setUserid((String) value);
        break;
    }
  }

  private static final class Kind {
    private static final int K_UUID = 0;
    private static final int K_USERID = 1;

    private Kind() {
    }
  }
}
