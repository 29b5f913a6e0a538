/*
 * Marker interface with no methods, implemented by the deletable row view holder.
 */
package cz.dalrodor.eventlist.framework.ui.view.holder;

public interface IHasUndoButton {}
