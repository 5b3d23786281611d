/*
 * Watches one directory for a FolderObserver and acts on events below it, using the owner returned
 * by FolderObserver.getOwner. Directory create and delete events add or remove a watch for the
 * child, so new subdirectories are covered too. For files newer than the protect-start value,
 * CREATE deletes a nonempty image and reports a screenshot, and separately deletes a file the
 * owner marks valid. Only CLOSE_WRITE on a nonempty image reaches writeFile. stopWatching clears
 * path so that finalize will not re-add the watch.
 */
package com.dalvilia.mcm.module;

import android.os.FileObserver;

import com.dalvilia.common.util.LogMsg;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.FolderObserver;

/**
 * 파일 시스템 이벤트에 따른 파일 삭제
 */
public class RootFolderMonitor$RootMonitorObserver extends FileObserver {

    public String path;
    public FolderObserver protector;

    public RootFolderMonitor$RootMonitorObserver(FolderObserver protector, String path) {
        this(protector, path, ALL_EVENTS);
    }

    public RootFolderMonitor$RootMonitorObserver(FolderObserver protector, String path, int events) {
        super(path, events);
        this.protector = protector;
        this.path = path;
    }

    /**
     * When collected while path is still set, the observer asks for its path to be watched again.
     */
    @Override
    public void finalize() {
        LogMsg.i("@@@ finalize -> " + path);
        if (this.path != null) {
            FolderObserver.watchFolder(protector, this.path);
        }
    }

    /**
     * return path
     */
    public String getPath() {
        return path;
    }

    /**
     * 파일 Event 발생시 호출 Event 마다  처리 부여가능
     *
     * @param event    emum to describe FileObserver event
     * @param fileName file name
     *
     */
    @Override
    public void onEvent(int event, String fileName) {
        // A null name, as on MOVE_SELF, is ignored.
        if( fileName == null )
            return;
        String fileFullName =  path + File.separator + fileName;

        if( FolderObserver.isFolderEvent( protector, event) ) {
            // The mask strips flag bits outside the event kinds, such as inotify's directory flag,
            // so the case labels match.
            switch( event&FileObserver.ALL_EVENTS) {
                case FileObserver.CREATE:
                    LogMsg.d( "[[EVENT_DIR_CREATE]] "+fileFullName);
                    FolderObserver.watchFolder(protector, fileFullName);
                    break;

                case FileObserver.DELETE:
                    LogMsg.d("[[EVENT_DIR_DELETE]] " + fileFullName);
                    FolderObserver.removeFolderWatch(protector, fileFullName);
                    break;

                default:
                    break;
            }
        } else {

            File tmpFile = new File( fileFullName );
            int tmpFileSize = (int) tmpFile.length();
            boolean isvalid = FolderObserver.getOwner( protector ).isValidFile( fileFullName );
            boolean isimage = FolderObserver.getOwner( protector ).isImageFile( tmpFile.getName() );

            Date lastModDate = new Date( tmpFile.lastModified() );
            // The 14-digit yyyyMMddHHmmss number grows with time. The test below is strictly
            // greater, so a file stamped in the same second as the start value is skipped.
            long lastModifiedTime = Long.parseLong( new SimpleDateFormat("yyyyMMddHHmmss").format(lastModDate) );
            if( lastModifiedTime > FolderObserver.getProtectStart( protector ) ) {



                switch (event) {
                    case FileObserver.CREATE:
                        LogMsg.i("[[EVENT_CREATE(" + tmpFileSize +")]] "+fileFullName);

                        // The image and valid checks are independent. A nonempty image the owner
                        // also marks valid is deleted here, and the second delete then finds no
                        // file. CREATE never calls writeFile.
                        if( isimage && tmpFileSize != 0 ) {
                            tmpFile.delete();
                            FolderObserver.getOwner( protector ).reportScreenshot();
                        }

                        if( isvalid ) {
                            tmpFile.delete();
                        }
                        break;
                    // CLOSE_NOWRITE and every other event kind fall outside this switch and do
                    // nothing.
                    case FileObserver.CLOSE_WRITE:
                        LogMsg.i("[[EVENT_CLOSE_WRITE(" + tmpFile.length()+")]] "+fileFullName);
                        if( isimage && tmpFileSize != 0 ) {
                            FolderObserver.getOwner( protector ).writeFile( fileFullName );
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void startWatching() {
        super.startWatching();
    }

    @Override
    public void stopWatching() {
        super.stopWatching();
        // Nulling path after stopping keeps finalize from re-adding the watch.
        this.path = null;
    }
}
