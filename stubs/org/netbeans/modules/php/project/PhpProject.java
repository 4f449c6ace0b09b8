/*
 * Stand-in for the NetBeans IDE (the host program, which can't run here): a PHP project of
 * the IDE, over its folder.
 */
package org.netbeans.modules.php.project;

import ide.FolderProject;
import org.openide.filesystems.FileObject;

public class PhpProject extends FolderProject {
    public PhpProject(FileObject projectDirectory) {
        super(projectDirectory);
    }
}
