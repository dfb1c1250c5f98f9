/*
 * Declares a nested Builder class; neither class has any members.
 */
package com.sankuai.waimai.irmo.canvas;

public class INFEnvironment {
    public static class Builder {
    }
}
