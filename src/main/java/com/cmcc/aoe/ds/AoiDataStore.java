package com.cmcc.aoe.ds;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Process-wide state of the push client: the business state with its observers, the queue of
 * requests for the gateway, and a worker for background jobs.
 */
public class AoiDataStore {
    public static final StateHolder stateHolder = new StateHolder();
    /**
     * Holds at most 100 requests. Once 100 are waiting, isFull is true and offer fails.
     */
    public static final MessageQueue sendQueue = new MessageQueue(100);
    public static final MessageQueue unregQueue = new MessageQueue(100);
    /**
     * A single thread, so background jobs run one at a time in the order they were submitted.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /** Observers get the new BusinessState on every setState. */
    public static class StateHolder extends Observable {
        private BusinessStateInfo info = new BusinessStateInfo();

        public BusinessStateInfo getStateInfo() {
            return info;
        }

        public void init() {
            info = new BusinessStateInfo();
        }

        public void reset() {
            // Drops every observer, then starts from a fresh BusinessStateInfo. No observer hears
            // of the reset.
            deleteObservers();
            init();
        }

        public void setState(BusinessState state) {
            info.setBusinessState(state);
            // Without setChanged, notifyObservers does nothing. Observers run on the calling
            // thread before setState returns.
            setChanged();
            notifyObservers(state);
        }

        public void removeObserver(Observer observer) {
            deleteObserver(observer);
        }

        public void setSocketState(SocketState state) {
            // Unlike setState, this notifies no observer.
            info.setSocketState(state);
        }
    }

    public static class MessageQueue extends LinkedBlockingQueue<QueuedMessage> {
        MessageQueue(int capacity) {
            super(capacity);
        }

        public boolean isFull() {
            return remainingCapacity() == 0;
        }

        /** Whether a request of this app is waiting. */
        public boolean contains(String appId) {
            for (QueuedMessage m : this) {
                // A null appId matches nothing. The queue's iterator is weakly consistent, so a
                // request added during the scan may be missed.
                if (m.getMessage() != null && appId != null && appId.equals(m.getMessage().getAppId())) {
                    return true;
                }
            }
            return false;
        }
    }
}
