/*
 * Shared singleton that always reports exception throwing as disabled; AnnotationHornDelegate
 * starts with it as its default.
 */
package com.facebook.infer.horn;

public class DefaultAnnotationHornDelegate implements IAnnotationHornConfigInterface {
  public static final DefaultAnnotationHornDelegate a = new DefaultAnnotationHornDelegate();

  @Override
  public final boolean enableThrowException() {
    return false;
  }
}
