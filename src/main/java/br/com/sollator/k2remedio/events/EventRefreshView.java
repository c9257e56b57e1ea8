package br.com.sollator.k2remedio.events;

import br.com.sollator.k2remedio.bus.Event;
import br.com.sollator.k2remedio.bus.NotifyChannel;

/**
 * Payload-free event with id 5; only its type, id and sender are available to receivers.
 */
public class EventRefreshView extends Event {
    private static final int ID = 5;

    public EventRefreshView(NotifyChannel sender) {
        super(ID, sender);
    }
}
