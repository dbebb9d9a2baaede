/*
 * Stores an ordered, mutable list of homogeneous Vector3 points; createRectangle builds a
 * four-corner outline, and normalizePoints returns a copy with each point divided by its own z.
 */
package de.valvidex.core.util;

import java.util.ArrayList;

public class Polygon {

    public ArrayList<Vector3> points;

    public Polygon() {
        points = new ArrayList<>();
    }

    public Polygon(ArrayList<Vector3> points) {
        this.points = points;
    }

    public static Polygon createRectangle(float width, float height) {
        ArrayList<Vector3> points = new ArrayList<>();
        points.add(new Vector3(0.f, 0.f, 1.f));
        // Corners use the last pixel index, so a 640 by 480 rectangle ends at (639, 479); z is 1
        // for homogeneous use.
        points.add(new Vector3(width - 1.f, 0.f, 1.f));
        points.add(new Vector3(width - 1.f, height - 1.f, 1.f));
        points.add(new Vector3(0.f, height - 1.f, 1.f));
        return new Polygon(points);
    }

    public Vector3 getPoint(int index) {
        if (index < points.size())
            return points.get(index);
        return null;
    }

    public Polygon normalizePoints() {
        Polygon newPolygon = new Polygon();
        for (Vector3 point : points) {
            newPolygon.points.add(point.normalize());
        }
        return newPolygon;
    }
}
