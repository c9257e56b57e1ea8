package br.com.sollator.k2remedio.bus;

/**
 * Callback that BusChannelManager.notify calls on each matching registered object, on the
 * notifying thread.
 */
public interface NotifyChannel {
    public void onReceiveNotification(Event event);
}
