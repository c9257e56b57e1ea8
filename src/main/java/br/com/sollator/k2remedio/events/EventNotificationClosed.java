package br.com.sollator.k2remedio.events;

import br.com.sollator.k2remedio.bus.Event;
import br.com.sollator.k2remedio.bus.NotifyChannel;

/**
 * Event with id 8 that carries no payload besides its sender, so its type alone is the signal.
 */
public class EventNotificationClosed extends Event {
    private static final int ID = 8;

    public EventNotificationClosed(NotifyChannel sender) {
        super(ID, sender);
    }
}
