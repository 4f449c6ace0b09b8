/*
 * Inspects a folder meant to hold Sencha SDKs, whose ext and touch sub-folders are the available
 * versions. getSdkVersions lists those sub-folder names and sorts them by version. verifySDKRoot
 * accepts an unset path or a folder with at least one such sub-folder, and otherwise shows a
 * NetBeans error dialog and returns false.
 */
package com.evronix.netbeans.plugin.senchacmd.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

public class Utils {
	
	public static String[] getSdkVersions(File sdkPath) {
		ArrayList<String> versions = new ArrayList<>();
		
		// A null or empty path, or a folder that cannot be listed, yields an empty array rather
		// than null.
		if (sdkPath == null) {
			return versions.toArray(new String[0]);
		}
		
		if (sdkPath.getPath().isEmpty()) {
			return versions.toArray(new String[0]);
		}
		
		// listFiles() returns null for a missing or unreadable folder
		File[] subs = sdkPath.listFiles();
		if (subs == null) {
			return versions.toArray(new String[0]);
		}
				
		for (File sub :subs) {
			if (sub.isDirectory() && (sub.getName().startsWith("ext") || sub.getName().startsWith("touch"))) {
				versions.add(sub.getName());
			}
		}
		String[] retVal = versions.toArray(new String[versions.size()]);
		// Sorts by the VersionStrings rules, so ext-4.10 comes after ext-4.2 rather than before it
		// as in plain string order.
		Arrays.sort(retVal, new VersionStringComparator());
		return retVal;
	}
	
	public static boolean verifySDKRoot(String dirname) {
		// A null or empty name counts as valid, so an unset SDK root is accepted.
		if (dirname == null) {
			return true;
		}
		if (dirname.isEmpty()) {
			return true;
		}
		return verifySDKRoot(new File(dirname));
	}
	
	public static boolean verifySDKRoot(File dir) {
		if (dir == null) {
			return true;
		}
		String errStr = "OK";
		boolean touchDirFound = false;
		boolean extjsDirFound = false;
		if (!dir.isDirectory()) {
			errStr = "Not a directory";
		} else {
			// listFiles gives null for a folder that cannot be read, which then has no sub-folder.
			File[] subs = dir.listFiles();
			for (File sub : (subs != null) ? subs : new File[0]) {
				if (sub.isDirectory()) {
					if (sub.getName().startsWith("ext")) {
						extjsDirFound = true;
					}				
					if (sub.getName().startsWith("touch")) {
						touchDirFound = true;
					}				
				}
			}
		}
		if (errStr.equals("OK") && !extjsDirFound && !touchDirFound) {
			errStr = "No 'ext' or 'touch' sub-folder found";
		}

		// errStr stays OK only for a directory with at least one ext or touch sub-folder.
		if (errStr.equals("OK")) {
			return true;
		} else {
			NotifyDescriptor nd = new NotifyDescriptor.Confirmation("Folder \""+dir.getAbsolutePath()+"\" is not a Sencha SDK root folder. Problem : "+errStr, "Error",NotifyDescriptor.DEFAULT_OPTION, NotifyDescriptor.ERROR_MESSAGE);
			DialogDisplayer.getDefault().notify(nd);
		}
		return false;
	}
}
