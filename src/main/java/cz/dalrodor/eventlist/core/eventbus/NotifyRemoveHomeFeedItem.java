package cz.dalrodor.eventlist.core.eventbus;

/**
 * Message class that holds one removed object typed only as Object, so a receiver must check its
 * runtime type before casting it.
 */
public class NotifyRemoveHomeFeedItem {
    private Object removedObject;

    public NotifyRemoveHomeFeedItem(Object removedObject) {
        this.removedObject = removedObject;
    }

    public Object getRemovedObject() {
        return removedObject;
    }

    public void setRemovedObject(Object removedObject) {
        this.removedObject = removedObject;
    }
}
