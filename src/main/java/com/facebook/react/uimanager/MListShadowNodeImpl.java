package com.facebook.react.uimanager;

/**
 * Declares an empty class with no fields, methods or behavior.
 */
public class MListShadowNodeImpl {}
