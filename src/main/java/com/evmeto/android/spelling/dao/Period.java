/*
 * Holds one period record with a score, seconds and a date for a user's year, term and week, and
 * resolves its words through the session. An entity must be attached via attachSession before
 * getWords, update or delete, each of which throws DaoException when detached. The static helpers
 * build queries through a Database instance. findPeriod looks up the single period for a user,
 * year, term and week, and buildWordsDeleteQuery prepares a delete of a period's words that the
 * caller then executes.
 */
package com.evmeto.android.spelling.dao;

import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class Period {

    /**
     * Null until stored; getWords dereferences it, so calling getWords while the id is null throws
     * NullPointerException.
     */
    private Long id;
    private long userId;
    private int year;
    private int term;
    private int week;
    private int score;
    private int seconds;
    private java.util.Date date;

    /** Used to resolve relations */
    private DaoSession daoSession;
    
    /** Used for active entity operations. */
    private PeriodDao periodDao;
    
    /**
     * Cached result of getWords; null means the words are not yet loaded or were cleared by
     * resetWords.
     */
    private List words;

    public Period() {
    }

    public Period(Long id, long userId, int year, int term, int week, int score, int seconds, java.util.Date date) {
        this.id = id;
        this.userId = userId;
        this.year = year;
        this.term = term;
        this.week = week;
        this.score = score;
        this.seconds = seconds;
        this.date = date;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void attachSession(DaoSession daoSession) {
    	this.daoSession = daoSession;
        periodDao = daoSession == null ? null : daoSession.getPeriodDao();
    }
    
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getTerm() {
        return term;
    }

    public void setTerm(int term) {
        this.term = term;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public java.util.Date getDate() {
        return date;
    }

    public void setDate(java.util.Date date) {
        this.date = date;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public synchronized List<Word> getWords() {
		// The list is fetched once through WordDao.queryWordsByPeriod with this period's id and
		// then reused, so words saved later stay invisible here until resetWords clears the cache.
		// synchronized keeps two threads from loading it twice.
		if (words == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			words = daoSession.getWordDao().queryWordsByPeriod(id.longValue());
		}
		return words;
	}

	public synchronized void resetWords() {
		words = null;
	}
    
    /**
     * Update entity using DAO using primary key definition.
     * 
     */
    public void update() {
        if (periodDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        periodDao.update(this);
    }

    /**
     * Delete entity using DAO using primary key definition.
     * 
     */
    public void delete() {
        if (periodDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        periodDao.delete(this);
    }
    
    public static Period findPeriod(
    		Database database, long userId, int year, int term, int week) {
    
    	// Each where call adds an AND condition, so all four fields must match.
    	QueryBuilder queryBuilder = database.getPeriodDao().queryBuilder();
    	queryBuilder.where(PeriodDao.Properties.UserId.eq(userId));
    	queryBuilder.where(PeriodDao.Properties.Year.eq(year));
    	queryBuilder.where(PeriodDao.Properties.Term.eq(term));
    	queryBuilder.where(PeriodDao.Properties.Week.eq(week));
    	// unique returns null when nothing matches and throws DaoException when more than one row
    	// matches, so duplicate rows for the same user, year, term and week break this lookup.
    	return (Period) queryBuilder.unique();
    }
    
    /**
     * Builds a delete query for all words of the period; the caller runs it.
     */
    public static DeleteQuery buildWordsDeleteQuery(Database database, long periodId) {
    	QueryBuilder queryBuilder = database.getWordDao().queryBuilder();
    	queryBuilder.where(WordDao.Properties.PeriodId.eq(periodId));
    	return queryBuilder.buildDelete();
    }

	@Override
	public String toString() {
		return "Period [id=" + id + ", userId=" + userId + ", year=" + year
				+ ", term=" + term + ", week=" + week + ", score=" + score
				+ ", seconds=" + seconds + "]";
	}

}
