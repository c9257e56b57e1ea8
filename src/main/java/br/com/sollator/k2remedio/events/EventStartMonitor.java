package br.com.sollator.k2remedio.events;

import br.com.sollator.k2remedio.bus.Event;
import br.com.sollator.k2remedio.bus.NotifyChannel;

/**
 * Payload-free event with id 7 that carries only its sender; receivers recognise it by its type.
 */
public class EventStartMonitor extends Event {
    private static final int ID = 7;

    public EventStartMonitor(NotifyChannel sender) {
        super(ID, sender);
    }
}
