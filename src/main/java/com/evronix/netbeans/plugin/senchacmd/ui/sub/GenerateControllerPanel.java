/*
 * Asks for the name of the controller to generate.
 */
package com.evronix.netbeans.plugin.senchacmd.ui.sub;

import com.evronix.netbeans.plugin.senchacmd.SenchaCmdAction;
import com.evronix.netbeans.plugin.senchacmd.ui.FormPanel;

import javax.swing.JTextField;

public class GenerateControllerPanel extends FormPanel {
    private final JTextField controllerName = addRow("Controller name:", new JTextField(20));

    /**
     * The action is not used; the panel only needs the typed name.
     */
    public GenerateControllerPanel(SenchaCmdAction action) {
    }

    public String getSenchaCmdString() {
        // The name is trimmed, so "  Users " gives "generate controller Users"; an empty field
        // gives a trailing space.
        return "generate controller " + controllerName.getText().trim();
    }
}
