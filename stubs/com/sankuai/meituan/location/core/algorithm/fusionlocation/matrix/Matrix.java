// Stand-in for the location SDK's dense matrix: products, sums, transpose and Gauss-Jordan inverse.
package com.sankuai.meituan.location.core.algorithm.fusionlocation.matrix;

import java.util.Arrays;

public class Matrix {
    private final int rows;
    private final int cols;
    private final double[][] a;

    public Matrix(int rows, int cols) {
        this.rows = rows;
        this.cols = cols;
        this.a = new double[rows][cols];
    }

    public static Matrix identity(int rows, int cols) {
        Matrix m = new Matrix(rows, cols);
        for (int i = 0; i < Math.min(rows, cols); i++) {
            m.a[i][i] = 1;
        }
        return m;
    }

    public double get(int i, int j) {
        return a[i][j];
    }

    public void set(int i, int j, double v) {
        a[i][j] = v;
    }

    public Matrix times(Matrix b) {
        if (cols != b.rows) {
            throw new IllegalArgumentException("Matrix inner dimensions must agree.");
        }
        Matrix c = new Matrix(rows, b.cols);
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < b.cols; j++) {
                double s = 0;
                for (int k = 0; k < cols; k++) {
                    s += a[i][k] * b.a[k][j];
                }
                c.a[i][j] = s;
            }
        }
        return c;
    }

    public Matrix plus(Matrix b) {
        return combine(b, 1);
    }

    public Matrix minus(Matrix b) {
        return combine(b, -1);
    }

    private Matrix combine(Matrix b, double sign) {
        if (rows != b.rows || cols != b.cols) {
            throw new IllegalArgumentException("Matrix dimensions must agree.");
        }
        Matrix c = new Matrix(rows, cols);
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                c.a[i][j] = a[i][j] + sign * b.a[i][j];
            }
        }
        return c;
    }

    public Matrix transpose() {
        Matrix t = new Matrix(cols, rows);
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                t.a[j][i] = a[i][j];
            }
        }
        return t;
    }

    /** Inverse of a square matrix by Gauss-Jordan elimination with partial pivoting. */
    public Matrix inverse() {
        if (rows != cols) {
            throw new IllegalArgumentException("Matrix must be square.");
        }
        int n = rows;
        double[][] m = new double[n][];
        for (int i = 0; i < n; i++) {
            m[i] = Arrays.copyOf(a[i], n);
        }
        Matrix inv = identity(n, n);
        for (int c = 0; c < n; c++) {
            int p = c;
            for (int r = c + 1; r < n; r++) {
                if (Math.abs(m[r][c]) > Math.abs(m[p][c])) {
                    p = r;
                }
            }
            if (m[p][c] == 0) {
                throw new RuntimeException("Matrix is singular.");
            }
            double[] tmp = m[p]; m[p] = m[c]; m[c] = tmp;
            tmp = inv.a[p]; inv.a[p] = inv.a[c]; inv.a[c] = tmp;
            double d = m[c][c];
            for (int j = 0; j < n; j++) {
                m[c][j] /= d;
                inv.a[c][j] /= d;
            }
            for (int r = 0; r < n; r++) {
                if (r != c && m[r][c] != 0) {
                    double f = m[r][c];
                    for (int j = 0; j < n; j++) {
                        m[r][j] -= f * m[c][j];
                        inv.a[r][j] -= f * inv.a[c][j];
                    }
                }
            }
        }
        return inv;
    }

    @Override
    public String toString() {
        return Arrays.deepToString(a);
    }
}
