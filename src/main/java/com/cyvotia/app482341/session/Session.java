package com.cyvotia.app482341.session;

import android.content.Context;

import com.cyvotia.app482341.cache.store.InternalStoragePersistable;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Session whose times and type are flattened into string attributes for storage. A time of -1
 * means it was never set.
 */
public class Session extends InternalStoragePersistable {

    private long startTimeMs = -1;
    private long endTimeMs = -1;
    private boolean started = false;
    private SessionType sessionType = SessionType.OPEN;
    /**
     * Shared with toMap, which writes into and returns this same map, so subclass keys such as
     * "sent" travel with it.
     */
    protected final Map attributes = new HashMap();

    /**
     * Leaves the type as OPEN until fromMap reads a stored "sessionType".
     */
    protected Session(final String name) {
        super(name);
    }

    /**
     * Construct a Session of SessionType named after the lowercased type and the current timestamp
     *
     * @param type The SessionType
     */
    public Session(final SessionType type) {
        // Gives names such as "open1700000000000". Two sessions of one type made in the same
        // millisecond get the same name.
        this(type.name().toLowerCase() + System.currentTimeMillis(), type);
    }

    public Session(final String name, final SessionType type) {
        super(name, "session_");
        this.sessionType = type;
    }

    @Override
    public final Map toMap() {
        attributes.put("startTimeMS", String.valueOf(startTimeMs));
        attributes.put("endTimeMS", String.valueOf(endTimeMs));
        attributes.put("sessionType", sessionType.name());
        return attributes;
    }

    @Override
    public final void fromMap(final Map map) {
        // A missing key gives -1. A value that is not a number makes Long.parseLong throw
        // NumberFormatException out of fromMap.
        startTimeMs = map.get("startTimeMS") == null ? -1 : Long.parseLong((String) map.get("startTimeMS"));
        endTimeMs = map.get("endTimeMS") == null ? -1 : Long.parseLong((String) map.get("endTimeMS"));

        final String type = (String) map.get("sessionType");
        // With no stored type, the current type stays as it is.
        if (type != null) {
            try {
                sessionType = SessionType.valueOf(type);
            } catch (final Exception e) {
                e.printStackTrace();
                // unknown type falls back to OPEN
                sessionType = SessionType.OPEN;
            }
        }
    }

    public final long getStartTimeMs() {
        return startTimeMs;
    }

    public final void start() {
        startTimeMs = System.currentTimeMillis();
        // Restarting clears any previous end time, and the start time is overwritten.
        endTimeMs = -1;
        started = true;
    }

    /**
     * Is this session pending and needs to be uploaded?
     *
     * @return true if this session should be uploaded
     */
    public boolean isPending() {
        // Base sessions are always pending. Subclasses override this to stop uploading once they
        // are done.
        return true;
    }

    /**
     * Called once the session was sent: deletes the local record.
     *
     * @return true if the local record was deleted
     */
    public boolean upload(final Context context) throws IOException {
        return delete(context);
    }

    public final SessionType getSessionType() {
        return sessionType;
    }
}
