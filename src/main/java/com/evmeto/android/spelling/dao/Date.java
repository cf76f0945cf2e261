/*
 * Holds one row of the DATES table, which DateDao reads and writes column by column. Besides plain
 * getters and setters it keeps the session it was loaded through, set by attachSession.
 */
package com.evmeto.android.spelling.dao;

/**
 * java.util.Date is written out in full throughout, because this class's own name shadows it
 * within the package.
 */
public class Date {

    /**
     * Null until the row is inserted; DateDao then copies the SQLite row id into it.
     */
    private Long id;
    private long localeId;
    private int year;
    private int term;
    private int weeks;
    /**
     * start and end must be non-null when saved, because DateDao stores each as milliseconds since
     * the epoch; a value 1500 ms past the epoch is stored as 1500.
     */
    private java.util.Date start;
    private java.util.Date end;
    
    private DaoSession daoSession;
    private DateDao dateDao;

    public Date() {
    }

    public Date(Long id, long localeId, int year, int term, int weeks, java.util.Date start, java.util.Date end) {
        this.id = id;
        this.localeId = localeId;
        this.year = year;
        this.term = term;
        this.weeks = weeks;
        this.start = start;
        this.end = end;
    }

    public void attachSession(DaoSession daoSession) {
    	this.daoSession = daoSession;
    	this.dateDao = daoSession == null ? null : daoSession.getDateDao();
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

    public int getWeeks() {
        return weeks;
    }

    public void setWeeks(int weeks) {
        this.weeks = weeks;
    }

    public java.util.Date getStart() {
        return start;
    }

    public void setStart(java.util.Date start) {
        this.start = start;
    }

    public java.util.Date getEnd() {
        return end;
    }

    public void setEnd(java.util.Date end) {
        this.end = end;
    }

	@Override
	public String toString() {
		return "Date [id=" + id + ", localeId=" + localeId + ", year=" + year
				+ ", term=" + term + ", weeks=" + weeks + ", start=" + start
				+ ", end=" + end + "]";
	}

}
