/*
 * Holds a three-component float vector, used as a homogeneous 2D point, in an array.
 */
package de.valvidex.core.util;

public class Vector3 {
    public float[] components;

    public Vector3(float x, float y, float z) {
        components = new float[]{x, y, z};
    }

    public static Vector3 zero() {
        return new Vector3(0.f, 0.f, 0.f);
    }

    public Vector3 normalize() {
        // Float division by a zero z gives infinity or NaN, not an exception.
        return new Vector3(getX() / components[2], getY() / components[2], 1.f);
    }

    public float getX() {
        return components[0];
    }

    public float getY() {
        return components[1];
    }
}
