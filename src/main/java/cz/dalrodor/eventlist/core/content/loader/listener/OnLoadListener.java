/*
 * Callback that receives one loaded value of the type fixed by T.
 */
package cz.dalrodor.eventlist.core.content.loader.listener;

public interface OnLoadListener<T> {
	public void onLoad(T data);
}
