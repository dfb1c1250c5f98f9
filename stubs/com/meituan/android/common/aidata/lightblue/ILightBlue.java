// Stands in for the AI data SDK's LightBlue service contract: business start and CEP (event pattern) subscriptions.
package com.meituan.android.common.aidata.lightblue;

import java.util.List;

public interface ILightBlue {
    void startServiceWithBiz(String biz);

    void subscribeCep(List<String> cepIds, CepServiceListener listener);

    void unsubscribeSpecificCepLinstener(CepServiceListener listener);
}
