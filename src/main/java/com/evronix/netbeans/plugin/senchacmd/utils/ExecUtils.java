/*
 * Launches operating-system commands, in particular Sencha Cmd inside a visible terminal window
 * chosen by platform. The per-OS builders wrap the Sencha executable, the optional SDK path and
 * the arguments into a shell command line that keeps the window open afterwards, then pass the
 * argument array to execOSCommand. That method starts the process, drains stdout and stderr on two
 * StreamEater threads, and waits for the exit. It then packs the exit code, the captured lines and
 * any exception message into an ExecOSCommandReturn. The Linux terminal program comes from a
 * static setting that setLinuxTerminalApp changes for all later calls.
 */
package com.evronix.netbeans.plugin.senchacmd.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ExecUtils {
	
    /**
     * Read once when the class loads, and all three platform checks test prefixes or substrings of
     * it.
     */
    private static final String osName = System.getProperty("os.name");

    /**
     * Shared by all callers, it picks gnome-terminal or konsole in execLinuxSenchaCmd (DEFAULT uses
     * gnome-terminal) and stays GNOME until setLinuxTerminalApp is called.
     */
    private static LinuxDesktopType linuxDesktop = LinuxDesktopType.GNOME;
    
	public static enum LinuxDesktopType {GNOME, KDE, DEFAULT};
	
	public static boolean isWindows() {
		return osName.startsWith("Windows");
	}
	
	public static boolean isLinux() {
		return osName.startsWith("Linux");
	}
	
	public static boolean isMacOSX() {
		return osName.startsWith("Mac") ||  osName.contains("OS X");
	}
	    
    public static ExecOSCommandReturn execOSCommand(String[] cmd) {
    	return execOSCommand(cmd, null);
    }
    
    public static ExecOSCommandReturn execOSCommand(String[] cmd, File workDir) {
    	ArrayList<String> stdOutStr = new ArrayList<>();
    	ArrayList<String> stdErrStr = new ArrayList<>();
		// Stays Integer.MIN_VALUE if exec fails or the wait is interrupted, so callers can tell
		// that no exit code was obtained; exceptionMsg then holds the reason.
		int exitValue = Integer.MIN_VALUE;
		String exceptionMsg = null;
		Process p = null;
		try {
			// A null environment makes the child inherit this process's environment, and a null
			// workDir uses the current working directory.
			p = Runtime.getRuntime().exec(cmd, null, workDir);
			StreamEater errorEater = new StreamEater(p.getErrorStream(),stdErrStr);
			StreamEater outputEater = new StreamEater(p.getInputStream(),stdOutStr);
			// Each pipe is read on its own thread so the child cannot stall on a full output
			// buffer while waitFor blocks here.
			errorEater.start(); outputEater.start();
			exitValue = p.waitFor();
			// Joining after the exit ensures each list holds every line before it is copied into
			// an array below.
			errorEater.join(); outputEater.join();
			p.destroy();
			p.getOutputStream().close();
		} catch (IOException | InterruptedException ex) {
			exceptionMsg = ex.getMessage();
			// An interrupted wait leaves the child running; destroying it closes its pipes so
			// the eaters end.
			if (p != null) {
				p.destroy();
			}
		}		
		return new ExecOSCommandReturn(
				exitValue,
				stdOutStr.toArray(new String[stdOutStr.size()]), 
				stdErrStr.toArray(new String[stdErrStr.size()]), 
				exceptionMsg);
    }

    public static ExecOSCommandReturn execSenchaCmd(
    		String senchaCmdExec,
    		File workDir,
    		String sdkPath,
    		String cmdArgs
    		) {
    	if (isWindows()) {
    		return execWinSenchaCmd(senchaCmdExec, workDir, sdkPath, cmdArgs);
    	}
    	if (isLinux()) {
    		return execLinuxSenchaCmd(senchaCmdExec, workDir, sdkPath, cmdArgs);
    	}
    	if (isMacOSX()) {
    		return execMacOSXSenchaCmd(senchaCmdExec, workDir, sdkPath, cmdArgs);
    	}
    	// Returns null when the OS is none of Windows, Linux or Mac OS X.
    	return null;
    }
    
    public static ExecOSCommandReturn execWinSenchaCmd(
    		String senchaCmdExec,
    		File workDir,
    		String sdkPath,
    		String cmdArgs
    		) {
    	StringBuilder scmd = new StringBuilder(100);
    	scmd.append("\"").append(senchaCmdExec).append("\"");
    	if (sdkPath != null) {
    		scmd.append(" --sdk-path \"").append(sdkPath).append("\"");
    	}
		scmd.append(" ").append(cmdArgs);
    	// START opens a new console titled Sencha Cmd, and inside it CMD /C runs the &-chained
    	// steps: echo the command, run it, print two blank lines, then PAUSE so the window stays
    	// until a key is pressed.
    	return execOSCommand(
    			new String[] {
    				"CMD","/C","START","\"Sencha Cmd\"","CMD","/C","ECHO Executing : "+scmd.toString()+"&"+scmd.toString()+"&ECHO.&ECHO.&PAUSE"
    			},		
    			workDir);
    }
    
    public static ExecOSCommandReturn execLinuxSenchaCmd(
    		String senchaCmdExec,
    		File workDir,
    		String sdkPath,
    		String cmdArgs
    		) {
    	String cmd[] = new String[5];
    	if (linuxDesktop == LinuxDesktopType.KDE) {
    		cmd[0] = "konsole";
    	} else {
    		cmd[0] = "gnome-terminal";
    	}
    	cmd[1] = "-x";
    	cmd[2] = "bash";
    	cmd[3] = "-c";
        // Example: exec /opt/sencha, sdkPath /sdk and args app build give "/opt/sencha"
        // --sdk-path "/sdk" app build; followed by the read, which waits for one key so the
        // terminal stays open.
        cmd[4] = "\""+senchaCmdExec+"\" " + ((sdkPath != null) ? " --sdk-path \""+sdkPath+"\" " : "") + cmdArgs+";"  	               
           + "read -n1 -r -p 'Press any key to continue...' key";
    	return execOSCommand(
    			cmd,
    			workDir);    	
    }
    
    public static ExecOSCommandReturn execMacOSXSenchaCmd(
    		String senchaCmdExec,
    		File workDir,
    		String sdkPath,
    		String cmdArgs
    		) {
    	String cmd[] = new String[3];
    	cmd[0] = "/usr/bin/osascript";
    	cmd[1] = "-e";
        // Terminal's do script runs the line in a new window, which does not start in workDir, so
        // the line first changes to it; backslashes and quotes are escaped for the AppleScript string.
        String script = ((workDir != null) ? "cd \""+workDir.getAbsolutePath()+"\";" : "")
           + "\""+senchaCmdExec+"\" " + ((sdkPath != null) ? " --sdk-path \""+sdkPath+"\" " : "") + cmdArgs+";"  	               
           + "read -n1 -r -p 'Press any key to continue...' key";
        cmd[2] = "tell application \"Terminal\" to do script \""
           + script.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    	return execOSCommand(
    			cmd,
    			workDir);    	
    }
    
    /**
     * Immutable holder of one run's results, and the getters return the arrays as stored.
     */
    public static class ExecOSCommandReturn {
    	private final int exitValue;
    	private final String exceptionMsg;
    	private final String[] stdOut, stdErr;
    	public ExecOSCommandReturn(int exitValue, String[] stdOut, String[] stdErr, String exceptionMsg) {
			super();
			this.exitValue = exitValue;
			this.stdOut = stdOut;
			this.stdErr = stdErr;
			this.exceptionMsg = exceptionMsg;
		}
    	public int getExitValue() {
			return exitValue;
		}
    	public String[] getStdOut() {
			return stdOut;
		}
    	public String[] getStdErr() {
			return stdErr;
		}
		public String getExceptionMsg() {
			return exceptionMsg;
		} 
    }
    
    
    private static class StreamEater extends Thread {
        InputStream is;
        List<String> target;
        StreamEater(InputStream is, List<String> target) {
            this.is = is;    
            this.target = target;
        }
        public void run() {
            try {
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(isr);
                String line = null;
                // Reads until end of stream, and an IOException stops reading but keeps the lines
                // added so far.
                while ((line = br.readLine()) != null) {
                	target.add(line);
                }
            } catch (IOException ioe) { }
            System.out.println("Completed reading inputstream. Read : "+target.size());
        }
    }    
    

    public static void setLinuxTerminalApp(ExecUtils.LinuxDesktopType desktopType) {
    	linuxDesktop = desktopType;
    }
    
}
