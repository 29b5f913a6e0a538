/*
 * Mutable generic event carrying one value of type T; the data may be null and can be replaced
 * after posting.
 */
package cz.dalrodor.eventlist.framework.eventbus.event;

/**
 * Event carrying a parsed network response, posted by GsonLoader.
 */
public class LoadItem<T> implements IHasData<T> {
    private T data;

    public LoadItem(T data) {
        this.data = data;
    }

    @Override
    public T getData() {
        return this.data;
    }

    @Override
    public void setData(T data) {
        this.data = data;
    }
}
