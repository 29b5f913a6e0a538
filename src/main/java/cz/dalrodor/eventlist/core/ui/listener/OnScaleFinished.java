/*
 * Single-method callback with no arguments or result, invoked through scaleFinished().
 */
package cz.dalrodor.eventlist.core.ui.listener;

public interface OnScaleFinished {
    void scaleFinished();
}
