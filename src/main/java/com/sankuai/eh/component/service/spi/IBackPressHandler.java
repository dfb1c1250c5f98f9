/*
 * Contract for handling back presses with a boolean result, and for reacting to finish.
 */
package com.sankuai.eh.component.service.spi;

public interface IBackPressHandler {

    boolean handleBackPress();

    void handleFinish();
}
