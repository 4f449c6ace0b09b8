/*
 * Confirms the refresh of the app's metadata in the working folder.
 */
package com.evronix.netbeans.plugin.senchacmd.ui.sub;

import com.evronix.netbeans.plugin.senchacmd.SenchaCmdAction;
import com.evronix.netbeans.plugin.senchacmd.ui.FormPanel;

import javax.swing.JLabel;

public class AppRefreshPanel extends FormPanel {

    public AppRefreshPanel(SenchaCmdAction action) {
        addRow(null, new JLabel("Refresh the Sencha Cmd app in " + action.getProjectFilePathForDisplay() + " ?"));
    }

    public String getSenchaCmdString() {
        return "app refresh";
    }
}
