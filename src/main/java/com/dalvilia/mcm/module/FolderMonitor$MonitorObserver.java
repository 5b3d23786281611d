/*
 * Watches one directory for a FolderProtector and reacts to file-system events under it. Directory
 * create and delete events add or remove a watch for the child through FolderProtector's static
 * helpers, so watching follows new subdirectories. For a file event, the file's modification time
 * is compared with the protector's protect-start value, and only newer files are handled. On
 * CREATE, a nonempty image is deleted and reported as a screenshot, and a file the detector marks
 * valid is deleted; both then go to writeFile. Close events pass nonempty images to writeFile
 * without deleting. stopWatching clears path, and finalize checks it.
 */
package com.dalvilia.mcm.module;

import android.os.FileObserver;
import android.util.Log;

import com.dalvilia.common.util.LogMsg;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.FolderProtector;

/**
 * 파일 시스템 이벤트에 따른 파일 삭제
 *
 */
public class FolderMonitor$MonitorObserver extends FileObserver {

    public String path;
    public FolderProtector protector;

    public FolderMonitor$MonitorObserver(FolderProtector protector, String path) {
        // Watches every event kind unless a mask is given.
        this(protector, path, ALL_EVENTS);
    }

    public FolderMonitor$MonitorObserver(FolderProtector protector, String path, int events) {
        super(path, events);
        this.protector = protector;
        this.path = path;
    }

    /**
     * Runs when the collector reclaims this observer. If stopWatching never cleared path, the path
     * is handed back to the protector to be watched again.
     */
    @Override
    public void finalize() {
        LogMsg.i("### finalize -> " + path);
        if (this.path != null) {
            FolderProtector.addFolderWatch(protector, this.path);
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
        // FileObserver may pass a null name, for example on MOVE_SELF. Such events are ignored.
        if (fileName == null)
            return;
        // For example, path /sdcard/DCIM and name a.png give /sdcard/DCIM/a.png.
        String fileFullName = path + File.separator + fileName;
        Log.i("ScreenshotDetector", event+" "+fileFullName);

        Log.e("ab12333",event+" "+fileFullName);

        if( FolderProtector.isDirectoryEvent( protector, event) ) {
            // Masking with ALL_EVENTS strips any bits outside the event kinds, such as the
            // directory flag inotify adds, so CREATE and DELETE still match.
            switch (event & FileObserver.ALL_EVENTS) {
                case FileObserver.CREATE:
                    LogMsg.d("[[EVENT_DIR_CREATE]] " + fileFullName);
                    FolderProtector.addFolderWatch(protector, fileFullName);
                    break;

                case FileObserver.DELETE:
                    LogMsg.d("[[EVENT_DIR_DELETE]] " + fileFullName);
                    FolderProtector.removeFolderWatch(protector, fileFullName);
                    break;
            }
        } else {
            File tmpFile = new File( fileFullName );
            // The size is read once, when the event arrives. Each test below uses this value and
            // checks only for zero.
            int tmpFileSize = (int) tmpFile.length();
            boolean isvalid = FolderProtector.getDetector( protector ).isValidFile( fileFullName );
            boolean isimage = FolderProtector.getDetector( protector ).isImageFile( tmpFile.getName() );

            Date lastModDate = new Date( tmpFile.lastModified() );
            // Formatting as yyyyMMddHHmmss and parsing gives a 14-digit number that grows with
            // time. It orders correctly only against a start value in the same form. A missing
            // file has lastModified 0, which formats as the epoch.
            long lastModifiedTime = Long.parseLong( new SimpleDateFormat("yyyyMMddHHmmss").format(lastModDate) );
            LogMsg.i("File last modified : "+lastModifiedTime +", protect start time : "+ FolderProtector.getProtectStart( protector ));


            // The test is strictly greater, so a file stamped in the same second as the start
            // value is left alone.
            if( lastModifiedTime > FolderProtector.getProtectStart( protector ) ) {

                switch (event) {
                    case FileObserver.CREATE:
                        LogMsg.i("[[EVENT_CREATE(" + tmpFileSize + ")]] " + fileFullName);

                        // An empty image fails this test and falls to the isvalid check. If
                        // neither holds, the break skips writeFile.
                        if( isimage && tmpFileSize != 0 ) {
                            tmpFile.delete();
                            FolderProtector.getDetector( protector ).reportScreenshot();
                        } else if( isvalid ) {
                            tmpFile.delete();
                        } else {
                            break;
                        }
                        // This runs after the delete, so the path may no longer exist.
                        FolderProtector.getDetector( protector ).writeFile( fileFullName );
                        break;
                    case FileObserver.CLOSE_WRITE:
                        LogMsg.i("[[EVENT_CLOSE_WRITE(" + tmpFile.length() + ")]] " + fileFullName);

                        if( isimage && tmpFileSize != 0 ) {
                            FolderProtector.getDetector( protector ).writeFile( fileFullName );
                        }
                        break;
                    case FileObserver.CLOSE_NOWRITE:
                        LogMsg.i( "[[EVENT_CLOSE_NOWRITE("+tmpFile.length()+")]] "+fileFullName );

                        if( isimage && tmpFileSize != 0 ) {
                            FolderProtector.getDetector( protector ).writeFile( fileFullName );
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void startWatching() {
        Log.e("ab1233",System.identityHashCode(this)+" ### startWatching -> " + path);
        super.startWatching();
    }

    @Override
    public void stopWatching() {
        Log.e("ab1233",System.identityHashCode(this)+" ### stopWatching -> " + path);
        super.stopWatching();
        // Cleared after stopping so that finalize does not re-add a watch for this path.
        this.path = null;
    }

}
