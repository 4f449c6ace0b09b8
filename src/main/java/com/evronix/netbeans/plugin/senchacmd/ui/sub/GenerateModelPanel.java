/*
 * Asks for a model's name and its fields, written as Sencha Cmd takes them, e.g. id:int,name.
 */
package com.evronix.netbeans.plugin.senchacmd.ui.sub;

import com.evronix.netbeans.plugin.senchacmd.SenchaCmdAction;
import com.evronix.netbeans.plugin.senchacmd.ui.FormPanel;

import javax.swing.JTextField;

public class GenerateModelPanel extends FormPanel {
    private final JTextField modelName = addRow("Model name:", new JTextField(20));
    private final JTextField fields = addRow("Fields (e.g. id:int,name):", new JTextField(20));

    public GenerateModelPanel(SenchaCmdAction action) {
    }

    public String getSenchaCmdString() {
        return "generate model " + modelName.getText().trim() + " " + fields.getText().trim();
    }
}
