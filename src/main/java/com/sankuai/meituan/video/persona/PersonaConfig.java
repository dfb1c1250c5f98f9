/*
 * Lazily created singleton holding the fetched hardware decode model. PersonaFetchTask stores the
 * model only on a valid response, and PersonaManager reports its absence to callbacks as fake
 * data.
 */
package com.sankuai.meituan.video.persona;

public class PersonaConfig {
    public static volatile PersonaConfig instance;

    public static PersonaConfig getInstance() {
        if (instance == null) {
            synchronized (PersonaConfig.class) {
                if (instance == null) {
                    instance = new PersonaConfig();
                }
            }
        }
        return instance;
    }

    public PersonaConfigHWDecodeModel hwDecodeModel;

    public static class PersonaConfigSource {
    }

    public static class PersonaConfigScene {
    }
}
