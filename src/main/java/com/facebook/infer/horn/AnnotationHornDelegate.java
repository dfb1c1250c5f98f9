package com.facebook.infer.horn;

/**
 * The public non-final field lets the non-throwing default be replaced globally.
 */
public class AnnotationHornDelegate {
  /**
   * Default behavior is no throwing exceptions.
   */
  public static IAnnotationHornConfigInterface a = DefaultAnnotationHornDelegate.a;
}
