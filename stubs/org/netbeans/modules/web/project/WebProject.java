/*
 * Stand-in for the NetBeans IDE (the host program, which can't run here): a Java Web project of
 * the IDE, over its folder.
 */
package org.netbeans.modules.web.project;

import ide.FolderProject;
import org.openide.filesystems.FileObject;

public class WebProject extends FolderProject {
    public WebProject(FileObject projectDirectory) {
        super(projectDirectory);
    }
}
