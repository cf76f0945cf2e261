package com.evmeto.android.spelling.dao;

import android.database.sqlite.SQLiteDatabase;

import b.a.a.c;
import b.a.a.e;
import b.a.a.m;

import java.util.Map;

/**
 * Holds one DAO per entity, all bound to the same database, and registers each under its entity
 * class so the base session can route generic entity calls to it.
 */
public class DaoSession extends c {

	private final e versionDaoConfig;
	private final e localeDaoConfig;
	private final e dateDaoConfig;
	private final e userDaoConfig;
	private final e periodDaoConfig;
	private final e wordDaoConfig;
	private final e resultDaoConfig;

	private final VersionDao versionDao;
	private final LocaleDao localeDao;
	private final DateDao dateDao;
	private final UserDao userDao;
	private final PeriodDao periodDao;
	private final WordDao wordDao;
	private final ResultDao resultDao;

	public DaoSession(SQLiteDatabase db, m type, Map daoConfigMap) {
		super(db);

		// Each config is taken from the shared map and then passed through its own a() before use,
		// so the per-session type set next is applied to this session's copy. A DAO class missing
		// from the map makes the lookup null and the constructor fails here.
		versionDaoConfig = ((e) daoConfigMap.get(VersionDao.class)).a();
		versionDaoConfig.a(type);

		localeDaoConfig = ((e) daoConfigMap.get(LocaleDao.class)).a();
		localeDaoConfig.a(type);

		dateDaoConfig = ((e) daoConfigMap.get(DateDao.class)).a();
		dateDaoConfig.a(type);

		userDaoConfig = ((e) daoConfigMap.get(UserDao.class)).a();
		userDaoConfig.a(type);

		periodDaoConfig = ((e) daoConfigMap.get(PeriodDao.class)).a();
		periodDaoConfig.a(type);

		wordDaoConfig = ((e) daoConfigMap.get(WordDao.class)).a();
		wordDaoConfig.a(type);

		resultDaoConfig = ((e) daoConfigMap.get(ResultDao.class)).a();
		resultDaoConfig.a(type);

		// The DAOs are built only after every config has had the type applied, so each DAO starts
		// from its finished config.
		versionDao = new VersionDao(versionDaoConfig, this);
		localeDao = new LocaleDao(localeDaoConfig, this);
		dateDao = new DateDao(dateDaoConfig, this);
		userDao = new UserDao(userDaoConfig, this);
		periodDao = new PeriodDao(periodDaoConfig, this);
		wordDao = new WordDao(wordDaoConfig, this);
		resultDao = new ResultDao(resultDaoConfig, this);

		// Registration maps entity classes to DAOs; Date and Locale here are this package's entity
		// classes, not the java.util ones.
		a(Version.class, versionDao);
		a(Locale.class, localeDao);
		a(Date.class, dateDao);
		a(User.class, userDao);
		a(Period.class, periodDao);
		a(Word.class, wordDao);
		a(Result.class, resultDao);
	}

	public VersionDao getVersionDao() {
		return versionDao;
	}

	public LocaleDao getLocaleDao() {
		return localeDao;
	}

	public DateDao getDateDao() {
		return dateDao;
	}

	public UserDao getUserDao() {
		return userDao;
	}

	public PeriodDao getPeriodDao() {
		return periodDao;
	}

	public WordDao getWordDao() {
		return wordDao;
	}

	public ResultDao getResultDao() {
		return resultDao;
	}

}
