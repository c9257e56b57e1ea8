package br.com.sollator.k2remedio.bus;

/**
 * Base for bus messages: it holds a numeric kind id chosen by each subclass and the channel that
 * sent it.
 */
public abstract class Event {
    private int mId;
    private NotifyChannel mSender;

    public Event(int id, NotifyChannel sender) {
        mId = id;
        mSender = sender;
    }

    public int id() {
        return mId;
    }

    public NotifyChannel sender() {
        return mSender;
    }
}
