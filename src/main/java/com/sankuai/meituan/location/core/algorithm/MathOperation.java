/*
 * Vector helpers for motion detection: a per-axis average over a window of samples and the
 * Euclidean length of a vector.
 */
package com.sankuai.meituan.location.core.algorithm;

import java.util.ArrayList;

class MathOperation {
   /**
    * Reads the first `window_size` arrays; for example samples (2,4) and (4,8) with window 2 give
    * (3,6), and a window of 0 returns zeros.
    */
   public static float[] mean(ArrayList<float[]> input_data, int window_size, int input_dim) {
      float[] means = new float[input_dim];

      for(int i = 0; i < window_size; ++i) {
         for(int j = 0; j < input_dim; ++j) {
            means[j] += input_data.get(i)[j] / (float)window_size;
         }
      }

      return means;
   }

   public static double norm(float[] means, int input_dim) {
      double norm_value = 0.0D;

      for(int i = 0; i < input_dim; ++i) {
         norm_value += (double)(means[i] * means[i]);
      }

      norm_value = Math.sqrt(norm_value);
      return norm_value;
   }

   public MathOperation() {
   }
}
