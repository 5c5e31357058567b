/*
 * A serializable holder for the game's maps. The setter accepts only an ArrayList, while the
 * getter exposes it as a List.
 */
package com.fenlavo.snool.droproulette.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GameModel implements Serializable {

    List<MapModel> maps;

    public List<MapModel> getMaps() {
        return maps;
    }

    public void setMaps(ArrayList<MapModel> maps) {
        this.maps = maps;
    }
}
