/*
 * Asks for the build environment: production or testing, and for a Sencha Touch app also
 * package and native.
 */
package com.evronix.netbeans.plugin.senchacmd.ui.sub;

import com.evronix.netbeans.plugin.senchacmd.SenchaCmdAction;
import com.evronix.netbeans.plugin.senchacmd.SenchaCmdAction.SenchaFrameworkType;
import com.evronix.netbeans.plugin.senchacmd.ui.FormPanel;

import javax.swing.JComboBox;

public class AppBuildPanel extends FormPanel {
    private final JComboBox<String> environment = addRow("Environment:", new JComboBox<>());

    public AppBuildPanel(SenchaCmdAction action) {
        environment.addItem("production");
        environment.addItem("testing");
        if (action.getSenchaFrameworkType() == SenchaFrameworkType.TOUCH) {
            environment.addItem("package");
            environment.addItem("native");
        }
    }

    public String getSenchaCmdString() {
        return "app build " + environment.getSelectedItem();
    }
}
