package br.com.sollator.k2remedio.events;

import br.com.sollator.k2remedio.bus.Event;
import br.com.sollator.k2remedio.bus.NotifyChannel;

/**
 * Event with id 4 that carries a text message from the sender to each notified channel of the
 * target class.
 */
public class EventMessage extends Event {
    private static final int ID = 4;
    private String mMessage;

    public EventMessage(NotifyChannel sender, String message) {
        super(ID, sender);
        mMessage = message;
    }

    public String message() {
        return mMessage;
    }
}
