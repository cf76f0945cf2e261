/*
 * Holds one result row: its id, the word id it belongs to, its spelling text, the isCorrect and
 * hasTestPicure flags and its creation time. ResultDao fills it through the constructor or setters
 * and, after loading, calls attach, which keeps the session and looks up the result DAO from it.
 */
package com.evmeto.android.spelling.dao;

public class Result {

    /**
     * Stays null until ResultDao stores the row and sets it from the new row id.
     */
    private Long id;
    private long wordId;
    private String spelling;
    private boolean isCorrect;
    private boolean hasTestPicure;
    /**
     * ResultDao needs this to be non-null when saving, since the CREATED column is NOT NULL.
     */
    private java.util.Date created;

    private DaoSession daoSession;

    private ResultDao resultDao;

    public Result() {
    }

    public Result(Long id, long wordId, String spelling, boolean isCorrect, boolean hasTestPicure, java.util.Date created) {
        this.id = id;
        this.wordId = wordId;
        this.spelling = spelling;
        this.isCorrect = isCorrect;
        this.hasTestPicure = hasTestPicure;
        this.created = created;
    }

    /** Attaches this entity to a DAO session. */
    public void attach(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears both fields and leaves the entity detached.
        resultDao = daoSession != null ? daoSession.getResultDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getWordId() {
        return wordId;
    }

    public void setWordId(long wordId) {
        this.wordId = wordId;
    }

    public String getSpelling() {
        return spelling;
    }

    public void setSpelling(String spelling) {
        this.spelling = spelling;
    }

    public boolean getIsCorrect() {
        return isCorrect;
    }

    public void setIsCorrect(boolean isCorrect) {
        this.isCorrect = isCorrect;
    }

    public boolean getHasTestPicure() {
        return hasTestPicure;
    }

    public void setHasTestPicure(boolean hasTestPicure) {
        this.hasTestPicure = hasTestPicure;
    }

    public java.util.Date getCreated() {
        return created;
    }

    public void setCreated(java.util.Date created) {
        this.created = created;
    }

	@Override
	public String toString() {
		// The date is printed with Date.toString, so the text depends on the default time zone.
		return "Result [id=" + id + ", wordId=" + wordId + ", spelling="
				+ spelling + ", isCorrect=" + isCorrect + ", hasTestPicure="
				+ hasTestPicure + ", created=" + created + "]";
	}
    
}
