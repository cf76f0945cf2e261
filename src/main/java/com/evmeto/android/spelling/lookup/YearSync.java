/*
 * Holds one year of the tree as a list of TermSync, each holding its WeekSync list. A flag records
 * whether any update carried a period with words. update passes each period down to its term and
 * creates the term when t is the next index.
 */
package com.evmeto.android.spelling.lookup;

import com.evmeto.android.spelling.dao.Period;

import java.util.ArrayList;
import java.util.List;

public class YearSync {
    final SyncState owner;
    private List<TermSync> terms;
    private boolean hasContent;

    public YearSync(SyncState owner, int t, int w, Period period) {
        this.owner = owner;
        this.terms = new ArrayList<TermSync>();
        this.hasContent = false;
        update(t, w, period);
    }
    
    /**
     * Terms must arrive in order: add(t, ...) accepts only t equal to the current size, which
     * SyncState's nested loops supply as 0, 1, 2 and so on.
     */
    public void update(int t, int w, Period period) {
        this.hasContent |= (period != null && !period.getWords().isEmpty());
        if (t < terms.size()) {
            terms.get(t).update(w, period);
        } else {
            terms.add(t, new TermSync(this, w, period));
        }
    }

    /**
     * Clearing passes a null period, which leaves the content flags here and in the term
     * unchanged. An unknown term index is ignored.
     */
    public void clearWeek(int t, int w) {
        if (t < terms.size()) {
            terms.get(t).update(w, null);
        }
    }
    
    public boolean hasContent() {
        return hasContent;
    }

    public List<TermSync> getTerms() {
        return terms;
    }
    
    @Override
    public String toString() {
        return "YearSync [terms=" + terms + ", hasContent=" + hasContent + "]";
    }
}
