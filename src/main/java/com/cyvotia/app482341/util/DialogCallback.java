package com.cyvotia.app482341.util;

/** Implemented by classes that wish to receive
 * notification when a Dialog is dismissed. 
 *
 */
public interface DialogCallback {
}
