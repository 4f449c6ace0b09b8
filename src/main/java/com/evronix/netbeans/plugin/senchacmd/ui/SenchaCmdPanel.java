/*
 * The chooser that the action shows first: the working folder, then one radio button per Sencha
 * Cmd command, labelled exactly as the action's switch expects. The first one starts selected.
 */
package com.evronix.netbeans.plugin.senchacmd.ui;

import com.evronix.netbeans.plugin.senchacmd.SenchaCmdAction;

import java.util.Enumeration;
import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class SenchaCmdPanel extends FormPanel {
    private static final String[] COMMANDS = {
        "generate app", "generate model", "generate view", "generate controller",
        "app build", "app refresh", "app destroy"
    };
    private final ButtonGroup commands = new ButtonGroup();

    public SenchaCmdPanel(SenchaCmdAction action) {
        addRow("Working folder:", new JLabel(action.getProjectFilePathForDisplay()));
        for (String command : COMMANDS) {
            JRadioButton button = addRow(null, new JRadioButton(command, commands.getButtonCount() == 0));
            commands.add(button);
        }
    }

    public String getSelectedButtonText() {
        for (Enumeration<AbstractButton> e = commands.getElements(); e.hasMoreElements();) {
            AbstractButton button = e.nextElement();
            if (button.isSelected()) {
                return button.getText();
            }
        }
        return null;
    }
}
