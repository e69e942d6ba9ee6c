package com.cyvotia.app482341.session;

import android.content.Context;

import com.cyvotia.app482341.errors.ErrorLogger;
import com.cyvotia.app482341.tracking.ManagerModule;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class SessionQueue {

    private Queue sessions;

    public SessionQueue() {
        // A concurrent queue lets isEmpty run without the lock that push, poll and restore take.
        sessions = new ConcurrentLinkedQueue();
    }

    public final synchronized void push(final Session session) {
        sessions.add(session);
    }

    public final synchronized Session poll() {
        // Returns null when the queue is empty.
        return ((Session) sessions.poll());
    }

    /**
     * Restores the stored sessions from the app's files directory into the queue.
     *
     * @param context
     */
    public final synchronized void restore(final Context context) {
        // listFiles returns null if the files directory cannot be read, so the null check is
        // needed.
        final File[] files = context.getFilesDir().listFiles(new SessionFileFilter());
        if (files != null) {
            for (final File file : files) { /* anything found in the list of files we try to recreate the sessions from the files */
                try {
                    // The file name is used as the session name. The type comes from the stored
                    // data in load.
                    final Session session = new Session(file.getName());

                    ManagerModule.getLogger().info("Restoring session from file [" + file.getName() + "]");
                    session.load(context);
                    // Nothing checks for sessions already queued, so SessionManager restores only
                    // in onResume.
                    sessions.add(session);
                } catch (final Exception e) {
                    ErrorLogger.log(e);
                }
            }
        }
    }

    public final boolean isEmpty() {
        return sessions.isEmpty();
    }
}
