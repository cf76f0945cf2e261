/*
 * Holds one term's weeks in the year, term and week tree that SyncState builds, plus a flag that
 * is set once any period given to the term has words.
 */
package com.evmeto.android.spelling.lookup;

import com.evmeto.android.spelling.dao.Period;

import java.util.ArrayList;
import java.util.List;

public class TermSync {
    final YearSync owner;
    private boolean hasContent;
    private List<WeekSync> weeks;

    public TermSync(YearSync year, int w, Period period) {
        this.owner = year;
        hasContent = false;
        weeks = new ArrayList<WeekSync>();
        update(w, period);
    }

    /**
     * The flag is only ever set, so clearing a week leaves it true. A new week is inserted with
     * add(w, ...), which needs w equal to the current size: with 2 weeks, update(2, p) appends and
     * update(3, p) throws.
     */
    public void update(int w, Period period) {
        hasContent |= (period != null && !period.getWords().isEmpty());
        if (w < weeks.size()) {
            weeks.get(w).setPeriod(period);
        } else {
            weeks.add(w, new WeekSync(this, period));
        }
    }

    public boolean hasContent() {
        return hasContent;
    }

    public List<WeekSync> getWeeks() {
        return weeks;
    }

    @Override
    public String toString() {
        return "TermSync [hasContent=" + hasContent + ", weeks=" + weeks + "]";
    }
}
