/*
 * Opens the database off the main thread and reports the outcome to the owning SyncManager.
 * doInBackground initializes the Database singleton with the two drop flags, fetches it and
 * prepares it through DatabaseUpgrader. onPostExecute then passes a database to the owner's
 * onDatabaseOpened, or calls the listener's onDatabaseFailed when the result is null.
 */
package com.evmeto.android.spelling.lookup;

import android.content.Context;
import android.os.AsyncTask;

import com.evmeto.android.spelling.dao.Database;
import com.evmeto.android.spelling.dao.DatabaseUpgrader;

final class DatabaseOpenTask extends AsyncTask<Context, Void, Database> {
    
    final SyncManager owner;
    private boolean dropOnUpgrade = false;
    private boolean dropOnOpen = false;
    
    public DatabaseOpenTask(
            SyncManager owner, boolean dropOnUpgrade, boolean dropOnOpen) {
        this.owner = owner;
        this.dropOnUpgrade = dropOnUpgrade;
        this.dropOnOpen = dropOnOpen;
    }
    
    @Override
    protected void onPreExecute() {
    }
    
    @Override
    protected Database doInBackground(Context... params) {
        Context context = params[0];
        Database.init(context, dropOnUpgrade, dropOnOpen);
        try {
            Database database = Database.getInstance();
            DatabaseUpgrader.prepareDatabase(database);
            return database;
        } catch (Exception e) {
            return null;
        }
    }
    
    @Override
    protected void onPostExecute(Database database) {
        if (database == null) {
            owner.listener.onDatabaseFailed();
        } else {
            owner.onDatabaseOpened(database);
        }
    }
}
