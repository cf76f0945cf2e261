package com.evmeto.android.spelling.lookup;

/**
 * Callbacks arrive on the UI thread after an open attempt.
 */
public interface SyncListener {
    /**
     * Notify UI that database is ready
     */
    void onDatabaseReady();
    
    /**
     * Notify UI database is not ready
     */
    void onDatabaseFailed();
}
