/*
 * Holds the serializable data for one map. Jackson binds the package-private fields through
 * @JsonProperty, and every field is marked required. The map carries display data (name, logo,
 * colour, image and vector file names, toolbar icon), a drop distance and its zones. Getters and
 * setters simply read or replace the fields. name has no setter-only logic.
 */
package com.fenlavo.snool.droproulette.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MapModel implements Serializable {
    @JsonProperty(required = true)
    String name;
    @JsonProperty(required = true)
    int dropDistance;
    /**
     * The colour is stored as a string in the same hex form as the declared default, not as a
     * parsed colour int.
     */
    @JsonProperty(defaultValue = "#2A5077", required = true)
    String mapBackgroundColour;
    @JsonProperty(required = true)
    String mapFilename;
    @JsonProperty(required = true)
    String mapVector;
    /**
     * Each zone's x and y are the values a DropIconOverlayView takes through setMarkerPos, in its
     * 1000 by 1000 logical map space.
     */
    @JsonProperty(required = true)
    List<ZoneModel> zones;
    @JsonProperty(required = true)
    String logo;
    @JsonProperty(required = true)
    String mapToolbarIconFilename;

    public String getMapVector() {
        return mapVector;
    }

    public void setMapVector(String mapVector) {
        this.mapVector = mapVector;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public List<ZoneModel> getZones() {
        return zones;
    }

    /**
     * This takes an ArrayList, though the field and getter use List. Any other List type cannot be
     * passed here.
     */
    public void setZones(ArrayList<ZoneModel> zones) {
        this.zones = zones;
    }

    public String getName() {
        return name;
    }

    public String getMapFilename() {
        return mapFilename;
    }

    public void setMapFilename(String mapFilename) {
        this.mapFilename = mapFilename;
    }

    public void setMapBackgroundColour(String mapBackgroundColour) {
        this.mapBackgroundColour = mapBackgroundColour;
    }

    public String getMapBackgroundColour() {
        return mapBackgroundColour;
    }

    public String getMapToolbarIconFilename() {
        return mapToolbarIconFilename;
    }

    public void setMapToolbarIconFilename(String mapToolbarIconFilename) {
        this.mapToolbarIconFilename = mapToolbarIconFilename;
    }

    public int getDropDistance() {
        return dropDistance;
    }

    public void setDropDistance(int dropDistance) {
        this.dropDistance = dropDistance;
    }
}
