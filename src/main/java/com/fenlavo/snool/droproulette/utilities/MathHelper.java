/*
 * Integer 2D geometry on Vector2 points: the perpendicular distance from a point to a line, built
 * from a cross product and a Euclidean length.
 */
package com.fenlavo.snool.droproulette.utilities;

public class MathHelper {

    public static int lineToPointDistance2D(Vector2 lineStart, Vector2 lineEnd, Vector2 pt) {
        // For line (0,0)-(4,0) and point (1,3), the cross product is 12 and the length 4, so the
        // result is 3; integer division truncates, and identical line points make the divisor 0,
        // which throws.
        int dist = crossProduct(lineStart, lineEnd, pt) / distance(lineStart, lineEnd);
        return Math.abs(dist);
    }

    public static int distance(Vector2 pt1, Vector2 pt2) {
        int dx = pt1.getX() - pt2.getX();
        int dy = pt1.getY() - pt2.getY();
        // Length is truncated to int.
        return (int) Math.sqrt(dx*dx + dy*dy);
    }

    public static int crossProduct(Vector2 pt1, Vector2 pt2, Vector2 pt3) {
        Vector2 vect1 = new Vector2(0, 0);
        Vector2 vect2 = new Vector2(0, 0);
        vect1.setX(pt2.getX() - pt1.getX());
        vect1.setY(pt2.getY() - pt1.getY());
        vect2.setX(pt3.getX() - pt1.getX());
        vect2.setY(pt3.getY() - pt1.getY());
        return vect1.getX() * vect2.getY() - vect1.getY() * vect2.getX();
    }
}
