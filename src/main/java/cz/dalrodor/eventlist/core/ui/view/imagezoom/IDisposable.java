/*
 * Gives an object one call for releasing what it holds.
 */
package cz.dalrodor.eventlist.core.ui.view.imagezoom;

public interface IDisposable {
    void dispose();
}
