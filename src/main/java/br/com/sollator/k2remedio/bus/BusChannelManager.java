/*
 * A single process-wide registry of listener objects. notify delivers an event to each registered
 * object whose runtime class is exactly the given class and that implements NotifyChannel.
 * register, unregister and notify all lock on mLocker, and delivery runs on the calling thread
 * while that lock is held.
 */
package br.com.sollator.k2remedio.bus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class BusChannelManager {
    /**
     * Created lazily by the first call to instance().
     */
    private static BusChannelManager mInstance = null;
    private Collection<Object> mRegisteredChannels = null;
    private Object mLocker = null;

    private BusChannelManager() {
        mLocker = new Object();
        mRegisteredChannels = new HashSet<Object>();
    }

    public static BusChannelManager instance() {
        if (mInstance == null) {
            synchronized (BusChannelManager.class) {
                if (mInstance == null) {
                    mInstance = new BusChannelManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Matches the exact runtime class only: notify(Base.class) skips a registered Sub instance.
     * Callers must already hold mLocker.
     */
    private Collection<Object> getSameObjects(Class classType) {
        Collection<Object> objects = new ArrayList<Object>();
        for (Object object : mRegisteredChannels) {
            if (object.getClass().equals(classType)) {
                objects.add(object);
            }
        }
        return objects;
    }

    private boolean isAlreadyRegistered(Object object) {
        // HashSet membership uses equals and hashCode, so two equal objects count as one
        // registration.
        return mRegisteredChannels.contains(object);
    }

    public void register(Object object) {
        synchronized (mLocker) {
            if (!isAlreadyRegistered(object)) {
                mRegisteredChannels.add(object);
            }
        }
    }

    public void unregister(Object object) {
        synchronized (mLocker) {
            mRegisteredChannels.remove(object);
        }
    }

    public <T> void notify(Class<T> classType, Event event) {
        synchronized (mLocker) {
            // Iterates over a copy, so a callback that registers or unregisters on the same thread
            // re-enters the lock without disturbing this loop.
            Collection<Object> objects = this.getSameObjects(classType);
            for (Object object : objects) {
                // Matching objects that do not implement NotifyChannel are skipped silently.
                if (object instanceof NotifyChannel) {
                    ((NotifyChannel) object).onReceiveNotification(event);
                }
            }
        }
    }
}
