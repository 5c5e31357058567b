/*
 * A mutable pair of int coordinates, used for points such as the plane path's ends and the inputs
 * to distance helpers.
 */
package com.fenlavo.snool.droproulette.utilities;

public class Vector2 {
    private int x;
    private int y;

    public Vector2(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
