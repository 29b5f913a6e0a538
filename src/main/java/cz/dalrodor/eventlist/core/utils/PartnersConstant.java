/*
 * Fixed layout values for the partners grid: padding 8, two columns.
 */
package cz.dalrodor.eventlist.core.utils;

public class PartnersConstant {

    public static final int GRID_PADDING = 8;
    public static final int NUM_OF_COLUMNS = 2;
}
