/*
 * Holds one row of the WORDS table as a greenDAO entity: the word text, a mistakes string, flags
 * for whether the word, sentence and definition were recorded, and a creation date. WordDao builds
 * instances from cursors and calls setDaoSession when it attaches them. That session lets
 * getPeriod and getResults load related rows lazily, and lets update and delete write back through
 * the same DAO. An instance made with a constructor has no session until it is attached, and until
 * then the relation getters, update and delete throw DaoException. reset reuses an entity for a
 * new word by clearing its recorded state and its cached results list.
 */
package com.evmeto.android.spelling.dao;

import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class Word {

	private Long id;
	private long periodId;
	private String word;
	private String mistakes;
	private boolean wasCorrectOnce;
	private boolean isWordRecorded;
	private String sentence;
	private boolean isSentenceRecorded;
	private String definition;
	private boolean isDefinitionRecorded;
	private java.util.Date created;

	/**
	 * Both stay null until setDaoSession runs; every method here that touches the database checks
	 * one of them first and throws if it is missing.
	 */
	private DaoSession daoSession;
	private WordDao myDao;

	/**
	 * period caches the loaded Period, and periodResolvedKey records the periodId it was loaded
	 * for, so changing periodId makes the next getPeriod reload.
	 */
	private Period period;
	private Long periodResolvedKey;

	// KEEP METHODS - put your custom methods here
	// Constructor

	public Word(final Long id, final long periodId, final String word, final String mistakes, final boolean wasCorrectOnce, final boolean isWordRecorded, final String sentence, final boolean isSentenceRecorded, final String definition, final boolean isDefinitionRecorded, final java.util.Date created) {
		this.id = id;
		this.periodId = periodId;
		this.word = word;
		this.mistakes = mistakes;
		this.wasCorrectOnce = wasCorrectOnce;
		this.isWordRecorded = isWordRecorded;
		this.sentence = sentence;
		this.isSentenceRecorded = isSentenceRecorded;
		this.definition = definition;
		this.isDefinitionRecorded = isDefinitionRecorded;
		this.created = created;
	}

	// Query

	public static DeleteQuery buildResultsDeleteQuery(final Database database, final long wordId) {
		// Builds a delete query over results whose word id equals wordId; it is returned for
		// the caller to run.
		QueryBuilder query = database.getResultDao().queryBuilder();
		query.where(ResultDao.Properties.WordId.eq(wordId));
		return query.buildDelete();
	}

	// Helpers
	
	public void reset(String newWord) {
		// Mistakes is seeded with the new word rather than emptied, which keeps it non-null as the
		// NOT NULL MISTAKES column needs. The last step calls getResults, so reset throws
		// DaoException on a detached entity whose results were never loaded. Nothing in this
		// method calls update.
		setWord(newWord);
		setMistakes(newWord);
		setWordRecorded(false);
		setWasCorrectOnce(false);
		setDefinitionRecorded(false);
		setDefinition(null);
		setSentenceRecorded(false);
		setSentence(null);
		
		// Clear Results
		getResults().clear();
	}

	@Override
	public String toString() {
		return "Word [id=" + id + ", periodId=" + periodId + ", word=" + word + ", mistakes=" + mistakes + ", isWordRecorded=" + isWordRecorded + ", sentence=" + sentence + ", isSentenceRecorded=" + isSentenceRecorded + ", definition=" + definition + ", isDefinitionRecorded=" + isDefinitionRecorded + ", created=" + created + "]";
	}
	// KEEP METHODS END

	public Word() {}

	/**
	 * Passing null detaches the entity: myDao becomes null too, so update and delete throw
	 * afterwards.
	 */
	public void setDaoSession(final DaoSession daoSession) {
		this.daoSession = daoSession;
		this.myDao = daoSession != null ? daoSession.getWordDao() : null;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public long getPeriodId() {
		return this.periodId;
	}

	public void setPeriodId(long periodId) {
		this.periodId = periodId;
	}

	/** Not-null value. */
	public String getWord() {
		return this.word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	/** Not-null value. */
	public String getMistakes() {
		return this.mistakes;
	}

	public void setMistakes(String mistakes) {
		this.mistakes = mistakes;
	}

	public boolean getWasCorrectOnce() {
		return this.wasCorrectOnce;
	}

	public void setWasCorrectOnce(boolean wasCorrectOnce) {
		this.wasCorrectOnce = wasCorrectOnce;
	}

	public boolean isWordRecorded() {
		return this.isWordRecorded;
	}

	public void setWordRecorded(boolean isWordRecorded) {
		this.isWordRecorded = isWordRecorded;
	}

	public String getSentence() {
		return this.sentence;
	}

	public void setSentence(String sentence) {
		this.sentence = sentence;
	}

	public boolean isSentenceRecorded() {
		return this.isSentenceRecorded;
	}

	public void setSentenceRecorded(boolean isSentenceRecorded) {
		this.isSentenceRecorded = isSentenceRecorded;
	}

	public String getDefinition() {
		return this.definition;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
	}

	public boolean isDefinitionRecorded() {
		return this.isDefinitionRecorded;
	}

	public void setDefinitionRecorded(boolean isDefinitionRecorded) {
		this.isDefinitionRecorded = isDefinitionRecorded;
	}

	/** Not-null value. */
	public java.util.Date getCreated() {
		return this.created;
	}

	public void setCreated(java.util.Date created) {
		this.created = created;
	}

	/** To-one relationship, resolved on first access. */
	public Period getPeriod() {
		// Loads when nothing was loaded yet or periodId changed since the last load; e.g. after
		// setPeriodId(7) with a cached key of 3, the next call loads period 7 and stores 7 as the
		// key.
		if (this.periodResolvedKey == null || !this.periodResolvedKey.equals(this.periodId)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}

			PeriodDao targetDao = daoSession.getPeriodDao();
			Period periodNew = (Period) targetDao.load(this.periodId);
			this.period = periodNew;
			this.periodResolvedKey = this.periodId;
		}
		return this.period;
	}

	/** To-many relationship, resolved on first access. */
	public synchronized List getResults() {
		// Unlike getPeriod, this list is loaded once and kept, even if the id changes later;
		// synchronized so two threads cannot both load and replace it.
		if (results == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}

			ResultDao targetDao = daoSession.getResultDao();
			List resultsNew = targetDao.findByWordId(this.id);
			this.results = resultsNew;
		}

		return this.results;
	}
	/**
	 * Null until the first getResults call fills it.
	 */
	private List results;

	/** Updates this entity through its DAO. Entity must be attached to a DAO session. */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}

		this.myDao.update(this);
	}

	/** Deletes this entity through its DAO. Entity must be attached to a DAO session. */
	public void delete() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}

		this.myDao.delete(this);
	}
}
