/*
 * Configuration switch that decides whether exception throwing is enabled.
 */
package com.facebook.infer.horn;

public interface IAnnotationHornConfigInterface {
  boolean enableThrowException();
}
