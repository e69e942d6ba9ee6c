/*
 * A check that accepts or rejects one session and may throw IOException.
 */
package com.cyvotia.app482341.session;

import java.io.IOException;

public interface SessionFilter {

    boolean accept(Session session) throws IOException;
}
