/*
 * Asks for the new application's name and the SDK to generate it from: the SDK versions are the
 * ext and touch folders found in the SDK root folder of the settings. The app is generated into
 * the project's working folder, named by its full path since Sencha Cmd runs with no working
 * folder for this command.
 */
package com.evronix.netbeans.plugin.senchacmd.ui.sub;

import com.evronix.netbeans.plugin.senchacmd.SenchaCmdAction;
import com.evronix.netbeans.plugin.senchacmd.ui.FormPanel;
import com.evronix.netbeans.plugin.senchacmd.utils.Utils;

import java.io.File;
import javax.swing.JComboBox;
import javax.swing.JTextField;

public class GenerateAppPanel extends FormPanel {
    private final SenchaCmdAction action;
    private final String sdkRoot;
    private final JTextField appName = addRow("Application name:", new JTextField("MyApp", 20));
    private final JComboBox<String> sdkVersion;

    public GenerateAppPanel(SenchaCmdAction action) {
        this.action = action;
        this.sdkRoot = action.getConfig().getSenchaSdkRoot();
        sdkVersion = addRow("SDK:", new JComboBox<>(Utils.getSdkVersions(new File(sdkRoot))));
    }

    /**
     * The chosen SDK folder under the SDK root, or null when there is none to choose.
     */
    public String getSenchaSDKFullPath() {
        String version = (String) sdkVersion.getSelectedItem();
        return (version == null) ? null : new File(sdkRoot, version).getPath();
    }

    public String getSenchaCmdString() {
        return "generate app " + appName.getText().trim() + " \"" + action.getProjectFilePathStr() + "\"";
    }
}
