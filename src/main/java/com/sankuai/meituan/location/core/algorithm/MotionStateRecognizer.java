/*
 * Keeps sliding windows of accelerometer and gyroscope samples and turns them into a test
 * statistic held in `GLRT`, which `getMotionState` maps to a five-slot one-hot vector. Only
 * accelerometer input recomputes the statistic, and only when both windows are full. Timestamps
 * arrive in nanoseconds, and a gap over ten seconds on either stream clears both windows.
 */
package com.sankuai.meituan.location.core.algorithm;

import java.util.ArrayList;

public class MotionStateRecognizer {
   private ArrayList<float[]> accelerator_data;
   private ArrayList<float[]> gyroscope_data;
   private double accTimestamp = -1.0D;
   private double gyrTimestamp = -1.0D;
   private static final double ReInitThread = 10.0D;
   private static final double GLRTThread = 60000.0D;
   /**
    * A negative value means no statistic has been computed since the last reset.
    */
   private double GLRT = -1.0D;
   /**
    * These four are static, so every construction overwrites them for all instances.
    */
   private static int window_size;
   private static double local_gravity;
   private static double sigma_accelerator_2;
   private static double sigma_gyroscope_2;

   public MotionStateRecognizer(double local_gravity_in) {
      window_size = PosDriftParameter.window_size;
      local_gravity = local_gravity_in;
      sigma_accelerator_2 = Math.pow(PosDriftParameter.sigma_accelerator, 2.0D);
      sigma_gyroscope_2 = Math.pow(PosDriftParameter.sigma_gyroscope, 2.0D);
      this.init();
   }

   /**
    * Scales the mean acceleration direction to `local_gravity`, sums squared accelerometer
    * residuals over their variance plus squared gyro rates over theirs, then averages per sample;
    * a still device reading (0,0,g) with zero rotation scores 0. A zero mean gives NaN, which
    * `getMotionState` files in slot 1.
    */
   private double calculateGLRT(ArrayList<float[]> localacc, ArrayList<float[]> localgyr) {
      double GLRT = 0.0D;
      float[] mean_acc = MathOperation.mean(localacc, window_size, 3);
      double norm_mean_acc = MathOperation.norm(mean_acc, 3);

      for(int i = 0; i < window_size; ++i) {
         double[] dif_acc = new double[3];

         for(int j = 0; j < 3; ++j) {
            dif_acc[j] = (double)localacc.get(i)[j] - local_gravity * (double)mean_acc[j] / norm_mean_acc;
         }

         for(int j = 0; j < 3; ++j) {
            GLRT += dif_acc[j] * dif_acc[j] / sigma_accelerator_2 + (double)(localgyr.get(i)[j] * localgyr.get(i)[j]) / sigma_gyroscope_2;
         }
      }

      GLRT /= (double)window_size;
      return GLRT;
   }

   private void reInit() {
      this.accelerator_data.clear();
      this.gyroscope_data.clear();
      this.GLRT = -1.0D;
      this.accTimestamp = -1.0D;
      this.gyrTimestamp = -1.0D;
   }

   public void add_accelerator_data(long curTimeStamp, float[] value) {
      // For example, 12000000000 ns becomes 12.0 seconds.
      double curTime = (double)curTimeStamp / 1.0E9D;
      // The first sample skips this check because the stored time is -1; a gap clears the
      // gyroscope window too.
      if (this.accTimestamp > 0.0D && curTime - this.accTimestamp > 10.0D) {
         this.reInit();
      }

      this.accTimestamp = curTime;
      // Dropping the oldest sample keeps the window at `window_size`.
      if (this.accelerator_data.size() == window_size) {
         this.accelerator_data.remove(0);
      }

      this.accelerator_data.add(value);
      if (this.accelerator_data.size() == window_size && this.gyroscope_data.size() == window_size) {
         this.GLRT = this.calculateGLRT(this.accelerator_data, this.gyroscope_data);
      }

   }

   public void add_gyroscope_data(long curTimeStamp, float[] value) {
      double curTime = (double)curTimeStamp / 1.0E9D;
      // A gyroscope gap also discards accelerometer data and the statistic.
      if (this.gyrTimestamp > 0.0D && curTime - this.gyrTimestamp > 10.0D) {
         this.reInit();
      }

      this.gyrTimestamp = curTime;
      if (this.gyroscope_data.size() == window_size) {
         this.gyroscope_data.remove(0);
      }

      this.gyroscope_data.add(value);
   }

   /**
    * Unlike `reInit`, this keeps the stored timestamps.
    */
   public void init() {
      this.accelerator_data = new ArrayList<float[]>();
      this.gyroscope_data = new ArrayList<float[]>();
      this.GLRT = -1.0D;
   }

   /**
    * Slot 4 means no statistic, slot 0 means below 60000, and slot 1 means 60000 or more or NaN;
    * slots 2 and 3 stay 0.
    */
   public double[] getMotionState() {
      double[] motion_state = new double[5];
      if (this.GLRT < 0.0D) {
         motion_state[0] = 0.0D;
         motion_state[1] = 0.0D;
         motion_state[2] = 0.0D;
         motion_state[3] = 0.0D;
         motion_state[4] = 1.0D;
      } else if (this.GLRT < 60000.0D) {
         motion_state[0] = 1.0D;
         motion_state[1] = 0.0D;
         motion_state[2] = 0.0D;
         motion_state[3] = 0.0D;
         motion_state[4] = 0.0D;
      } else {
         motion_state[0] = 0.0D;
         motion_state[1] = 1.0D;
         motion_state[2] = 0.0D;
         motion_state[3] = 0.0D;
         motion_state[4] = 0.0D;
      }

      return motion_state;
   }
}
