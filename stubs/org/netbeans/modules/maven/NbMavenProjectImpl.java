/*
 * Stand-in for the NetBeans IDE (the host program, which can't run here): a Maven project of
 * the IDE, over its folder.
 */
package org.netbeans.modules.maven;

import ide.FolderProject;
import org.openide.filesystems.FileObject;

public class NbMavenProjectImpl extends FolderProject {
    public NbMavenProjectImpl(FileObject projectDirectory) {
        super(projectDirectory);
    }
}
