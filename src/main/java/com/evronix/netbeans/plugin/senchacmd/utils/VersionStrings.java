/*
 * Orders version strings component by component. By default it splits on dot, backslash, slash and
 * colon, and compares each pair first by its leading number, then as text.
 */
package com.evronix.netbeans.plugin.senchacmd.utils;

public class VersionStrings {

	/**
	 * toRegexp escapes each char and joins them into an alternation for String.split.
	 */
	private static char[] REGEXP_SEPARATORS =  new char[] {'.', '\\', '/', ':'};

	// leading digits of str as a number, -1 if none, Long.MAX_VALUE if too large
	private static long getNumberPrefix(String str) {
		// Example: 10beta gives 10 and rc1 gives -1, so a component without leading digits sorts
		// before any numbered one.
		int pos = -1;
		for (int i=0; i < str.length(); i++) {
			if (Character.isDigit(str.charAt(i))) {
				pos = i;
			} else {
				break;
			}
		}
		if (pos >= 0) {
			try {
				return Long.parseLong(str.substring(0, pos+1));
			} catch (NumberFormatException ex) {
				return Long.MAX_VALUE;
			}
		} else {
			return -1;
		}
	}


	/**
	 * Compares two version strings that are split into components using the separator chars.
	 * Components are compared pairwise: first by their leading numeric value,
	 * then by their string values. If all shared components match, the string with more components is greater.
	 */
	public static int compareVersionStr(String x1, String x2, char[] splitChars) {
		String[] elements1 = x1.split(toRegexp(splitChars));
		String[] elements2 = x2.split(toRegexp(splitChars));
		// Example: ext-4.2.1 against ext-4.10 splits into ext-4, 2, 1 and ext-4, 10; ext-4 ties
		// both as number and as text, then 2 < 10 returns -1.
		for (int i=0; i < Math.max(elements1.length, elements2.length); i++){
			if (i < elements1.length && i < elements2.length) {
				long n1 = getNumberPrefix(elements1[i]);
				long n2 = getNumberPrefix(elements2[i]);
				if (n1 > n2) {
					return +1;
				}else if (n1 < n2) {
					return -1;
				} else {
					if (!elements1[i].equals(elements2[i])) {
						return elements1[i].compareTo(elements2[i]);
					}
				}
			}
			// one or both are exhausted
			if (i < elements1.length && i >= elements2.length) {
				// x1 has more elements
				return +1;
			} else if (i >= elements1.length && i < elements2.length){
				// x2 has more elements
				return -1;
			}
		}
		// the two versions match
		return 0;
	}

	public static int compareVersionStr(String x1, String x2) {
		return compareVersionStr(x1, x2, REGEXP_SEPARATORS);
	}

	private static String toRegexp(char[]chs) {
		StringBuilder sb = new StringBuilder();
		for (char ch: chs) {
			// Escaping keeps each char literal, so {'.', ':'} becomes \.|\: once the trailing '|'
			// is cut.
			sb.append('\\');
			sb.append(ch);
			sb.append('|');
		}
		return sb.toString().substring(0, sb.length()- 1);
	}
}
