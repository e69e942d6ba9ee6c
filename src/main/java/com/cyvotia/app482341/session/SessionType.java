/*
 * Session kinds; SessionUploader sends DOWNLOAD to one URL and OPEN to another.
 */
package com.cyvotia.app482341.session;

public enum SessionType {
    DOWNLOAD, OPEN
}
