package com.evmeto.android.spelling.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * A SQLite database helper class used to create or upgrade the application database as the database version changes.
 * 
 * <p>No migration is applied when upgrading: the tables are either dropped and recreated, or left as they are.</p>
 */
public class DatabaseUpgrader extends SQLiteOpenHelper {

	protected static String logTag = "DatabaseUpgrader";

	private boolean dropAllOnOpen = false;
	private boolean dropOnUpgrade = false;

	/**
	 * Initialize database helper
	 * 
	 * @param context application or activity context
	 * @param name name of database to create/upgrade
	 * @param factory database cursor factory
	 * @param dropOnUpgrade drop and recreate the tables when the database is upgraded?
	 * @param dropOnOpen drop and recreate the tables when the database is opened?
	 */
	public DatabaseUpgrader(Context context, String name, CursorFactory factory, boolean dropOnUpgrade, boolean dropOnOpen) {
		// The schema version is fixed at 1, so onUpgrade runs only when an existing file holds a
		// different version number.
		super(context, name, factory, DaoMaster.SCHEMA_VERSION);
		this.dropOnUpgrade = dropOnUpgrade;
		this.dropAllOnOpen = dropOnOpen;
	}

	/**
	 * Does nothing.
	 * 
	 * @param database database
	 */
	 public static void prepareDatabase(Database database) {
	}

	/**
	 * Create the tables of the database schema.
	 * 
	 * @param database database
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {
		Log.i(logTag, "Creating tables for database spelling-db version 1");
		// Tables are created without IF NOT EXISTS, so this relies on the helper calling it only
		// for a fresh database.
		DaoMaster.createAllTables(database, false);
	}

	/**
	 * Migrate the tables contained in a database from one version to another.
	 * 
	 * <p>If dropping on upgrade is enabled, all tables are dropped and recreated; otherwise an error is logged.</p>
	 * 
	 * @param database database
	 * @param oldVersion version to upgrade from
	 * @param newVersion version to upgrade to
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		Log.i(logTag, "Upgrading tables for database spelling-db from version " + oldVersion + " to version" + newVersion);
		if (this.dropOnUpgrade) {
			Log.w(logTag, "Dropping tables for database spelling-db version " + oldVersion + " and recreating at version " + newVersion);
			// Dropping and recreating loses every stored row; the IF EXISTS / IF NOT EXISTS forms
			// let this run against a partly built schema.
			DaoMaster.dropAllTables(database, true);
			DaoMaster.createAllTables(database, true);
		} else {
			// The old tables are left untouched, so the schema may not match what the DAOs expect
			// after this branch.
			Log.e(logTag, "No upgrade path is available for database spelling-db from version " + oldVersion + " to version" + newVersion);
		}
	}

	/**
	 * Drop and recreate all tables when dropping on open is enabled.
	 * 
	 * @param database database
	 */
	@Override
	public void onOpen(SQLiteDatabase database) {
		Log.i(logTag, "Opening tables for database spelling-db version 1");
		// When enabled, every open wipes all data, including right after onCreate on a fresh
		// install.
		if (this.dropAllOnOpen) {
			Log.w(logTag, "Dropping all tables for database spelling-db and recreating at version 1");
			DaoMaster.dropAllTables(database, true);
			DaoMaster.createAllTables(database, true);
		}
	}
}
