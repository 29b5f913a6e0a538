/*
 * Mutable holder for one loaded value of any type, set at construction and replaceable through
 * setLoadedData.
 */
package cz.dalrodor.eventlist.core.eventbus;

public class DatabaseEvent<T> {
    private T loadedData;

    public DatabaseEvent(T loadedData) {
        this.loadedData = loadedData;
    }

    public T getLoadedData() {
        return loadedData;
    }

    public void setLoadedData(T loadedData) {
        this.loadedData = loadedData;
    }
}
