package com.cyvotia.app482341.session;

import android.content.Context;

import java.io.IOException;

/**
 * Download session with the fixed name "download" rather than a timestamped one, so at most one
 * exists under that name. SessionFileFilter skips the file "session_download" when restoring.
 */
public class NewDownload extends Session {

    public NewDownload() {
        super("download", SessionType.DOWNLOAD);
    }

    /**
     * Marks this download session as sent and saves it.
     *
     * @return false
     */
    @Override
    public final boolean upload(final Context context) throws IOException {
        // The "sent" flag is what isPending checks. Returning false reports no upload, yet the
        // session still stops being pending.
        attributes.put("sent", "true");
        save(context);
        return false;
    }

    /**
     * Is this session pending and needs to be uploaded?
     *
     * @return true until this session has been marked as sent
     */
    @Override
    public final boolean isPending() {
        // Only the key's presence counts, so any value, even "false", marks the session as sent.
        return !attributes.containsKey("sent");
    }
}
