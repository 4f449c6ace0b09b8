/*
 * A panel laid out as a form: each row is a label and a field that takes the remaining width.
 * The settings page and the sub-action panels build their rows with addRow.
 */
package com.evronix.netbeans.plugin.senchacmd.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FormPanel extends JPanel {
    private int rows = 0;

    public FormPanel() {
        super(new GridBagLayout());
    }

    /**
     * Adds a row and returns its field; a null label lets the field span the whole row.
     */
    public <T extends JComponent> T addRow(String label, T field) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = rows++;
        c.insets = new Insets(4, 4, 4, 4);
        c.anchor = GridBagConstraints.WEST;
        if (label != null) {
            add(new JLabel(label), c);
        } else {
            c.gridwidth = 2;
        }
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        add(field, c);
        return field;
    }
}
