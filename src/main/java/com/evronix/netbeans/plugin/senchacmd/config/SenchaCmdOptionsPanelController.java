/*
 * The Tools -> Options -> Miscellaneous -> Sencha Cmd page. The panel shows the stored
 * PluginConfig when the page opens and writes it back on apply; an SDK root folder that
 * Utils.verifySDKRoot refuses is not kept, and the one stored before stays.
 */
package com.evronix.netbeans.plugin.senchacmd.config;

import com.evronix.netbeans.plugin.senchacmd.ui.FormPanel;
import com.evronix.netbeans.plugin.senchacmd.utils.ExecUtils.LinuxDesktopType;
import com.evronix.netbeans.plugin.senchacmd.utils.Utils;

import java.beans.PropertyChangeListener;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

import org.netbeans.spi.options.OptionsPanelController;
import org.openide.util.HelpCtx;
import org.openide.util.Lookup;

/**
 * Puts the page under the Advanced category of the Options dialog.
 */
@OptionsPanelController.SubRegistration(location = "Advanced", displayName = "Sencha Cmd")
public final class SenchaCmdOptionsPanelController extends OptionsPanelController {
    private final FormPanel panel = new FormPanel();
    private final JTextField senchaExec = new JTextField(30);
    private final JTextField senchaSdkRoot = new JTextField(30);
    private final JComboBox<LinuxDesktopType> linuxTerminal =
            new JComboBox<>(new LinuxDesktopType[] {LinuxDesktopType.GNOME, LinuxDesktopType.KDE});
    /**
     * Holds the settings the fields were last loaded from; isChanged compares against it and
     * applyChanges writes through it.
     */
    private PluginConfig config = new PluginConfig();

    @Override
    public void update() {
        // A fresh instance re-reads the preferences, dropping unsaved edits to the old one, and
        // hands the terminal to ExecUtils again.
        config = new PluginConfig();
        senchaExec.setText(config.getSenchaExec());
        senchaSdkRoot.setText(config.getSenchaSdkRoot());
        linuxTerminal.setSelectedItem(config.getLinuxTerminal());
    }

    @Override
    public void applyChanges() {
        // Stored as typed, without a check; an empty value leaves the configuration unset.
        config.setSenchaExec(senchaExec.getText().trim());
        String sdkRoot = senchaSdkRoot.getText().trim();
        // A refused root leaves the old one in config, so the field still differs from it and
        // isChanged stays true.
        if (Utils.verifySDKRoot(sdkRoot)) {
            config.setSenchaSdkRoot(sdkRoot);
        }
        // The combo box holds only GNOME and KDE, so the cast always holds.
        config.setLinuxTerminal((LinuxDesktopType) linuxTerminal.getSelectedItem());
        config.save();
    }

    /**
     * Edits live only in the fields and update reloads them, so there is nothing to undo.
     */
    @Override
    public void cancel() {
    }

    @Override
    public boolean isValid() {
        // No field blocks OK; the SDK root is checked in applyChanges instead.
        return true;
    }

    @Override
    public boolean isChanged() {
        // Trimmed like applyChanges, so added surrounding spaces alone count as no change.
        return !senchaExec.getText().trim().equals(config.getSenchaExec())
                || !senchaSdkRoot.getText().trim().equals(config.getSenchaSdkRoot())
                || linuxTerminal.getSelectedItem() != config.getLinuxTerminal();
    }

    @Override
    public JComponent getComponent(Lookup masterLookup) {
        // The page may be asked for its component repeatedly; building the rows once keeps them
        // from being added twice.
        if (panel.getComponentCount() == 0) {
            panel.addRow("Sencha Cmd executable:", senchaExec);
            panel.addRow("Sencha SDK root folder:", senchaSdkRoot);
            panel.addRow("Linux terminal:", linuxTerminal);
        }
        return panel;
    }

    @Override
    public HelpCtx getHelpCtx() {
        // No help page is attached.
        return null;
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener l) {
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener l) {
    }
}
