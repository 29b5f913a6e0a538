/*
 * Runs an EventServer around each test, serving the sample data directory on the port of the app's
 * event_server URL: started before the test, stopped after it.
 */
package cz.dalrodor.eventlist;

import android.net.Uri;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import cz.dalrodor.eventlist.vpp2018.R;
import eventserver.EventServer;

/**
 * Starts the replacement event server with its sample data where the app's string event_server points.
 */
public class EventServerRule extends ExternalResource {

    public EventServer server;

    @Override
    protected void before() {
        String url = RuntimeEnvironment.getApplication().getString(R.string.event_server);
        // Only the URL's port is used, and the data path is relative to the working directory.
        server = new EventServer(new File("stubs/server/data"), Uri.parse(url).getPort());
        server.start();
    }

    @Override
    protected void after() {
        server.stop();
    }
}
