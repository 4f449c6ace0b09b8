/*
 * Lets arrays and collections of version strings be sorted by VersionStrings.compareVersionStr
 * with its default separators.
 */
package com.evronix.netbeans.plugin.senchacmd.utils;

import java.util.Comparator;

public class VersionStringComparator implements Comparator<String> {

	/**
	 * Compares two version strings using VersionStrings.compareVersionStr.
	 */
	public int compare(String x1, String x2) {
		return VersionStrings.compareVersionStr(x1,x2);
	}

}
