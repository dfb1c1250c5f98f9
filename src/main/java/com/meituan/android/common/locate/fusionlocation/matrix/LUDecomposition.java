/*
 * Factors a copy of the matrix into combined lower and upper triangular factors with partial row
 * pivoting, working column by column. Each column is first updated from the earlier columns. The
 * largest remaining entry is then swapped onto the diagonal, and the entries below it are divided
 * by it.
 */
package com.meituan.android.common.locate.fusionlocation.matrix;

import java.io.Serializable;

public class LUDecomposition implements Serializable {
    private static final long serialVersionUID = 1L;

    public double[][] lu; // 分解后的组合矩阵
    public int rows; // 矩阵行数
    public int cols; // 矩阵列数
    public int[] pivot; // 主元，置换矩阵的行交换信息

    public LUDecomposition(Matrix matrix) {
        lu = matrix.copyArray();
        rows = matrix.rows;
        cols = matrix.cols;
        // pivot starts in identity order; after factoring, pivot[k] is the original row now stored
        // at row k.
        pivot = new int[rows];
        for (int k = 0; k < rows; k++) {
            pivot[k] = k;
        }

        double[] multrow = new double[rows];

        //dot product:multiplication of same row and column vector
        for (int j = 0; j < cols; j++) {
            for (int k = 0; k < rows; k++) {
                multrow[k] = lu[k][j];
            }
            for(int i=0;i<rows;++i){
                double s = 0;
                double [] LUrowi = lu[i];
                int kmax = Math.min(i,j);
                for (int k=0; k < kmax; k++) {
                    s += LUrowi[k]*multrow[k];
                }
                // Writing back into multrow as well makes later rows of this column use the
                // updated values. Example [[1,2],[3,4]]: the rows swap, lu[1][0] becomes 1/3, then
                // lu[1][1] becomes 2-(1/3)*4=2/3.
                LUrowi[j] = multrow[i] -= s;
            }
            int p = j;
            for(int i = j+1; i < rows; i++) {
                if (Math.abs(multrow[i]) > Math.abs(multrow[p])) {
                    p = i;
                }
            }
            if (p != j) {
                for (int k = 0; k < cols; k++) {
                    double t = lu[p][k];
                    lu[p][k] = lu[j][k];
                    lu[j][k] = t;
                }
                int t = pivot[p];
                pivot[p] = pivot[j];
                pivot[j] = t;
            }

            // A zero pivot skips the division, leaving that column's lower entries unscaled.
            if (j < rows & lu[j][j] != 0.0) {
                for (int i = j+1; i < rows; i++) {
                    lu[i][j] /= lu[j][j];
                }
            }
        }
    }
}
