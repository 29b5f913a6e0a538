/*
 * Holds its payload in one mutable field that is read and replaced through IHasData; the
 * constructor sets it, and nothing checks for null.
 */
package cz.dalrodor.eventlist.core.eventbus;

import cz.dalrodor.eventlist.framework.eventbus.event.IHasData;

/**
 * Posted after the user note of an item was saved in the database. It is a separate type from
 * DBActionUpdateEvent, so list subscribers of that event do not receive note changes.
 */
public class DBActionUpdateEventDataNote<T> implements IHasData<T> {
    /**
     * Generic, so whoever posts the event chooses the payload type.
     */
    private T data;

    public DBActionUpdateEventDataNote(T data) {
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
