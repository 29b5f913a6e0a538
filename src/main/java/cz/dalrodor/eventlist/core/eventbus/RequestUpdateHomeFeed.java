package cz.dalrodor.eventlist.core.eventbus;

/**
 * Carries no data; a subscriber reacts to its class alone.
 */
public class RequestUpdateHomeFeed {
    public RequestUpdateHomeFeed() {
    }
}
