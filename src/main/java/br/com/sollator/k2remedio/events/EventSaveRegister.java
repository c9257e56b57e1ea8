package br.com.sollator.k2remedio.events;

import br.com.sollator.k2remedio.bus.Event;
import br.com.sollator.k2remedio.bus.NotifyChannel;

/**
 * Event with id 2, the same id EventDeleteRegister uses, so receivers must check the class; it
 * carries the record to save.
 */
public class EventSaveRegister<T> extends Event {
    private static final int ID = 2;
    private T mRegister;

    public EventSaveRegister(NotifyChannel sender, T register) {
        super(ID, sender);
        mRegister = register;
    }

    public T register() {
        return mRegister;
    }
}
