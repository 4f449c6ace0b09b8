/*
 * The plugin settings, kept in the module's NbPreferences: the Sencha Cmd executable, the folder
 * that holds the Sencha SDKs (may be empty) and the Linux terminal program. A new instance reads
 * the stored values and hands the terminal to ExecUtils; save writes them back.
 */
package com.evronix.netbeans.plugin.senchacmd.config;

import com.evronix.netbeans.plugin.senchacmd.utils.ExecUtils;
import com.evronix.netbeans.plugin.senchacmd.utils.ExecUtils.LinuxDesktopType;

import java.util.prefs.Preferences;

import org.openide.util.NbPreferences;

public class PluginConfig {
    private static final String SENCHA_EXEC = "senchaExec";
    private static final String SENCHA_SDK_ROOT = "senchaSdkRoot";
    private static final String LINUX_TERMINAL = "linuxTerminal";

    private String senchaExec;
    private String senchaSdkRoot;
    private LinuxDesktopType linuxTerminal;

    public PluginConfig() {
        Preferences prefs = preferences();
        senchaExec = prefs.get(SENCHA_EXEC, "");
        senchaSdkRoot = prefs.get(SENCHA_SDK_ROOT, "");
        linuxTerminal = LinuxDesktopType.valueOf(prefs.get(LINUX_TERMINAL, LinuxDesktopType.GNOME.name()));
        ExecUtils.setLinuxTerminalApp(linuxTerminal);
    }

    private static Preferences preferences() {
        return NbPreferences.forModule(PluginConfig.class);
    }

    /**
     * The settings count as done once the Sencha Cmd executable is known.
     */
    public boolean isConfigSet() {
        return !senchaExec.isEmpty();
    }

    public void save() {
        Preferences prefs = preferences();
        prefs.put(SENCHA_EXEC, senchaExec);
        prefs.put(SENCHA_SDK_ROOT, senchaSdkRoot);
        prefs.put(LINUX_TERMINAL, linuxTerminal.name());
        ExecUtils.setLinuxTerminalApp(linuxTerminal);
    }

    public String getSenchaExec() {
        return senchaExec;
    }

    public void setSenchaExec(String senchaExec) {
        this.senchaExec = senchaExec;
    }

    public String getSenchaSdkRoot() {
        return senchaSdkRoot;
    }

    public void setSenchaSdkRoot(String senchaSdkRoot) {
        this.senchaSdkRoot = senchaSdkRoot;
    }

    public LinuxDesktopType getLinuxTerminal() {
        return linuxTerminal;
    }

    public void setLinuxTerminal(LinuxDesktopType linuxTerminal) {
        this.linuxTerminal = linuxTerminal;
    }
}
