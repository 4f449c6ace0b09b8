/*
 * Handles the menu action that runs Sencha Cmd on a NetBeans project: it checks the operating
 * system, the project type and the plugin settings, then shows a chooser dialog and dispatches on
 * the chosen button's text to one sub-action. Each sub-action shows its own panel and, on
 * confirmation, either launches the Sencha Cmd executable through ExecUtils or starts a
 * DeleteFilesThread. The project's working folder comes from matching the project's runtime class
 * name against a fixed table, and a project counts as a Sencha Cmd app when that folder holds a
 * ".sencha" entry. The config field is set only by loadSettings, so getConfig returns null until
 * an action has run.
 */
package com.evronix.netbeans.plugin.senchacmd;

import com.evronix.netbeans.plugin.senchacmd.config.PluginConfig;
import com.evronix.netbeans.plugin.senchacmd.ui.SenchaCmdPanel;
import com.evronix.netbeans.plugin.senchacmd.ui.sub.AppBuildPanel;
import com.evronix.netbeans.plugin.senchacmd.ui.sub.AppDestroyPanel;
import com.evronix.netbeans.plugin.senchacmd.ui.sub.AppRefreshPanel;
import com.evronix.netbeans.plugin.senchacmd.ui.sub.GenerateAppPanel;
import com.evronix.netbeans.plugin.senchacmd.ui.sub.GenerateControllerPanel;
import com.evronix.netbeans.plugin.senchacmd.ui.sub.GenerateModelPanel;
import com.evronix.netbeans.plugin.senchacmd.ui.sub.GenerateViewPanel;
import com.evronix.netbeans.plugin.senchacmd.utils.ExecUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;

import org.netbeans.api.project.Project;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.awt.ActionRegistration;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.util.Exceptions;

@ActionID(category = "Project", id = "com.evronix.netbeans.plugin.senchacmd.SenchaCmdAction")
@ActionRegistration(displayName = "#CTL_SenchaCmdAction")
@ActionReference(path = "Projects/Actions")
public final class SenchaCmdAction implements ActionListener {
    /**
     * First field of each array entry is the class name of supported NetBeans project types,
     * 2nd is the folder (relative to the project directory) where Sencha Cmd operates,
     * and 3rd tells whether that folder must exist for the project to be eligible.
     * Value will be 'V' (for Verify folder) or 'N' (not needed)
     */
    private static final String[][] PROJECT_TYPE_LOC = {
        {"org.netbeans.modules.maven.NbMavenProjectImpl", "src/main/webapp", "V"},
        {"org.netbeans.modules.php.project.PhpProject", "", "N"},
        {"org.netbeans.modules.web.clientproject.ClientSideProject", "public_html", "N"},
        {"org.netbeans.modules.web.project.WebProject", "web", "N"}
    };
    
    
    /**
     * Values returned by getSenchaFrameworkType for the "ext" and "touch" settings of
     * app.framework.
     */
    public enum SenchaFrameworkType {EXTJS,TOUCH};
    
    /**
     * Replaced with a new PluginConfig each time actionPerformed reaches loadSettings; null before
     * that.
     */
    private PluginConfig config;
    /**
     * The project the action was invoked on; its class name selects the row of PROJECT_TYPE_LOC
     * used for every folder lookup.
     */
    private final Project context;
    
    public SenchaCmdAction(Project context) {
        this.context=context;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        // The order matters because of short-circuiting: each check shows its own error dialog, so
        // only the first failing check is reported, and settings are loaded only after the OS and
        // project type pass.
        if (verifyOS() && verifyProjectType(context) && loadSettings()) {
            SenchaCmdPanel senchaCmdPanel = new SenchaCmdPanel(this);
            NotifyDescriptor nd = new NotifyDescriptor(
                senchaCmdPanel, "Sencha Cmd execution", 
                NotifyDescriptor.OK_CANCEL_OPTION, NotifyDescriptor.PLAIN_MESSAGE, 
                new String[] {"Next", "Cancel"}, "Cancel"
            );

            // Relies on the dialog returning the same String object that was passed in the options
            // array; equal string literals in one class are the same instance, while a cancelled
            // or closed dialog returns something else.
            if (DialogDisplayer.getDefault().notify(nd) == "Next") {
                // Dispatches on the selected button's label text; any label not listed here falls
                // through to the not-implemented dialog.
                switch (senchaCmdPanel.getSelectedButtonText()) {
                    case "generate app":{actionGenerateApp();break;}
                    case "generate model":{actionGenerateModel();break;}
                    case "generate view":{actionGenerateView();break;}
                    case "generate controller":{actionGenerateController();break;}
                    case "app build":{actionAppBuild();break;}
                    case "app refresh":{actionAppRefresh();break;}
                    case "app destroy":{actionDestroy();break;}
                    default:{displayNotImplemented();}
                }
            }
        }
    }
    
    /**
     * Runs only on a folder without .sencha, the opposite guard from every other action; after
     * confirmation it offers to remove an existing index.html and then runs Sencha Cmd.
     */
    private void actionGenerateApp() {
        if (this.isSenchaCmdApp()){
            NotifyDescriptor alreadyNd = new NotifyDescriptor.Confirmation(
                 "<html>This project is already a Sencha Cmd project. <br>" +
                 "You can use the 'destroy' action to erase the Sencha specifics " +
                 "on this project and start from scratch.</html>",
                 "Already a Sencha Cmd project", 
                 NotifyDescriptor.DEFAULT_OPTION,
                 NotifyDescriptor.ERROR_MESSAGE);
            DialogDisplayer.getDefault().notify(alreadyNd);
            return;
        }
        GenerateAppPanel genAppPanel = new GenerateAppPanel(this);
        NotifyDescriptor genNd = new NotifyDescriptor(
                genAppPanel, "Sencha Cmd - Generate App",
                NotifyDescriptor.OK_CANCEL_OPTION, NotifyDescriptor.PLAIN_MESSAGE,
                new String[] {"Generate", "Cancel"}, "Cancel"
        );
        if (DialogDisplayer.getDefault().notify(genNd) == "Generate") {
            if (getProjectFilePath()==null) {
                NotifyDescriptor missingNd = new NotifyDescriptor.Confirmation(
                     "<html>Cannot find the project's web folder to generate the app in.</html>",
                     "Missing web folder", 
                     NotifyDescriptor.DEFAULT_OPTION,
                     NotifyDescriptor.ERROR_MESSAGE);
                DialogDisplayer.getDefault().notify(missingNd);
                return;
            }
            FileObject indexF = getProjectFilePath().getFileObject("index.html");
            if (indexF!=null) {
                NotifyDescriptor existsNd = new NotifyDescriptor.Confirmation(
                     "<html>File <code>index.html</code> already exist. Sencha Cmd will generate this file<br>" +
                     "for you so if it already exists it will create a conflict when Sencha Cmd executes.<br><br>" +
                     "Remove the existing <code>index.html</code> file before proceeding ?</html>",
                     "File exists", 
                     NotifyDescriptor.YES_NO_OPTION,
                     NotifyDescriptor.WARNING_MESSAGE
                );
                if (DialogDisplayer.getDefault().notify(existsNd) == NotifyDescriptor.YES_OPTION) {
                    try {
                        // The file is looked up again rather than reusing indexF; if deletion
                        // fails the stack trace is printed and the execute call below still runs.
                        getProjectFilePath().getFileObject("index.html").delete();
                    } catch (IOException ex) {
                        Exceptions.printStackTrace(ex);
                    }
                }
            }
            // Passes null as the working directory and the SDK path from the panel, whereas each
            // other execute call passes the working folder and a null SDK path.
            execute(this.getConfig().getSenchaExec(),null,genAppPanel.getSenchaSDKFullPath(),genAppPanel.getSenchaCmdString());
        }
    }
    
    /**
     * Requires an existing Sencha Cmd app and runs the model command with the project's working
     * folder as the process working directory.
     */
    private void actionGenerateModel() {
        if (isSenchaCmdAppAndDialog()){
            GenerateModelPanel genModelPanel = new GenerateModelPanel(this);
            NotifyDescriptor nd = new NotifyDescriptor(
                genModelPanel, "Sencha Cmd - Generate Model",
                NotifyDescriptor.OK_CANCEL_OPTION, NotifyDescriptor.PLAIN_MESSAGE, 
                new String[] {"Generate", "Cancel"}, "Cancel"
            );
            if (DialogDisplayer.getDefault().notify(nd) == "Generate") {
                execute(this.getConfig().getSenchaExec(),this.getProjectFilePathFile(),null,genModelPanel.getSenchaCmdString());
            }
        }
    }
    
    /**
     * Same flow as the model action, with the command string built by the view panel.
     */
    private void actionGenerateView() {
        if (isSenchaCmdAppAndDialog()){
            GenerateViewPanel genViewPanel = new GenerateViewPanel(this);
            NotifyDescriptor nd = new NotifyDescriptor(
                genViewPanel, "Sencha Cmd - Generate View",
                NotifyDescriptor.OK_CANCEL_OPTION, NotifyDescriptor.PLAIN_MESSAGE, 
                new String[] {"Generate", "Cancel"}, "Cancel"
            );
            if (DialogDisplayer.getDefault().notify(nd) == "Generate") {
                execute(this.getConfig().getSenchaExec(),this.getProjectFilePathFile(),null,genViewPanel.getSenchaCmdString());
            }
        }
    }
    
    /**
     * Same flow as the model action, with the command string built by the controller panel.
     */
    private void actionGenerateController() {
        if (isSenchaCmdAppAndDialog()){
            GenerateControllerPanel genControllerPanel = new GenerateControllerPanel(this);
            NotifyDescriptor nd = new NotifyDescriptor(
                genControllerPanel, "Sencha Cmd - Generate Controller",
                NotifyDescriptor.OK_CANCEL_OPTION, NotifyDescriptor.PLAIN_MESSAGE, 
                new String[] {"Generate", "Cancel"}, "Cancel"
            );
            if (DialogDisplayer.getDefault().notify(nd) == "Generate") {
                execute(this.getConfig().getSenchaExec(),this.getProjectFilePathFile(),null,
                        genControllerPanel.getSenchaCmdString());
            }
        }
    }
    
    /**
     * Builds the app with the panel's command, run from the working folder; nothing happens if the
     * user picks Cancel or closes the dialog.
     */
    private void actionAppBuild() {
        if (isSenchaCmdAppAndDialog()){
            AppBuildPanel appBuildPanel = new AppBuildPanel(this);
            NotifyDescriptor nd = new NotifyDescriptor(
                appBuildPanel, "Sencha Cmd - Application Build",
                NotifyDescriptor.OK_CANCEL_OPTION, NotifyDescriptor.PLAIN_MESSAGE, 
                new String[] {"Build", "Cancel"}, "Cancel"
            );
            if (DialogDisplayer.getDefault().notify(nd) == "Build") {
                execute(this.getConfig().getSenchaExec(),this.getProjectFilePathFile(),null,appBuildPanel.getSenchaCmdString());
            }
        }
    }
    
    /**
     * Refreshes the app with the panel's command, run from the working folder, after the same
     * Sencha Cmd app check.
     */
    private void actionAppRefresh() {
        if (isSenchaCmdAppAndDialog()){
            AppRefreshPanel appRefreshPanel = new AppRefreshPanel(this);
            NotifyDescriptor nd = new NotifyDescriptor(
                appRefreshPanel, "Sencha Cmd - Application Refresh",
                NotifyDescriptor.OK_CANCEL_OPTION, NotifyDescriptor.PLAIN_MESSAGE, 
                new String[] {"Refresh", "Cancel"}, "Cancel"
            );
            if (DialogDisplayer.getDefault().notify(nd) == "Refresh") {
                execute(this.getConfig().getSenchaExec(),this.getProjectFilePathFile(),null,
                        appRefreshPanel.getSenchaCmdString());
            }
        }
    }
    
    /**
     * Runs no Sencha Cmd command: the paths selected in the panel are deleted relative to the
     * working folder on a separate thread, and this method returns right after starting it.
     */
    private void actionDestroy() {
        if (isSenchaCmdAppAndDialog()){
            AppDestroyPanel destroyPanel = new AppDestroyPanel(this);
            NotifyDescriptor nd = new NotifyDescriptor(
                destroyPanel, "Sencha Cmd - Application Destroy",
                NotifyDescriptor.OK_CANCEL_OPTION, NotifyDescriptor.PLAIN_MESSAGE, 
                new String[] {"Destroy", "Cancel"}, "Cancel"
            );
            if (DialogDisplayer.getDefault().notify(nd) == "Destroy") {
                DeleteFilesThread deleteTask = new DeleteFilesThread(
                        getProjectFilePath(),destroyPanel.getSelectedFileObjects());
                deleteTask.start();
            }
        }
    }
    
    /**
     * Verify that the NetBeans project is of the type than can be processed by Sencha Cmd.
     * If not, then the user is notified and false is returned.
     * @param context The NetBeans project being executed by the plugin.
     * @return true if the NetBeans project is of the proper type.
     */
    private boolean verifyProjectType(Project context) {
        // Compares the exact runtime class name, so only the four implementation classes listed in
        // PROJECT_TYPE_LOC can match.
        String cName = context.getClass().getName();
        for (String[] projDesc : PROJECT_TYPE_LOC) {
            if (projDesc[0].equals(cName)) {
                // Rows marked 'N' pass on the class match alone; a 'V' row also needs its folder
                // to exist, and if it does not, the loop continues and ends in the error dialog.
                if (!projDesc[2].equals("V")){
                    return true;
                } else {
                    if (context.getProjectDirectory().getFileObject(projDesc[1])!=null) {
                        // Then the Maven NetBeans project does have a "src/main/webapp" folder
                        // so it is eligible
                        return true; 
                    }
                }
            }
        }
        NotifyDescriptor nd = new NotifyDescriptor.Confirmation(
            "<html>Unsupported project type. Currently executing <b>Sencha Cmd</b> is only supported " +
            "on the following NetBeans project types : " +
            "<ul>" +
            "<li>Maven projects (if they have a <code>src/main/webapp</code> folder)</li>" +
            "<li>PHP projects</li>" +
            "<li>Java Web projects</li>" +
            "<li>HTML5 Projects</li>" +
            "</ul></html>",
            "Unsupported project type", 
            NotifyDescriptor.DEFAULT_OPTION,
            NotifyDescriptor.ERROR_MESSAGE
        );
        DialogDisplayer.getDefault().notify(nd);
        return false;
    }
    
    /**
     * Human-readable form of the working folder for display, or null when the folder cannot be
     * resolved.
     */
    public String getProjectFilePathForDisplay() {
        FileObject path = this.getProjectFilePath();
        if (path!=null) {
            return FileUtil.getFileDisplayName(path);
        }    
        return null;
    }
    
    /**
     * Gives the working folder as a java.io.File for use as a process working directory;
     * FileUtil.toFile returns null for a FileObject that is not backed by a file on local disk.
     */
    public File getProjectFilePathFile() {
        FileObject path = this.getProjectFilePath();
        if (path!=null) {
            return FileUtil.toFile(path);
        }    
        return null;
    }
    
    /**
     * Canonical path of the working folder; an IOException is printed and leads to null, just like
     * an unresolved folder.
     */
    public String getProjectFilePathStr() {
        FileObject path = this.getProjectFilePath();
        if (path!=null) {
            try {
                return FileUtil.toFile(path).getCanonicalPath();
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        return null;
    }
    
    /**
     * Resolves the working folder on every call, with nothing cached: the matching table row's
     * relative folder is looked up under the project directory, for example "src/main/webapp" for
     * the Maven row. An unknown project type or a missing folder gives null.
     */
    public FileObject getProjectFilePath() {
        String cName = context.getClass().getName();
        for (String[] projDesc : PROJECT_TYPE_LOC) {
            if (projDesc[0].equals(cName)) {
                return context.getProjectDirectory().getFileObject(projDesc[1]);
            }
        }
        return null;
    }
    
    /**
     * Builds a new PluginConfig on every invocation; if it reports no settings, the user is told
     * where to configure the plugin and false stops the action.
     */
    private boolean loadSettings() {
        this.config=new PluginConfig();
        if (this.getConfig().isConfigSet()){ 
            return true;
        }
        NotifyDescriptor nd = new NotifyDescriptor.Confirmation(
            "<html>Configuration for the Sencha Cmd plugin has not been done. <br>Please go to : <br><br>" +
            "<code>Tools --> Options --> Miscellaneous --> Sencha Cmd </code><br><br>" +
            "and configure the plugin.</html>",
            "Missing configuration", 
            NotifyDescriptor.DEFAULT_OPTION,
            NotifyDescriptor.ERROR_MESSAGE
        );
        DialogDisplayer.getDefault().notify(nd);
        return false;
    }
    
    
    /**
     * Verify if the operating system is supported
     * @return True if it is
     */
    private boolean verifyOS() {
        // Only Windows, Linux and Mac OS X, as detected by ExecUtils, pass; for any other platform
        // the os.name value is included in the error message.
        if (!ExecUtils.isWindows() && !ExecUtils.isLinux() && !ExecUtils.isMacOSX() ){
            NotifyDescriptor nd = new NotifyDescriptor.Confirmation(
                "<html>The plugin currently only supports the following operating systems:<br>" +
                "<ul><li>Microsoft Windows</li><li>Mac OS X</li><li>Linux</li></ul><br>" +
                "Current platform is : " + System.getProperty("os.name") + "</html>", 
                "Unsupported operating system", 
                NotifyDescriptor.DEFAULT_OPTION,
                NotifyDescriptor.ERROR_MESSAGE
            );
            DialogDisplayer.getDefault().notify(nd);
            return false;
        }
        return true;
    }
    
    /**
     * An unresolved working folder counts as not a Sencha Cmd app; otherwise the presence of a
     * .sencha entry in that folder decides.
     */
    public boolean isSenchaCmdApp() {
        if (this.getProjectFilePath()==null){
            return false;
        }
        FileObject dotSencha = this.getProjectFilePath().getFileObject(".sencha");
        return (dotSencha!=null);
    }
    
    /**
     * Guard used by every sub-action except generate app; the error dialog is shown here, so
     * callers only need to return on false.
     */
    public boolean isSenchaCmdAppAndDialog() {
        // test if this is a Sencha Cmd project. If not, display dialog.
        if (!isSenchaCmdApp()) {
            NotifyDescriptor nd = new NotifyDescriptor.Confirmation(
                    "<html>This is not a project initiated with Sencha Cmd. <br>(cannot find folder <code>.sencha</code>).</html>", 
                    "Not a Sencha Cmd project", NotifyDescriptor.DEFAULT_OPTION, NotifyDescriptor.ERROR_MESSAGE);
            DialogDisplayer.getDefault().notify(nd);
            return false;
        }
        return true;
    }
    
    /**
     * The file ".sencha/app/sencha.cfg" is examined to know what
     * framework type this application uses (extJS or Sencha Touch).
     * @return The framework type or null if not determined.
     */
    public SenchaFrameworkType getSenchaFrameworkType(){
        // Reads app.framework from .sencha/app/sencha.cfg as a Java properties file; for example,
        // a line app.framework=touch gives TOUCH.
        String framework=null;
        FileObject cfg = getProjectFilePath().getFileObject(".sencha/app/sencha.cfg");
        if (cfg==null) return null;
        try(FileReader reader = new FileReader(FileUtil.toFile(cfg))) {
            Properties properties = new Properties();
            properties.load(reader);
            framework=properties.getProperty("app.framework");
        } catch (IOException ex) {
        }
        // Any value other than exactly "ext" or "touch" matches no case and falls through to null.
        if (framework!=null){
            switch (framework) {
                case "ext": {return SenchaFrameworkType.EXTJS;}
                case "touch": {return SenchaFrameworkType.TOUCH;}
            }
        }
        return null;
    }
    
    private void displayNotImplemented() {
        NotifyDescriptor nd = new NotifyDescriptor.Confirmation(
            "Not implemented (yet) !", 
            "Ooops", 
            NotifyDescriptor.DEFAULT_OPTION,
            NotifyDescriptor.ERROR_MESSAGE);
        DialogDisplayer.getDefault().notify(nd);
    }

    /**
     * Null until actionPerformed has called loadSettings; the panels and execute calls read the
     * Sencha executable from it.
     */
    public PluginConfig getConfig() {
        return config;
    }
    
    /**
     * @param workDir working directory to execute from, or null
     */
    private void execute(String senchaCmdExec, File workDir, String sdkPath, String cmdArgs) {
        ExecUtils.ExecOSCommandReturn retVal = ExecUtils.execSenchaCmd(senchaCmdExec,workDir,sdkPath,cmdArgs);
        if (retVal==null) {
            NotifyDescriptor nd = new NotifyDescriptor.Confirmation(
                "Unknown operating system : " + System.getProperty("os.name"), 
                "Ooops",NotifyDescriptor.DEFAULT_OPTION,NotifyDescriptor.ERROR_MESSAGE);
            DialogDisplayer.getDefault().notify(nd);
        } else if (retVal.getExceptionMsg()!=null) {
            NotifyDescriptor nd = new NotifyDescriptor.Confirmation(
                "<html>There was an exception while trying to execute OS command : <br>" + 
                retVal.getExceptionMsg() + "</html>", 
                "Ooops",NotifyDescriptor.DEFAULT_OPTION,NotifyDescriptor.ERROR_MESSAGE);
            DialogDisplayer.getDefault().notify(nd);
        }
    }
}
