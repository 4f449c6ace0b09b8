/*
 * Asks for the name of the view to generate.
 */
package com.evronix.netbeans.plugin.senchacmd.ui.sub;

import com.evronix.netbeans.plugin.senchacmd.SenchaCmdAction;
import com.evronix.netbeans.plugin.senchacmd.ui.FormPanel;

import javax.swing.JTextField;

public class GenerateViewPanel extends FormPanel {
    private final JTextField viewName = addRow("View name:", new JTextField(20));

    /**
     * The action is not used; the panel only needs the typed name.
     */
    public GenerateViewPanel(SenchaCmdAction action) {
    }

    public String getSenchaCmdString() {
        // The name is trimmed, so " Main " gives "generate view Main"; an empty field leaves a
        // trailing space.
        return "generate view " + viewName.getText().trim();
    }
}
