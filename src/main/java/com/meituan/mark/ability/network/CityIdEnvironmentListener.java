/*
 * Keeps HttpDNS's city id in step with Mark: NetworkMarkTask registers it for the "cityId" key,
 * and each change is passed on as text, so 110 becomes "110" and a null value becomes "null".
 */
package com.meituan.mark.ability.network;

import android.app.Application;

import com.meituan.android.httpdns.HttpDnsConfig;
import com.meituan.mark.baseline.Mark;

class CityIdEnvironmentListener implements Mark.EnvironmentListener {

  private final Application application;

  public CityIdEnvironmentListener(Application application) {
    this.application = application;
  }

  @Override
  public void onEnvironmentChanged(Object value) {
    HttpDnsConfig.updateCityId(application, String.valueOf(value));
  }
}
