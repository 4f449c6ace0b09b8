/*
 * Stand-in for the NetBeans IDE (the host program, which can't run here): it does the IDE's part.
 *   options           shows the plug-in's Options page in a dialog and applies it on OK
 *   <folder> [type]   invokes the Sencha Cmd action on that folder as a project's context menu
 *                     does; type is maven, php, html5 (the default) or web
 */
package ide;

import com.evronix.netbeans.plugin.senchacmd.SenchaCmdAction;
import com.evronix.netbeans.plugin.senchacmd.config.SenchaCmdOptionsPanelController;

import java.awt.event.ActionEvent;
import java.io.File;

import org.netbeans.api.project.Project;
import org.netbeans.modules.maven.NbMavenProjectImpl;
import org.netbeans.modules.php.project.PhpProject;
import org.netbeans.modules.web.clientproject.ClientSideProject;
import org.netbeans.modules.web.project.WebProject;
import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.util.Lookup;

public class Start {
    public static void main(String[] args) {
        if (args.length == 0) {
            System.err.println("usage: options | <folder> [maven|php|html5|web]");
            System.exit(2);
        }
        if (args[0].equals("options")) {
            SenchaCmdOptionsPanelController options = new SenchaCmdOptionsPanelController();
            DialogDescriptor dd = new DialogDescriptor(options.getComponent(Lookup.EMPTY), "Options - Miscellaneous - Sencha Cmd");
            options.update();
            if (DialogDisplayer.getDefault().notify(dd) == DialogDescriptor.OK_OPTION) {
                options.applyChanges();
            } else {
                options.cancel();
            }
            System.exit(0);
        }
        FileObject folder = FileUtil.toFileObject(FileUtil.normalizeFile(new File(args[0])));
        Project project = switch (args.length > 1 ? args[1] : "html5") {
            case "maven" -> new NbMavenProjectImpl(folder);
            case "php" -> new PhpProject(folder);
            case "web" -> new WebProject(folder);
            default -> new ClientSideProject(folder);
        };
        new SenchaCmdAction(project).actionPerformed(new ActionEvent(project, ActionEvent.ACTION_PERFORMED, "Sencha Cmd"));
    }
}
