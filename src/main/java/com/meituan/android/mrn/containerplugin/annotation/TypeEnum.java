/*
 * Lists six kinds of input control as enum constants in lower camel case.
 */
package com.meituan.android.mrn.containerplugin.annotation;

public enum TypeEnum {

    input,

    inputNumber,

    textArea,

    checkbox,

    select,

    multiSelect;

}
