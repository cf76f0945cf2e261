/*
 * Holds one Period for a TermSync owner; hasPeriodItems is true only when a period is set and its
 * word list is not empty, so a null period counts as having no items.
 */
package com.evmeto.android.spelling.lookup;

import com.evmeto.android.spelling.dao.Period;

public class WeekSync {
	final TermSync owner;
	private Period period;

	public WeekSync(TermSync owner, Period period) {
		super();
		this.owner = owner;
		setPeriod(period);
	}

	public boolean hasPeriodItems() {
		return period != null && !period.getWords().isEmpty();
	}

	public Period getPeriod() {
		return period;
	}

	public void setPeriod(Period period) {
		this.period = period;
	}

	@Override
	public String toString() {
		return "WeekSync [period=" + period + "]";
	}
}
