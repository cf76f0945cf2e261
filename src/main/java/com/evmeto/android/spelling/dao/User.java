/*
 * Holds one user row and, once attached to a session, gives access to that user's periods and lets
 * the user delete or update itself. attach stores the session and the user DAO looked up from it,
 * and getPeriods, delete and update each throw DaoException when the reference they need is
 * missing. The static buildPeriodsDeleteQuery returns a delete query for one user's periods
 * without running it.
 */
package com.evmeto.android.spelling.dao;

import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class User {

    /**
     * Null until UserDao stores the row; getPeriods needs it set.
     */
    private Long id;
    private long localeId;
    /**
     * UserDao binds name without a null check, so it must be set before saving, as must created.
     */
    private String name;
    private int startYear;
    private String email;
    private java.util.Date created;

    /** Used to resolve relations */
    private DaoSession daoSession;

    /** Used for active entity operations. */
    private UserDao userDao;

    public User() {
    }

    public User(Long id, long localeId, String name, int startYear, String email, java.util.Date created) {
        this.id = id;
        this.localeId = localeId;
        this.name = name;
        this.startYear = startYear;
        this.email = email;
        this.created = created;
    }

    /** Attaches this entity to a DAO session. */
    public void attach(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears both references, so later delete, update or getPeriods calls
        // throw.
        userDao = daoSession != null ? daoSession.getUserDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getLocaleId() {
        return localeId;
    }

    public void setLocaleId(long localeId) {
        this.localeId = localeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStartYear() {
        return startYear;
    }

    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public java.util.Date getCreated() {
        return created;
    }

    public void setCreated(java.util.Date created) {
        this.created = created;
    }

    /** Periods of this user, loaded on first access and cached. */
    public synchronized List<Period> getPeriods() {
        if(periodsCache == null) {
            if(daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            periodsCache = daoSession.getPeriodDao().findByUserId(id.longValue());
        }
        return periodsCache;
    }

    /**
     * Null until getPeriods loads it.
     */
    private List periodsCache;

    /** Deletes this entity. The entity must be attached to a DAO session. */
    public void delete() {
        if(userDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        // Uses the DAO set by attach, so the session that loaded or stored this user performs the
        // delete.
        userDao.delete(this);
    }

    /** Updates this entity. The entity must be attached to a DAO session. */
    public void update() {
        if(userDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        userDao.update(this);
    }

    public static DeleteQuery buildPeriodsDeleteQuery(Database database, long userId) {
        // Takes the period DAO from the given database object rather than from this entity's
        // session, so it works for a detached user too.
        QueryBuilder queryBuilder = database.getPeriodDao().queryBuilder();
        queryBuilder.where(PeriodDao.Properties.UserId.eq(Long.valueOf(userId)));
        // Builds a delete query of this user's periods without running it.
        return queryBuilder.buildDelete();
    }

	@Override
	public String toString() {
		// Dates are printed via Date.toString.
		return "User [id=" + id + ", localeId=" + localeId + ", name=" + name
				+ ", startYear=" + startYear + ", email=" + email
				+ ", created=" + created + "]";
	}
}
