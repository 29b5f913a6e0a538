/*
 * Empty class with no fields or methods, usable as an event type without data.
 */
package cz.dalrodor.eventlist.framework.eventbus.event;

public class DummyEvent {
}
