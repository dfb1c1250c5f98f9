/*
 * Lazily created singleton holding the AB test result: ABTestFetchTask sets enabled and source,
 * and PersonaFetchTask reads both before it fetches.
 */
package com.sankuai.meituan.video.persona;

public class PersonaABTestCenter {
    public static volatile PersonaABTestCenter instance;

    public static PersonaABTestCenter getInstance() {
        if (instance == null) {
            synchronized (PersonaABTestCenter.class) {
                if (instance == null) {
                    instance = new PersonaABTestCenter();
                }
            }
        }
        return instance;
    }

    public boolean enabled;
    public String source;
}
