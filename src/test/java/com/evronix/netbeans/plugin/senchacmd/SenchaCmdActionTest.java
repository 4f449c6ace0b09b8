/*
 * Drives SenchaCmdAction end to end for each command on the supported project types, and also
 * checks the options page and the ordering of version strings. Every dialog goes through
 * TestDialogs, which logs its title in TITLES and takes the next answer from ANSWERS, a queue of
 * functions that inspect or fill the dialog's panel and return the pressed option. setUp stores
 * fresh settings before each test, and run queues the answers, invokes the action and requires
 * every answer to be used. The tests then compare the lines the test sencha recorded with the
 * expected working folder and arguments, or check the dialog titles and the files left on disk.
 */
package com.evronix.netbeans.plugin.senchacmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evronix.netbeans.plugin.senchacmd.config.PluginConfig;
import com.evronix.netbeans.plugin.senchacmd.config.SenchaCmdOptionsPanelController;
import com.evronix.netbeans.plugin.senchacmd.utils.ExecUtils.LinuxDesktopType;
import com.evronix.netbeans.plugin.senchacmd.utils.VersionStrings;

import ide.FolderProject;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.function.Function;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.netbeans.api.project.Project;
import org.netbeans.junit.MockServices;
import org.netbeans.modules.maven.NbMavenProjectImpl;
import org.netbeans.modules.php.project.PhpProject;
import org.netbeans.modules.web.clientproject.ClientSideProject;
import org.netbeans.modules.web.project.WebProject;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.util.Lookup;

/**
 * Runs the action as the IDE does, with the dialogs answered from a queue, the settings pointing
 * at src/test/bin/sencha (which records its working folder and arguments) and src/test/bin first
 * on PATH, so its gnome-terminal runs the command at once.
 */
public class SenchaCmdActionTest {
    /**
     * Shared static state, because the IDE creates TestDialogs itself and the instance cannot be
     * handed to it; setUp clears it before each test.
     */
    static final Deque<Function<NotifyDescriptor, Object>> ANSWERS = new ArrayDeque<>();
    /**
     * Titles in the order the dialogs were shown, so index 1 is the second dialog of a run.
     */
    static final List<String> TITLES = new ArrayList<>();
    /**
     * The file the test sencha writes to; it exists only if Sencha Cmd was actually launched.
     */
    static final File RECORD = new File(System.getenv("SENCHA_RECORD"));

    public static class TestDialogs extends DialogDisplayer {
        @Override
        public Object notify(NotifyDescriptor descriptor) {
            TITLES.add(descriptor.getTitle());
            // With the queue empty a dialog is simply closed, so an unexpected extra dialog does
            // not hang the test but shows up in TITLES.
            return ANSWERS.isEmpty() ? NotifyDescriptor.CLOSED_OPTION : ANSWERS.poll().apply(descriptor);
        }

        @Override
        public java.awt.Dialog createDialog(org.openide.DialogDescriptor descriptor) {
            // Only notify is answered, so a dialog shown any other way fails the test.
            throw new UnsupportedOperationException();
        }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File web;

    @Before
    public void setUp() throws Exception {
        // Makes DialogDisplayer.getDefault() return TestDialogs for the code under test.
        MockServices.setServices(TestDialogs.class);
        ANSWERS.clear();
        TITLES.clear();
        // Tests that assert RECORD is absent rely on this, since the file would otherwise survive
        // from an earlier test.
        Files.deleteIfExists(RECORD.toPath());
        web = tmp.newFolder("public_html");
        // Preferences persist between tests, so the settings are rewritten each time: the
        // recording sencha, no SDK root and the GNOME terminal.
        configure(new File("src/test/bin/sencha").getAbsolutePath(), "");
    }

    private static void configure(String exec, String sdkRoot) {
        PluginConfig config = new PluginConfig();
        config.setSenchaExec(exec);
        config.setSenchaSdkRoot(sdkRoot);
        config.setLinuxTerminal(LinuxDesktopType.GNOME);
        config.save();
    }

    /**
     * Collects matching components depth-first in the order they were added, which for a FormPanel
     * is row order.
     */
    private static List<Component> all(Container c, Class<?> type) {
        List<Component> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(child);
            }
            // A match that is itself a Container is still searched, so nested components are not
            // missed.
            if (child instanceof Container container) {
                found.addAll(all(container, type));
            }
        }
        return found;
    }

    /** Picks the chooser's radio button and answers Next. */
    private static Function<NotifyDescriptor, Object> choose(String command) {
        return nd -> {
            // Selecting one button in the ButtonGroup clears the initially selected first command.
            all((Container) nd.getMessage(), AbstractButton.class).stream()
                    .filter(b -> ((AbstractButton) b).getText().equals(command))
                    .forEach(b -> ((AbstractButton) b).setSelected(true));
            return "Next";
        };
    }

    /** Types the texts into the panel's text fields in order and presses the button. */
    private static Function<NotifyDescriptor, Object> fill(String button, String... texts) {
        return nd -> {
            // Text fields in row order: for GenerateModelPanel the name, then the fields; a combo
            // box is not counted.
            List<Component> fields = all((Container) nd.getMessage(), JTextField.class);
            for (int i = 0; i < texts.length; i++) {
                ((JTextField) fields.get(i)).setText(texts[i]);
            }
            return button;
        };
    }

    @SafeVarargs
    private void run(Project project, Function<NotifyDescriptor, Object>... answers) {
        ANSWERS.addAll(Arrays.asList(answers));
        new SenchaCmdAction(project).actionPerformed(null);
        // Fails when the action stopped before showing a dialog that an answer was queued for.
        assertTrue("unanswered dialogs", ANSWERS.isEmpty());
    }

    private FileObject fo(File f) {
        // Normalizing first keeps the FileObject path equal to the canonical paths the assertions
        // use.
        return FileUtil.toFileObject(FileUtil.normalizeFile(f));
    }

    private Project html5() {
        return new ClientSideProject(fo(tmp.getRoot()));
    }

    private File senchaApp(File folder) throws Exception {
        // A .sencha/app folder is what the action accepts as an existing Sencha Cmd app.
        new File(folder, ".sencha/app").mkdirs();
        return folder;
    }

    /** The working folder, then the arguments, as the test's sencha recorded them. */
    private static List<String> recorded() throws Exception {
        return Files.readAllLines(RECORD.toPath());
    }

    private static List<String> expected(File workDir, String... args) throws Exception {
        // Canonical, because the recorded working folder has symbolic links such as a linked temp
        // folder resolved.
        List<String> lines = new ArrayList<>(List.of(workDir.getCanonicalPath()));
        lines.addAll(List.of(args));
        return lines;
    }

    @Test
    public void generateAppRunsWithTheChosenSdkAndRemovesIndexHtml() throws Exception {
        File sdks = tmp.newFolder("sdks");
        new File(sdks, "ext-4.10").mkdir();
        new File(sdks, "ext-4.2").mkdir();
        // Neither an ext nor a touch folder, so it is not offered as an SDK.
        new File(sdks, "other").mkdir();
        configure(new File("src/test/bin/sencha").getAbsolutePath(), sdks.getPath());
        new File(web, "index.html").createNewFile();
        // Three dialogs: the chooser, the generate panel with the name typed in, and the question
        // about index.html, answered yes.
        run(html5(), choose("generate app"), fill("Generate", "Demo"), nd -> NotifyDescriptor.YES_OPTION);
        // The lowest version comes first and is chosen; Sencha Cmd runs in the IDE's folder.
        assertEquals(expected(new File("."), "--sdk-path", new File(sdks, "ext-4.2").getPath(),
                "generate", "app", "Demo", web.getCanonicalPath()), recorded());
        assertFalse(new File(web, "index.html").exists());
    }

    @Test
    public void generateAppKeepsIndexHtmlWhenTheUserSaysNo() throws Exception {
        new File(web, "index.html").createNewFile();
        run(html5(), choose("generate app"), fill("Generate", "Demo"), nd -> NotifyDescriptor.NO_OPTION);
        // With an empty SDK root no --sdk-path pair is passed.
        assertEquals(expected(new File("."), "generate", "app", "Demo", web.getCanonicalPath()), recorded());
        assertTrue(new File(web, "index.html").exists());
    }

    @Test
    public void generateAppRefusesAnExistingSenchaAppAndAMissingWebFolder() throws Exception {
        senchaApp(web);
        // The chooser takes the first answer; the refusal dialog takes the null answer.
        run(html5(), choose("generate app"), nd -> null);
        assertEquals("Already a Sencha Cmd project", TITLES.get(1));
        // a Java web project without its web folder
        TITLES.clear();
        // No web folder exists under the temp root, so after chooser and panel the third dialog
        // reports it and is closed.
        run(new WebProject(fo(tmp.getRoot())), choose("generate app"), nd -> "Generate");
        assertEquals("Missing web folder", TITLES.get(2));
        // Neither refusal launched Sencha Cmd.
        assertFalse(RECORD.exists());
    }

    @Test
    public void generateModelRunsInTheWorkingFolder() throws Exception {
        senchaApp(web);
        run(html5(), choose("generate model"), fill("Generate", "User", "id:int,name"));
        assertEquals(expected(web, "generate", "model", "User", "id:int,name"), recorded());
    }

    @Test
    public void generateViewRunsInTheWebFolderOfAJavaWebProject() throws Exception {
        File folder = senchaApp(tmp.newFolder("web"));
        run(new WebProject(fo(tmp.getRoot())), choose("generate view"), fill("Generate", "Main"));
        assertEquals(expected(folder, "generate", "view", "Main"), recorded());
    }

    @Test
    public void generateControllerRunsInTheProjectFolderOfAPhpProject() throws Exception {
        senchaApp(tmp.getRoot());
        PluginConfig config = new PluginConfig();
        // This config is read from the preferences that setUp saved, so only the terminal changes.
        config.setLinuxTerminal(LinuxDesktopType.DEFAULT);
        config.save();
        run(new PhpProject(fo(tmp.getRoot())), choose("generate controller"), fill("Generate", "Users"));
        assertEquals(expected(tmp.getRoot(), "generate", "controller", "Users"), recorded());
    }

    @Test
    public void appBuildOffersNativeForATouchApp() throws Exception {
        senchaApp(web);
        // Marks the app as Sencha Touch, so the build panel also offers package and native.
        Files.writeString(new File(web, ".sencha/app/sencha.cfg").toPath(), "app.framework=touch\n");
        run(html5(), choose("app build"), nd -> {
            ((JComboBox<?>) all((Container) nd.getMessage(), JComboBox.class).get(0)).setSelectedItem("native");
            return "Build";
        });
        assertEquals(expected(web, "app", "build", "native"), recorded());
    }

    @Test
    public void appBuildOffersNoNativeForAnExtApp() throws Exception {
        senchaApp(web);
        Files.writeString(new File(web, ".sencha/app/sencha.cfg").toPath(), "app.framework=ext\n");
        run(html5(), choose("app build"), nd -> {
            ((JComboBox<?>) all((Container) nd.getMessage(), JComboBox.class).get(0)).setSelectedItem("native");
            return "Build";
        });
        // The ext panel has no native item, and a non-editable JComboBox ignores an item it lacks,
        // so production stays selected.
        assertEquals(expected(web, "app", "build", "production"), recorded());
    }

    @Test
    public void appRefreshRunsInTheWebappFolderOfAMavenProject() throws Exception {
        File folder = senchaApp(tmp.newFolder("src", "main", "webapp"));
        run(new NbMavenProjectImpl(fo(tmp.getRoot())), choose("app refresh"), nd -> "Refresh");
        assertEquals(expected(folder, "app", "refresh"), recorded());
    }

    @Test
    public void appDestroyDeletesTheChosenEntriesAndTheirOldCopiesOnly() throws Exception {
        senchaApp(web);
        // app.js and its $old copy are generated names and go; mine.js is not in the list and
        // stays.
        for (String name : new String[] {"app.js", "app.js.$old", "mine.js"}) {
            new File(web, name).createNewFile();
        }
        new File(web, "app").mkdir();
        new File(web, "ext").mkdir();
        run(html5(), choose("app destroy"), nd -> {
            all((Container) nd.getMessage(), AbstractButton.class).stream()
                    .filter(b -> ((AbstractButton) b).getText().equals("ext"))
                    .forEach(b -> ((AbstractButton) b).setSelected(false));
            return "Destroy";
        });
        // The deletion finishes after actionPerformed returns, so this waits up to 100 × 100 ms
        // for the old copy to vanish, then 200 ms more for the rest.
        for (int i = 0; i < 100 && new File(web, "app.js.$old").exists(); i++) {
            Thread.sleep(100);
        }
        Thread.sleep(200);
        // .sencha, app, app.js and app.js.$old are gone; ext survives because its box was
        // unchecked.
        assertEquals(List.of("ext", "mine.js"), Arrays.stream(web.list()).sorted().toList());
    }

    @Test
    public void guardsStopTheActionWithTheirDialog() throws Exception {
        // not a Sencha Cmd app
        run(html5(), choose("app build"), nd -> null);
        // The chooser is first; the second dialog refuses the build.
        assertEquals("Not a Sencha Cmd project", TITLES.get(1));
        // a Maven project without src/main/webapp, and a project type the plug-in doesn't know
        TITLES.clear();
        // Each of these runs shows one dialog and no chooser, so one queued answer each.
        run(new NbMavenProjectImpl(fo(tmp.getRoot())), nd -> null);
        run(new FolderProject(fo(tmp.getRoot())) {}, nd -> null);
        assertEquals(List.of("Unsupported project type", "Unsupported project type"), TITLES);
        // a cancelled chooser
        TITLES.clear();
        run(html5(), nd -> "Cancel");
        // Cancelling the chooser ends the action after that single dialog.
        assertEquals(List.of("Sencha Cmd execution"), TITLES);
        assertFalse(RECORD.exists());
    }

    @Test
    public void missingConfigurationStopsTheAction() {
        // An empty executable makes isConfigSet false, so the action stops before the chooser.
        configure("", "");
        run(html5(), nd -> null);
        assertEquals(List.of("Missing configuration"), TITLES);
    }

    @Test
    public void optionsPageStoresTheSettingsAndRefusesANonSdkRoot() throws Exception {
        File sdks = tmp.newFolder("sdks");
        new File(sdks, "touch-2.4").mkdir();
        SenchaCmdOptionsPanelController page = new SenchaCmdOptionsPanelController();
        // Rows exist after getComponent, so index 0 is the executable field and index 1 the SDK
        // root field.
        Container panel = page.getComponent(Lookup.EMPTY);
        List<Component> fields = all(panel, JTextField.class);
        // Loads the stored settings into the fields and the config that applyChanges writes.
        page.update();
        ((JTextField) fields.get(0)).setText("/opt/sencha");
        ((JTextField) fields.get(1)).setText(sdks.getPath());
        ((JComboBox<?>) all(panel, JComboBox.class).get(0)).setSelectedItem(LinuxDesktopType.KDE);
        page.applyChanges();
        PluginConfig read = new PluginConfig();
        assertEquals(List.of("/opt/sencha", sdks.getPath(), LinuxDesktopType.KDE),
                List.of(read.getSenchaExec(), read.getSenchaSdkRoot(), read.getLinuxTerminal()));

        page.update();
        ((JTextField) fields.get(1)).setText(web.getPath());
        // Answers the dialog raised when the web folder is refused as an SDK root.
        ANSWERS.add(nd -> NotifyDescriptor.OK_OPTION);
        page.applyChanges();
        assertEquals(List.of("Error"), TITLES);
        // The refused root was not stored, so the earlier SDK folder remains.
        assertEquals(sdks.getPath(), new PluginConfig().getSenchaSdkRoot());
    }

    @Test
    public void versionStringsCompareNumbersThenTextThenLength() {
        // Numbers compare as numbers: 2 < 10.
        assertTrue(VersionStrings.compareVersionStr("ext-4.2", "ext-4.10") < 0);
        // Equal numbers so far, so the longer string is greater.
        assertTrue(VersionStrings.compareVersionStr("ext-6.2.1", "ext-6.2") > 0);
        // Text sorts before a number at the same position.
        assertTrue(VersionStrings.compareVersionStr("touch-2.rc", "touch-2.1") < 0);
        // Same numbers, so the text decides: ext before touch.
        assertTrue(VersionStrings.compareVersionStr("ext-6.2", "touch-6.2") < 0);
        assertEquals(0, VersionStrings.compareVersionStr("ext-6.2", "ext-6.2"));
    }
}
