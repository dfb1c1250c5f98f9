/*
 * Enumerates three address scenes with int codes 0 to 2, with a lookup from a code and a cabinet
 * check.
 */
package com.sankuai.waimai.addrsdk.constants;

import androidx.annotation.Keep;

@Keep
public enum AddressScene {
    DEFAULT_SCENE(0),
    CABINET_SCENE(1),
    DRONE_SCENE(2);

    AddressScene(int value) {
        this.value = value;
    }

    private final int value;

    /**
     * Codes other than 1 and 2, such as -1 or 7, fall back to DEFAULT_SCENE instead of failing.
     */
    public static AddressScene valueOf(int value) {
        switch (value) {
            case 1:
                return CABINET_SCENE;
            case 2:
                return DRONE_SCENE;
            default:
                return DEFAULT_SCENE;
        }
    }

    public int getValue() {
        return value;
    }

    public boolean isCabinetScene() {
        return this.value == CABINET_SCENE.getValue();
    }
}
