/*
 * Stand-in for the NetBeans IDE (the host program, which can't run here): a HTML5 project of
 * the IDE, over its folder.
 */
package org.netbeans.modules.web.clientproject;

import ide.FolderProject;
import org.openide.filesystems.FileObject;

public class ClientSideProject extends FolderProject {
    public ClientSideProject(FileObject projectDirectory) {
        super(projectDirectory);
    }
}
