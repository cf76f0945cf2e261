/*
 * Holds one process-wide SQLite connection and DAO session behind a lazily built singleton. init
 * must run first to store the context and drop flags in static fields, because getInstance reads
 * them when it first constructs the instance; later init calls do not affect an instance that
 * already exists. The constructor opens the database through DatabaseUpgrader, which may drop and
 * recreate tables according to the flags, then keeps the session's DAOs for the getters. close
 * shuts the connection and clears the singleton, so the next getInstance opens a fresh one.
 */
package com.evmeto.android.spelling.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Database {

	protected static Context context;
	protected static boolean dropOnUpgrade = false;
	protected static boolean dropOnOpen = false;
	
	protected static String databaseName = "SpellMeDatabase";

	protected static Database instance;
	
	private SQLiteDatabase database;
	private DaoMaster daoMaster;
	private DaoSession daoSession;

	private DateDao dateDao;
	private LocaleDao localeDao;
	private PeriodDao periodDao;
	private ResultDao resultDao;
	private UserDao userDao;
	private VersionDao versionDao;
	private WordDao wordDao;
	
	protected Database(Context context, boolean dropOnUpgrade, boolean dropOnOpen) {
		database = (new DatabaseUpgrader(context, "spelling-db", null, dropOnUpgrade, dropOnOpen)).getWritableDatabase();
		daoMaster = new DaoMaster(database);
		daoSession = daoMaster.newSession();
		
		dateDao = daoSession.getDateDao();
		localeDao = daoSession.getLocaleDao();
		periodDao = daoSession.getPeriodDao();
		resultDao = daoSession.getResultDao();
		userDao = daoSession.getUserDao();
		versionDao = daoSession.getVersionDao();
		wordDao = daoSession.getWordDao();
	}

	synchronized public static void init(Context context, boolean dropOnUpgrade, boolean dropOnOpen) {
		Database.context = context;
		Database.dropOnUpgrade = dropOnUpgrade;
		Database.dropOnOpen = dropOnOpen;
	}

	synchronized public static Database getInstance() {
		if (instance == null) {
			instance = new Database(Database.context, Database.dropOnUpgrade, Database.dropOnOpen);
		}
		return instance;
	}
	
	public PeriodDao getPeriodDao() {
		return periodDao;
	}

	public ResultDao getResultDao() {
		return resultDao;
	}

	public UserDao getUserDao() {
		return userDao;
	}

	public WordDao getWordDao() {
		return wordDao;
	}
	
	public void close() {
		database.close();
		instance = null;
	}
	
}
