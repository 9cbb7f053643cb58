/*
 * Six frames; toString lowercases the name, so WEEK is sent as "week".
 */
package com.pridavik.tophits.enums;

/**
 * Listing time frames; toString gives the value the site takes after "t=".
 */
public enum TimeFrame {
	HOUR, DAY, WEEK, MONTH, YEAR, ALL;

	@Override
	public String toString() {
		return name().toLowerCase();
	}
}
