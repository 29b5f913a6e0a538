/*
 * Mutable holder of a single File that satisfies IHasData for event delivery.
 */
package cz.dalrodor.eventlist.framework.eventbus.event;

import java.io.File;

public class NetworkFile implements IHasData<File> {
    private File data;

    @Override
    public File getData() {
        return this.data;
    }

    @Override
    public void setData(File data) {
        this.data = data;
    }
}
