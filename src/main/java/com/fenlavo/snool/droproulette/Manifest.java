package com.fenlavo.snool.droproulette;

// @formatter:off
/**
* Automatically generated file. DO NOT MODIFY
*/
public final class Manifest {
  /**
   * Permission name strings declared for this package.
   */
  public static final class permission {
    public static final String C2D_MESSAGE = "com.fenlavo.snool.droproulette.permission.C2D_MESSAGE";
  }
}
