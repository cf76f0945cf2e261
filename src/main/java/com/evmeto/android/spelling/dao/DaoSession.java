/*
 * Builds one greenDAO session over a SQLite database, holding a DAO for each of seven entity
 * tables. For each DAO the constructor copies its config from the shared map and applies the
 * session's identity-scope type to that copy. It then creates the DAO with the copy and this
 * session, and registers the DAO under its entity class so the base session's generic calls can
 * route an entity object to its DAO. The getters hand out these same DAO instances for the
 * session's lifetime.
 */
package com.evmeto.android.spelling.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

	private final DaoConfig versionDaoConfig;
	private final DaoConfig localeDaoConfig;
	private final DaoConfig dateDaoConfig;
	private final DaoConfig userDaoConfig;
	private final DaoConfig periodDaoConfig;
	private final DaoConfig wordDaoConfig;
	private final DaoConfig resultDaoConfig;

	private final VersionDao versionDao;
	private final LocaleDao localeDao;
	private final DateDao dateDao;
	private final UserDao userDao;
	private final PeriodDao periodDao;
	private final WordDao wordDao;
	private final ResultDao resultDao;

	public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map daoConfigMap) {
		super(db);

		// Each config is taken from the shared map and then passed through its own clone() before use,
		// so the per-session type set next is applied to this session's copy. A DAO class missing
		// from the map makes the lookup null and the constructor fails here.
		versionDaoConfig = ((DaoConfig) daoConfigMap.get(VersionDao.class)).clone();
		versionDaoConfig.initIdentityScope(type);

		localeDaoConfig = ((DaoConfig) daoConfigMap.get(LocaleDao.class)).clone();
		localeDaoConfig.initIdentityScope(type);

		dateDaoConfig = ((DaoConfig) daoConfigMap.get(DateDao.class)).clone();
		dateDaoConfig.initIdentityScope(type);

		userDaoConfig = ((DaoConfig) daoConfigMap.get(UserDao.class)).clone();
		userDaoConfig.initIdentityScope(type);

		periodDaoConfig = ((DaoConfig) daoConfigMap.get(PeriodDao.class)).clone();
		periodDaoConfig.initIdentityScope(type);

		wordDaoConfig = ((DaoConfig) daoConfigMap.get(WordDao.class)).clone();
		wordDaoConfig.initIdentityScope(type);

		resultDaoConfig = ((DaoConfig) daoConfigMap.get(ResultDao.class)).clone();
		resultDaoConfig.initIdentityScope(type);

		// DAOs are created only after every config has its identity scope set, because each DAO
		// takes its config at construction. Passing this lets each DAO attach the entities it
		// handles to this session.
		versionDao = new VersionDao(versionDaoConfig, this);
		localeDao = new LocaleDao(localeDaoConfig, this);
		dateDao = new DateDao(dateDaoConfig, this);
		userDao = new UserDao(userDaoConfig, this);
		periodDao = new PeriodDao(periodDaoConfig, this);
		wordDao = new WordDao(wordDaoConfig, this);
		resultDao = new ResultDao(resultDaoConfig, this);

		// Date and Locale here resolve to this package's entity classes, not the java.util ones,
		// because neither java.util type is imported.
		registerDao(Version.class, versionDao);
		registerDao(Locale.class, localeDao);
		registerDao(Date.class, dateDao);
		registerDao(User.class, userDao);
		registerDao(Period.class, periodDao);
		registerDao(Word.class, wordDao);
		registerDao(Result.class, resultDao);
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
