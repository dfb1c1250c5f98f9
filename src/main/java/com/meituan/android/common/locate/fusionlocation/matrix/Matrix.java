/*
 * Holds a dense double matrix with explicit row and column counts, and offers element access,
 * element-wise add and subtract, multiplication, transpose, identity and copies. Add, subtract and
 * multiply check shapes first, and every arithmetic method returns a new Matrix, leaving its
 * operands unchanged. LUDecomposition and QRDecomposition start from copyArray.
 */
package com.meituan.android.common.locate.fusionlocation.matrix;

import androidx.annotation.NonNull;

import com.meituan.android.common.locate.fusionlocation.utils.LocationFormatUtils;

import java.io.Serializable;

public class Matrix implements Serializable,Cloneable {
    private static final long serialVersionUID = 1L; // 序列化版本号
    public double[][] data;
    public int rows;
    public int cols;

    public Matrix(int rows,int cols){
        this.rows = rows;
        this.cols = cols;
        data = new double[rows][cols];
    }

    /**
     * Stores the given array itself, so later writes through either reference are seen by both;
     * rows and cols are taken as given, not read from the array.
     */
    public Matrix(double[][] data,int rows,int cols){
        this.data = data;
        this.rows = rows;
        this.cols = cols;
    }

    /**
     * Clones each of the first rows row arrays whole, so the copy keeps each row's full length
     * even if it exceeds cols.
     */
    public double[][] copyData(){
        double[][] copy = new double[rows][];
        for(int i = 0;i < rows;i++) copy[i] = data[i].clone();
        return copy;
    }

    /**
     * Ones go wherever i equals j, so a non-square 2x3 request gets ones at (0,0) and (1,1).
     */
    public static Matrix identity(int rows,int cols){
        Matrix matrix = new Matrix(rows,cols);
        double[][] data = matrix.data;
        for(int i = 0;i < rows;i++){
            for(int j = 0;j < cols;j++){
                data[i][j] = (i == j ? 1.0 : 0.0);
            }
        }
        return matrix;
    }

    public final void checkDimensions(Matrix m2){
        if(m2.rows != rows || m2.cols != cols){
            throw new IllegalArgumentException("Matrix dimensions must agree.");
        }
    }

    public final double get(int i, int j) {
        return data[i][j];
    }

    public final void set(int row, int col, double value) {
        data[row][col] = value;
    }

    public final Matrix subtract(Matrix m){
        checkDimensions(m);
        Matrix matrix = new Matrix(rows,cols);
        double [][] result = matrix.data;
        for(int i = 0;i < rows;i++){
            for(int j = 0;j < cols;j++){
                result[i][j] = (data[i][j] - m.data[i][j]);
            }
        }
        return matrix;
    }

    public final Matrix add(Matrix m){
        checkDimensions(m);
        Matrix matrix = new Matrix(rows,cols);
        double [][] result = matrix.data;
        for(int i = 0;i < rows;i++){
            for(int j= 0;j < cols;j++){
                result[i][j] = (data[i][j] + m.data[i][j]);
            }
        }
        return matrix;
    }
    /**
     * Needs this.cols equal to m.rows, and the result is rows by m.cols. Column j of m is copied
     * into multrow once and then dotted with each row; for example, [[1,2]] times [[3],[4]] gives
     * 1*3+2*4=11.
     */
    public final Matrix multiply(Matrix m){

            if(m.rows != cols){
                throw new IllegalArgumentException("Matrix inner dimensions must agree.");
            }

            Matrix matrix = new Matrix(rows,m.cols);
            double [][] result = matrix.data;
            double[] multrow = new double[cols];

            //dot product:multiplication of same row and column vector
             for (int j = 0; j < m.cols; j++) {
                for (int k = 0; k < cols; k++) {
                    multrow[k] = m.data[k][j];
                }
                for (int i = 0; i < rows; i++) {
                    double [] rowi = data[i];
                    double sum = 0;
                    for (int k = 0; k < cols; k++){
                        sum += rowi[k] * multrow[k];
                    }
                    result[i][j] = sum;
                }
            }

            return matrix;
    }

    /**
     * Unlike copyData, copies only the rows by cols window into fresh arrays, so longer backing
     * rows are trimmed.
     */
    public final double[][] copyArray(){
        double[][] result = new double[rows][cols];
        for (int i = 0; i < rows; i++){
            for (int j = 0; j < cols; j++){
                result[i][j] = data[i][j];
            }
        }
        return result;
    }

    /**
     * The result is cols by rows, with element (i,j) moved to (j,i).
     */
    public final Matrix transpose(){
        Matrix matrix = new Matrix(cols,rows);
        double [][] result = matrix.data;
        for(int i = 0;i < rows;i++){
            for(int j = 0;j < cols;j++){
                result[j][i] = data[i][j];
            }
        }
        return matrix;
    }

    /**
     * Entries in a row are joined by commas and rows by semicolons, so a 2x2 matrix prints as
     * :[a,b;c,d], with each value formatted by LocationFormatUtils.format.
     */
    @NonNull
    @Override
    public final String toString() {
        StringBuilder b = new StringBuilder();
        b.append(":[");
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                b.append(LocationFormatUtils.format(get(r, c)));
                if (c < cols - 1) {
                    b.append(",");
                }
            }
            if (r < rows - 1) {
                b.append(";");
            }
        }
        b.append("]");
        return b.toString();
    }
}
