/*
 * Reuses FileLoader's download and fallback and replaces only post: the file, when there is one,
 * is opened as a descriptor before the event goes out.
 */
package cz.dalrodor.eventlist.framework.loader;

import android.os.ParcelFileDescriptor;

import cz.dalrodor.eventlist.framework.eventbus.event.NetworkParcelFile;

import java.io.File;
import java.io.FileNotFoundException;

import org.greenrobot.eventbus.EventBus;

/**
 * Loads like FileLoader, but posts a NetworkParcelFile holding a read-only descriptor of the file.
 * The receiver owns the descriptor and must close it.
 */
public class ParcelFileLoader extends FileLoader {

    @Override
    protected void post(File file) {
        NetworkParcelFile networkFile = new NetworkParcelFile();
        // With no file, or when opening fails, the event is still posted, with no data.
        if (file != null) {
            try {
                networkFile.setData(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        EventBus.getDefault().post(networkFile);
    }
}
