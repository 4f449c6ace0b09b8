/*
 * Stand-in for the NetBeans IDE (the host program, which can't run here): a project over a
 * folder, the base of the project-type classes that SenchaCmdAction's table names.
 */
package ide;

import org.netbeans.api.project.Project;
import org.openide.filesystems.FileObject;
import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;

public abstract class FolderProject implements Project {
    private final FileObject projectDirectory;

    protected FolderProject(FileObject projectDirectory) {
        this.projectDirectory = projectDirectory;
    }

    @Override
    public FileObject getProjectDirectory() {
        return projectDirectory;
    }

    @Override
    public Lookup getLookup() {
        return Lookups.singleton(this);
    }
}
