/*
 * Generic holder of one mutable value; GsonLoader fills it and posts it.
 */
package cz.dalrodor.eventlist.framework.eventbus.event;

public interface IHasData<T> {
    public T getData();
    public void setData(T data);
}
