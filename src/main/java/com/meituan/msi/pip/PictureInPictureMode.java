/*
 * Lists which page navigations picture-in-picture supports: push, pop, both or none.
 */
package com.meituan.msi.pip;

public enum PictureInPictureMode {

    /**
     * 没有画中画
     */
    NONE,

    /**
     * 仅支持跳转压栈
     */
    PUSH,

    /**
     * 仅支持跳转出栈
     */
    POP,

    /**
     * 跳转压栈出栈都支持
     */

    PUSH_AND_POP;
}
