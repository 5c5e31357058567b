/*
 * Provides string keys for analytics event names and their parameter names, grouped into two
 * nested classes. It holds constants only and has no logic.
 */
package com.fenlavo.snool.droproulette.utilities;

public class AnalyticsHelper {
    /**
     * Although the nested classes are non-static, their compile-time constants are still read
     * statically, as in AnalyticsHelper.Event.SELECT_MAP.
     */
    public class Event {
        public static final String DRAW_PLANE_PATH = "draw_plane_path";
        public static final String EXECUTE_RANDOM_DROP = "execute_random_drop";
        public static final String SELECT_MAP = "select_map";
        public static final String DELETE_PLANE_PATH = "delete_plane_path";
        public static final String SHARE_DROP_LOCATION = "share_drop_location";
    }

    public class Param {
        public static final String MAP_NAME = "map_name";
    }
}
