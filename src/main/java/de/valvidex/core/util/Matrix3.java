/*
 * Holds a 3x3 float matrix, stored row-major in one nine-element array, and applies it to
 * homogeneous Vector3 points, either one at a time or to every point of a Polygon. Each operation
 * returns new objects rather than changing its inputs.
 */
package de.valvidex.core.util;

public class Matrix3 {

    public enum MatrixOrder {
        ROW_MAJOR,

        COLUMN_MAJOR
    }

    public float[] values;

    public Matrix3(float m00, float m01, float m02,
                   float m10, float m11, float m12,
                   float m20, float m21, float m22) {
        values = new float[]{
            m00, m01, m02,
            m10, m11, m12,
            m20, m21, m22
        };
    }

    /**
     * Column-major input is transposed into row-major storage, e.g. values[1] lands at row 1,
     * column 0; either order needs at least nine elements.
     */
    public static Matrix3 fromArray(float[] values, MatrixOrder order) {
        if (order == MatrixOrder.ROW_MAJOR) {
            return new Matrix3(
                values[0], values[1], values[2],
                values[3], values[4], values[5],
                values[6], values[7], values[8]
            );
        } else {
            return new Matrix3(
                values[0], values[3], values[6],
                values[1], values[4], values[7],
                values[2], values[5], values[8]
            );
        }
    }

    public Vector3 multiply(Vector3 vector) {
        Vector3 newVector = Vector3.zero();
        for (int i = 0; i < 3; i++) {
            float value = 0.0f;
            for (int j = 0; j < 3; j++) {
                // Row i sits at offsets i*3 to i*3+2, so each output component is the dot product
                // of that row with the vector.
                value += values[i * 3 + j] * vector.components[j];
            }
            newVector.components[i] = value;
        }
        return newVector;
    }

    public Polygon transform(Polygon polygon) {
        Polygon newPolygon = new Polygon();
        for (int i = 0; i < polygon.points.size(); i++) {
            Vector3 vec = multiply(polygon.getPoint(i));
            newPolygon.points.add(vec);
        }
        return newPolygon;
    }

    @Override
    public String toString() {
        return String.format("%9.05f %9.05f %9.05f\n" +
                "%9.05f %9.05f %9.05f\n" +
                "%9.05f %9.05f %9.05f\n",
            values[0], values[1], values[2],
            values[3], values[4], values[5],
            values[6], values[7], values[8]
        );
    }
}
