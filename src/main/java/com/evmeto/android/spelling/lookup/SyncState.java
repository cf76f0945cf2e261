package com.evmeto.android.spelling.lookup;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.evmeto.android.spelling.SpellingSettings;
import com.evmeto.android.spelling.dao.Database;
import com.evmeto.android.spelling.dao.Period;
import com.evmeto.android.spelling.dao.User;
import com.evmeto.android.spelling.dao.Word;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SyncState {

    private SpellingSettings config;
    
    /**
     * Styled labels for the period levels.
     * <p>Contains 3 levels of information:
     * <ol>
     * <li>List of all year labels defined by settings</li>
     * <li>List of each term label defined by settings</li>
     * <li>List of each week label defined by settings</li>
     * </ol>
     */
    private List<SpannableStringBuilder> yearLabels = 
            new ArrayList<SpannableStringBuilder>();
    /**
     * Term labels for the selected year only, rebuilt by refreshTerms().
     */
    private List<SpannableStringBuilder> termLabels = 
            new ArrayList<SpannableStringBuilder>();
    /**
     * Week labels for the selected term only, rebuilt by refreshWeeks().
     */
    private List<SpannableStringBuilder> weekLabels = 
            new ArrayList<SpannableStringBuilder>();
    
    /**
     * The currently selected week period of words.  Updated in a call to 
     * {@link #moveTo(int, int, int, boolean)}
     */
    private Period period = null;
    
    /**
     * Actual synchronization structure for year -> term -> week -> 
     * period/words.
     */
    private List<YearSync> years = new ArrayList<YearSync>();
    
    /**
     * A compact view of a time period encoded as:
     * <pre><code>
     * yyyy | tt | ww
     * lowest 8 bits representing week number
     * next 8 bits representing term
     * remaining bits representing year
     * </code></pre>
     */
    private List<Integer> syncedSlots = new ArrayList<Integer>();
    
    private int yearIndex;
    private int termIndex;
    private int weekIndex;
    
    /**
     * Index of which spelling word is focused from the current week.
     */
    private int wordIndex;
    
    /**
     * Create a list flattening 3 levels of spelling period information.
     * @param config The source of all string values for labels
     */
    public SyncState(SpellingSettings config) {
        this.config = config;
    }
    
    /**
     * Build the year/term/week structure from the spelling period data of the
     * given user and move to the year, term and week stored in the settings.
     * @param database Accessor of the underlying database
     * @param user The currently selected user
     * @see #moveTo(int, int, int, boolean)
     */
    public synchronized void initialize(Database database, User user) {
        int numYears = config.getSpellingListCount();
        int numTerms = config.getTermCount();
        int numWeeks = config.getWeekCount();
        // The upper bounds in this message are exclusive.
        Log.i("TestStore", String.format("inititalize(...): 0-%d, 0-%d, 0-%d", 
                numYears, numTerms, numWeeks));

        // Slots are visited in ascending year, term, week order, so syncedSlots is built already
        // sorted.
        for (int y = 0; y < numYears; y++) {
            for (int t = 0; t < numTerms; t++) {
                for (int w = 0; w < numWeeks; w++) {
                    updateSlot(
                            y,
                            t,
                            w,
                            Period.findPeriod(database, user.getId(), y, t, w));
                }
            }
        }
        // Built here as well as in refreshYears(), which the forced move below runs again.
        yearLabels.clear();
        for (int i = 0; i < years.size(); i++) {
            yearLabels.add(
                    styledText(config.getSpellingListName(i), 
                            years.get(i).hasContent()));
        }
        
        // Validate and enforce years/terms/weeks are within range
        if (config.getListYear() >= config.getSpellingListCount()) {
            config.setListYear(0);
        }
        if (config.getListTerm() >= config.getTermCount()) {
            config.setListTerm(0);
        }
        if (config.getListWeek() >= config.getWeekCount()) {
            config.setListWeek(0);
        }
        // Forced, so the labels and period are rebuilt even when the stored year, term and week
        // equal the current indexes (0 on a fresh instance, or the previous user's).
        moveTo(config.getListYear(), config.getListTerm(), config.getListWeek(), 
                true);
    }
    
    public synchronized void updateSlot(int y, int t, int w, Period period) {
        // A new year must be added at index years.size(); jumping ahead throws
        // IndexOutOfBoundsException.
        if (y < years.size()) {
            years.get(y).update(t, w, period);
        } else {
            years.add(y, new YearSync(this, t, w, period));
        }
        // Only periods that have words count as synced; each slot is listed once.
        if (period != null && !period.getWords().isEmpty() && !syncedSlots.contains(encodeSlot(y, t, w))) {
            syncedSlots.add(encodeSlot(y, t, w));
        }
    }

    public synchronized void clearSlot(int y, int t, int w) {
        if (y < years.size()) {
            years.get(y).clearWeek(t, w);
        }
        // A slot is listed at most once; remove(Integer) matches by value rather than by
        // position.
        syncedSlots.remove(Integer.valueOf(encodeSlot(y, t, w)));
    }
    
    /**
     * Call after adding slots out of order; previous/next slot searches need ascending order.
     */
    public synchronized void sortSlots() {
        Collections.sort(syncedSlots);
    }
    
    public synchronized void setWordIndex(int wordIndex) {
        this.wordIndex = wordIndex;
    }
    
    public synchronized Word getCurrentWord() {
        // Throws when the week has no items, since period is then null.
        return period.getWords().get(wordIndex);
    }
    
    public synchronized boolean previousWord() {
        if (wordIndex > 0) {
            --wordIndex;
            return true;
        }
        return false;
    }
    
    public synchronized boolean nextWord() {
        // Throws when period is null.
        if (wordIndex < period.getWords().size() - 1) {
            ++wordIndex;
            return true;
        }
        return false;
    }
    
    /**
     * Update to focus on a particular year's term and week.  Determines whether
     * this is the same year or a different year and rebuilds the affected
     * labels.
     * 
     * <pre>
     * if changed years:
     *     populate terms spinner
     * if changed terms:
     *     populate weeks spinner
     * if changed weeks or year or term:
     *     populate word list
     * </pre>
     * 
     * @param y Index of the year / list of words / spelling list
     * @param t Index of the term
     * @param w Index of the week
     * @param forceRefresh Rebuild all levels even if the year is unchanged
     */
    public void moveTo(int y, int t, int w, boolean forceRefresh) {
        // Locks on this, as the synchronized methods do, so no other thread changes the state
        // while it moves.
        synchronized (this) {
            // A year change or forced refresh rebuilds every level; each later check handles only
            // the topmost changed level.
            if (forceRefresh || this.yearIndex != y) {
                this.yearIndex = y;
                this.termIndex = t;
                this.weekIndex = w;
                refreshYears();
                return;
            } 
            
            if (this.termIndex != t) {
                this.termIndex = t;
                this.weekIndex = w;
                refreshTerms();
                return;
            }
            
            if (this.weekIndex != w) {
                this.weekIndex = w;
                refreshWeeks();
                return;
            }
        }
    }

    public synchronized boolean previousSyncedSlot() {
        if (syncedSlots.isEmpty()) return false;
        final int currentSlot = encodeSlot(yearIndex, termIndex, weekIndex);
        // Scans from the end so the first smaller slot is the nearest earlier one in sorted order.
        for (int i = syncedSlots.size() - 1; i >=0; i--) {
            int slot = syncedSlots.get(i);
            if (slot < currentSlot) {
                // Every synced slot has content, so moving there always selects a period.
                moveTo(yearOf(slot), termOf(slot), weekOf(slot), false);
                return true;
            }
        }
        return false;
    }
    
    public synchronized boolean nextSyncedSlot() {
        if (syncedSlots.isEmpty()) return false;
        final int currentSlot = encodeSlot(yearIndex, termIndex, weekIndex);
        for (int i = 0; i < syncedSlots.size(); i++) {
            int slot = syncedSlots.get(i);
            // First larger slot in sorted order is the nearest later one.
            if (slot > currentSlot) {
                moveTo(yearOf(slot), termOf(slot), weekOf(slot), false);
                return true;
            }
        }
        return false;
    }
    
    public synchronized int getSyncedSlotCount() {
        return syncedSlots.size();
    }
    
    /**
     * Rebuild the year labels, then the term level.
     */
    private void refreshYears() {
        yearLabels.clear();
        for (int i = 0; i < years.size(); i++) {
            yearLabels.add(
                    styledText(config.getSpellingListName(i), years.get(i)
                            .hasContent()));
        }
        refreshTerms();
    }
    
    /**
     * Rebuild the term labels of the current year, then the week level.
     */
    private void refreshTerms() {
        termLabels.clear();
        // yearIndex must be within years, otherwise this throws.
        YearSync year = years.get(yearIndex);
        List<TermSync> terms = year.getTerms();
        for (int i = 0; i < terms.size(); i++) {
            termLabels.add(
                    styledText(config.getTermLabel(i), terms.get(i)
                            .hasContent()));
        }
        refreshWeeks();
    }
    
    /**
     * Rebuild the week labels of the current term, then the word level.
     */
    private void refreshWeeks() {
        weekLabels.clear();
        TermSync term = years.get(yearIndex).getTerms()
                .get(termIndex);
        List<WeekSync> weeks = term.getWeeks();
        for (int i = 0; i < weeks.size(); i++) {
            weekLabels.add(
                    styledText(config.getWeekLabel(i), weeks.get(i)
                            .hasPeriodItems()));
        }
        refreshWords();
    }
    
    private SpannableStringBuilder styledText(String text, boolean hasContent) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // Black marks levels holding words, grey marks empty ones.
        int color = (hasContent) ? Color.BLACK : Color.GRAY;
        ssb.setSpan(new ForegroundColorSpan(color), 0, text.length(), 0);
        return ssb;
    }

    /**
     * Select the period of the current week and reset the word index.  The
     * {@link #period} stays null if the week has no items.
     */
    private void refreshWords() {
        period = null;
        wordIndex = 0;
        // Every index must point at an existing week; initialize() builds them all for the
        // configured counts.
        WeekSync week = 
                years.get(yearIndex).getTerms().get(termIndex)
                        .getWeeks().get(weekIndex);
        if (week.hasPeriodItems()) {
            period = week.getPeriod();
        }
    }
    
    private int encodeSlot(int year, int term, int week) {
        // Year occupies bits 16 and up, term bits 8-15, week bits 0-7; e.g. year 2, term 1, week 3
        // gives 0x020103 = 131331. Terms or weeks above 255 overlap the next field.
        return (year << 8 | term) << 8 | week;
    }
    
    private int yearOf(int slot) {
        // Arithmetic shift; years are never negative here, so no sign bits are carried in.
        return slot >> 16;
    }
    
    private int termOf(int slot) {
        return (slot >> 8) & 0xFF;
    }

    private int weekOf(int slot) {
        return slot & 0xFF;
    }
    
    public synchronized List<SpannableStringBuilder> getYearLabels() {
        return yearLabels;
    }

    public synchronized List<SpannableStringBuilder> getTermLabels() {
        return termLabels;
    }

    public synchronized List<SpannableStringBuilder> getWeekLabels() {
        return weekLabels;
    }

    public synchronized Period getPeriod() {
        return period;
    }
    
    public synchronized void setPeriod(Period period) {
        this.period = period;
    }

    public synchronized int getYearIndex() {
        return yearIndex;
    }

    public synchronized int getTermIndex() {
        return termIndex;
    }

    public synchronized int getWeekIndex() {
        return weekIndex;
    }
    
    public synchronized void clearYears() {
        // Clears the tree and the synced slots; the labels keep their entries.
        this.years.clear();
        this.syncedSlots.clear();
    }

    public boolean hasNoYears() {
        return (years == null || years.isEmpty());
    }

    @Override
    public String toString() {
        return "Sync [years=" + years + ", myYears=" + yearLabels + 
                ", myTerms=" + termLabels + ", myWeeks=" + weekLabels +
                ", myPeriod=" + period + "]";
    }

}
