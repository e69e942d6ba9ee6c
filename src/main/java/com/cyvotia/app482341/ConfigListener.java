/*
 * A callback pair: onReady on success, and onFailure with an integer error code.
 */
package com.cyvotia.app482341;

public interface ConfigListener {
    void onReady();

    void onFailure(int errorCode);

}
