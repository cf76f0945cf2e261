/*
 * Holds the opened database and the current user, and runs user and period management against that
 * database. openDatabase starts a DatabaseOpenTask, which later calls onDatabaseOpened to store
 * the database and notify the listener. The other methods dereference the database field, so that
 * callback must have run first. Each public method other than the constructor is synchronized on
 * the manager, and the name lookups also replace the remembered current user.
 */
package com.evmeto.android.spelling.lookup;

import android.content.Context;

import com.evmeto.android.spelling.dao.Database;
import com.evmeto.android.spelling.dao.Period;
import com.evmeto.android.spelling.dao.User;
import com.evmeto.android.spelling.dao.UserDao;
import com.evmeto.android.spelling.dao.Word;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class SyncManager {
    
    /**
     * Package-private because DatabaseOpenTask reads it to report a failed open.
     */
    SyncListener listener;
    /**
     * Stays null until onDatabaseOpened runs, so calling a query method earlier throws
     * NullPointerException.
     */
    private Database database = null;
    private User user = null;
    private Context context;

    public SyncManager(Context context, SyncListener listener) {
        this.context = context;
        this.listener = listener;
    }
    
    public synchronized void openDatabase() {
        // Opens with dropOnUpgrade set and dropOnOpen cleared; the result arrives later through
        // onDatabaseOpened or the listener's failure callback.
        new DatabaseOpenTask(this, true, false).execute(context);
    }
    
    synchronized void onDatabaseOpened(Database db) {
        verifyDatabase(db);
        this.database = db;
        listener.onDatabaseReady();
    }
    
    private void verifyDatabase(Database db) {
        // No checks are performed yet.
    }
    
    /**
     * The result replaces the current user, so a name with no match leaves no current user.
     */
    public synchronized User findUser(String username) {
        user = (User) database.getUserDao().queryBuilder().where(
                UserDao.Properties.Name.eq(username)).unique();
        return user;
    }
    
    public synchronized User getOrCreateUser(String name) {
        user = findUser(name);
        if (user == null) {
            Date now = new Date();
            user = new User(null, 2L, name, 0, null, now);
            database.getUserDao().insert(user);
        }
        return user;
    }
    
    /**
     * Returns false when no user has origname; otherwise the renamed user becomes current.
     */
    public synchronized boolean updateUser(String origname, String name) {
        user = findUser(origname);
        if (user != null) {
            user.setName(name);
            user.update();
            return true;
        }
        return false;
    }
    
    /**
     * Deletes from the bottom up: results of each word, then the words of each period, then the
     * periods, then the user, so no removed row is left as the parent of remaining rows.
     */
    public synchronized void deleteUser(String username) {
        User targetUser = findUser(username);
        if (targetUser != null) {
            for (Period period : targetUser.getPeriods()) {
                for (Word w : period.getWords()) {
                    Word.buildResultsDeleteQuery(database, w.getId()).executeDeleteWithoutDetachingEntities();
                }
                Period.buildWordsDeleteQuery(database, period.getId()).executeDeleteWithoutDetachingEntities();
            }
            User.buildPeriodsDeleteQuery(database, targetUser.getId()).executeDeleteWithoutDetachingEntities();
            targetUser.delete();
            // findUser() remembered the deleted user: no user is current until one is added or chosen.
            user = null;
        }
    }
    
    /**
     * Names are sorted in String natural order, which is case-sensitive: "Zoe" sorts before
     * "adam".
     */
    public synchronized List listUserNames() {
        List names = new ArrayList();
        UserDao userDao = database.getUserDao();
        List<User> users = userDao.loadAll();
        for (User u : users) {
            names.add(u.getName());
        }
        Collections.sort(names);
        return names;
    }
    
    /**
     * A null period is ignored; otherwise its word results, then its words, then the period itself
     * are deleted.
     */
    public synchronized void deletePeriod(Period period) {
        if (period != null) {
            for (Word w : period.getWords()) {
                Word.buildResultsDeleteQuery(database, w.getId()).executeDeleteWithoutDetachingEntities();
            }
            Period.buildWordsDeleteQuery(database, period.getId()).executeDeleteWithoutDetachingEntities();
            period.delete();
        }
    }
    
    public synchronized Database getDatabase() {
        return database;
    }

    public synchronized User getUser() {
        return user;
    }

    /**
     * The field keeps the closed database afterwards.
     */
    public synchronized void closeDatabase() {
        database.close();
    }
}
