/*
 * Holds one ParcelFileDescriptor reference through IHasData and neither opens nor closes it.
 */
package cz.dalrodor.eventlist.framework.eventbus.event;

import android.os.ParcelFileDescriptor;

public class NetworkParcelFile implements IHasData<ParcelFileDescriptor> {
    private ParcelFileDescriptor data;

    @Override
    public ParcelFileDescriptor getData() {
        return this.data;
    }

    @Override
    public void setData(ParcelFileDescriptor data) {
        this.data = data;
    }
}
