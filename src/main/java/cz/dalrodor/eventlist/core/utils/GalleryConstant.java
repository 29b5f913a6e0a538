/*
 * Fixed layout values for the gallery grid: padding 8, three columns.
 */
package cz.dalrodor.eventlist.core.utils;

public class GalleryConstant {

    public static final int GRID_PADDING = 8;
    public static final int NUM_OF_COLUMNS = 3;

}
