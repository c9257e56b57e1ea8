package br.com.sollator.k2remedio.events;

import br.com.sollator.k2remedio.bus.Event;
import br.com.sollator.k2remedio.bus.NotifyChannel;

/**
 * Event with id 1 that carries one added record of any type T, which receivers read back through
 * register().
 */
public class EventAddRegister<T> extends Event {
    private static final int ID = 1;
    private T mRegister;

    public EventAddRegister(NotifyChannel sender, T register) {
        super(ID, sender);
        mRegister = register;
    }

    public T register() {
        return mRegister;
    }
}
