/*
 * Callback that hands an asynchronous task's result back to its caller.
 */
package cz.dalrodor.eventlist.core.task;

public interface OnFinishListener<T> {
	void onFinished(T result);
}
