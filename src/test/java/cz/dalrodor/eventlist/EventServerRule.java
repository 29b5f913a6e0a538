package cz.dalrodor.eventlist;

import org.junit.rules.ExternalResource;

import java.io.File;

import eventserver.EventServer;

/** Starts the replacement event server with its sample data where the app's strings point (localhost:8765). */
public class EventServerRule extends ExternalResource {

    public EventServer server;

    @Override
    protected void before() {
        server = new EventServer(new File("stubs/server/data"), 8765);
        server.start();
    }

    @Override
    protected void after() {
        server.stop();
    }
}
