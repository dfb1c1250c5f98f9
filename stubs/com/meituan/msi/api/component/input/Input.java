// Stand-in for MSI's input component switches: whether inputs follow the keyboard height.
package com.meituan.msi.api.component.input;

public class Input {
    public static boolean enableKeyboardHeightObserver() {
        return true;
    }
}
