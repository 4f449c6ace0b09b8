/*
 * Deletes a list of paths, resolved against an application folder, on a background thread while a
 * NetBeans progress indicator shows each deletion. For each path it also removes a sibling named
 * with the ".$old" suffix, and a failed deletion is printed without stopping the remaining ones.
 */
package com.evronix.netbeans.plugin.senchacmd;

import java.io.IOException;

import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.filesystems.FileObject;
import org.openide.util.Exceptions;

/**
 * Executed in a background (non-UI) thread to delete files.
 */
public class DeleteFilesThread extends Thread {
    private final FileObject appPath;
    private final String[] fileObjectsToDelete;
    
    public DeleteFilesThread(FileObject appPath, String[] fileObjectsToDelete) {
        this.appPath=appPath;
        this.fileObjectsToDelete=fileObjectsToDelete;
    }
    
    @Override
    public void run() {
        ProgressHandle pBar = ProgressHandleFactory.createHandle("Destroy Sencha app");
        pBar.start();
        for (String fpath : fileObjectsToDelete) {
            deleteFile(fpath,pBar);
            deleteFile(fpath + ".$old",pBar);
        }
        pBar.finish();
    }
    
    /**
     * Resolves the path relative to appPath; a null lookup means nothing exists there, so the file
     * is skipped and no progress message is shown.
     */
    private void deleteFile(String pathOrFile,ProgressHandle pBar) {
        FileObject fobj = appPath.getFileObject(pathOrFile);
        if (fobj!=null) {
            pBar.progress("Deleting " + pathOrFile);
            try {
                fobj.delete();
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }
}
