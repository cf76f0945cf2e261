package com.evmeto.android.spelling.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of schema version 1: registers the seven DAO classes and creates or drops all tables.
 */
public class DaoMaster extends AbstractDaoMaster {

	public static final int SCHEMA_VERSION = 1;

	/** Creates the tables of all seven entities. */
	public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
		VersionDao.createTable(db, ifNotExists);
		LocaleDao.createTable(db, ifNotExists);
		DateDao.createTable(db, ifNotExists);
		UserDao.createTable(db, ifNotExists);
		PeriodDao.createTable(db, ifNotExists);
		WordDao.createTable(db, ifNotExists);
		ResultDao.createTable(db, ifNotExists);
	}

	/** Drops the tables of all seven entities. */
	public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
		VersionDao.dropTable(db, ifExists);
		LocaleDao.dropTable(db, ifExists);
		DateDao.dropTable(db, ifExists);
		UserDao.dropTable(db, ifExists);
		PeriodDao.dropTable(db, ifExists);
		WordDao.dropTable(db, ifExists);
		ResultDao.dropTable(db, ifExists);
	}

	public DaoMaster(SQLiteDatabase db) {
		super(db, SCHEMA_VERSION);
		// The DAOs extend the raw AbstractDao, so their classes are passed raw.
		registerDaoClass((Class) VersionDao.class);
		registerDaoClass((Class) LocaleDao.class);
		registerDaoClass((Class) DateDao.class);
		registerDaoClass((Class) UserDao.class);
		registerDaoClass((Class) PeriodDao.class);
		registerDaoClass((Class) WordDao.class);
		registerDaoClass((Class) ResultDao.class);
	}

	public DaoSession newSession() {
		return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}

	public DaoSession newSession(IdentityScopeType type) {
		return new DaoSession(db, type, daoConfigMap);
	}

}
