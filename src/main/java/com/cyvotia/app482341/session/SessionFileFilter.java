/*
 * Selects regular files whose names start with session_, except session_download;
 * SessionQueue.restore rebuilds each accepted file into a queued session.
 */
package com.cyvotia.app482341.session;

import java.io.File;
import java.io.FileFilter;

public final class SessionFileFilter implements FileFilter {

    /**
     * Accepts stored session files, except the download session.
     */
    @Override
    public final boolean accept(final File pathname) {
        final String name = pathname.getName();
        return pathname.isFile()
                && name.startsWith("session_")
                && !name.equals("session_download");
    }

}
