/*
 * Callback that receives an item after the adapter removes it.
 */
package cz.dalrodor.eventlist.framework.adapter;

public interface IOnRemoveCallback<E> {
    void onRemove(E item);
}
