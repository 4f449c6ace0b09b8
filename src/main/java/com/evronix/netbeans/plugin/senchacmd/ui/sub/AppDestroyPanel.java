/*
 * Offers a check box, checked at first, for each entry that Sencha Cmd's generate app leaves in
 * the working folder and that is there now; the checked names are the ones to delete.
 */
package com.evronix.netbeans.plugin.senchacmd.ui.sub;

import com.evronix.netbeans.plugin.senchacmd.SenchaCmdAction;
import com.evronix.netbeans.plugin.senchacmd.ui.FormPanel;

import java.util.ArrayList;
import java.util.List;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

import org.openide.filesystems.FileObject;

public class AppDestroyPanel extends FormPanel {
    private static final String[] GENERATED = {
        ".sencha", ".gitignore", "Readme.md", "app", "app.js", "app.json", "bootstrap.css",
        "bootstrap.js", "bootstrap.json", "build.xml", "classic", "ext", "index.html", "modern",
        "overrides", "packages", "resources", "sass", "touch", "workspace.json"
    };
    private final List<JCheckBox> boxes = new ArrayList<>();

    public AppDestroyPanel(SenchaCmdAction action) {
        addRow(null, new JLabel("Delete from " + action.getProjectFilePathForDisplay() + " :"));
        FileObject folder = action.getProjectFilePath();
        for (String name : GENERATED) {
            if (folder.getFileObject(name) != null) {
                boxes.add(addRow(null, new JCheckBox(name, true)));
            }
        }
    }

    public String[] getSelectedFileObjects() {
        return boxes.stream().filter(JCheckBox::isSelected).map(JCheckBox::getText).toArray(String[]::new);
    }
}
