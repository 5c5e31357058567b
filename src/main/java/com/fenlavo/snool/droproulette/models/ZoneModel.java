package com.fenlavo.snool.droproulette.models;

import java.io.Serializable;

/**
 * A drop zone of a map, at x and y on the 1000 by 1000 logical map.
 */
public class ZoneModel implements Serializable {
    public String name;
    public int x;
    public int y;

    /**
     * Leaves name null and both coordinates 0 until the public fields are set.
     */
    public ZoneModel() {
    }

    public ZoneModel(String name, int x, int y) {
        this.name = name;
        this.x = x;
        this.y = y;
    }

    public String getName() {
        return name;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
