package com.cyvotia.app482341;

public interface ConfigListener {
    void onReady();

    void onProgress(int progress);

}
