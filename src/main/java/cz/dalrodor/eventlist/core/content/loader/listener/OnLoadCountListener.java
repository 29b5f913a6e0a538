/*
 * Callback that receives loaded data of any type together with an int count.
 */
package cz.dalrodor.eventlist.core.content.loader.listener;

public interface OnLoadCountListener {
	public <T> void onLoad(T data, int count);
}
