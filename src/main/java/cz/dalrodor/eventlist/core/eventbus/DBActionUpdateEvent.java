/*
 * Mutable event-bus payload implementing IHasData: the constructor stores the data, and getData
 * and setData read and replace the single field.
 */
package cz.dalrodor.eventlist.core.eventbus;

import cz.dalrodor.eventlist.framework.eventbus.event.IHasData;

/**
 * Posted after items were updated in the database; the data is one item or a list of them.
 */
public class DBActionUpdateEvent<T> implements IHasData<T> {
    private T data;

    public DBActionUpdateEvent(T data) {
        this.data = data;
    }

    @Override
    public T getData() {
        return data;
    }

    @Override
    public void setData(T data) {
        this.data = data;
    }
}
