package br.com.sollator.k2remedio.events;

import br.com.sollator.k2remedio.bus.Event;
import br.com.sollator.k2remedio.bus.NotifyChannel;

/**
 * Payload-free event with id 6; receivers tell it apart only by its type or id.
 */
public class EventProcessed extends Event {
    private static final int ID = 6;

    public EventProcessed(NotifyChannel sender) {
        super(ID, sender);
    }
}
