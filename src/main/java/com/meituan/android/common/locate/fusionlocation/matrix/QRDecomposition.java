package com.meituan.android.common.locate.fusionlocation.matrix;

import java.io.Serializable;

/**
 * Householder QR. On and below the diagonal qr holds the reflection vectors, above it holds R, and
 * rDiag holds R's diagonal.
 */
public class QRDecomposition implements Serializable {
    private static final long serialVersionUID = 1L;
    public double[][] qr;
    public int rows;
    public int cols;
    public double[] rDiag;

    public QRDecomposition(Matrix matrix){
        qr = matrix.copyArray();
        rows = matrix.rows;
        cols = matrix.cols;
        rDiag = new double[cols];

        //compute the 2-norm of each column
        for (int k = 0; k < cols; k++) {
            double nrm = 0;
            //sqrt(sum of each powered element in same column)
            for (int i = k; i < rows; i++) {
                //overflow-safe sqrt(pow(nrm, 2)+pow(qrik, 2))
                double qrik = qr[i][k];
                nrm = Math.abs(nrm) > Math.abs(qrik) ?
                        Math.abs(nrm) * Math.sqrt(1 + qrik / nrm * (qrik / nrm)) :
                        qrik != 0.0 ? Math.abs(qrik) * Math.sqrt(1 + nrm / qrik * (nrm / qrik)) : 0.0;
            }
            // An all-zero column below the diagonal skips the reflection and leaves rDiag[k] = 0.
            if (nrm != 0.0) {
                // Form k-th Householder vector.
                if (qr[k][k] < 0) {
                    nrm = -nrm;
                }
                for (int i = k; i < rows; i++) {
                    qr[i][k] /= nrm;
                }
                qr[k][k] += 1.0;

                //apply the transformation to the remaining columns
                for(int j= k+1;j < cols;j++){
                    double s=0.0;
                    for(int i=k;i < rows;i++){
                        s += qr[i][k] * qr[i][j];
                    }
                    double t= -s/qr[k][k];
                    for(int i=k;i < rows;i++){
                        qr[i][j] += t * qr[i][k];
                    }
                }
            }
            // After calculation, store negative value in nrm(used as rdiag)
            rDiag[k] = -nrm;
        }
    }
}
