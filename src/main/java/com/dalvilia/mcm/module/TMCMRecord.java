/*
 * Detects screen-recording processes as the TYPE_RECORD protect module. The constructor fills a
 * list of ProcessData entries, and checkProcess starts one ProcessCheckTask thread for this module
 * while running is false. Start and resume call checkProcess. Pause clears both running and
 * checkThread, and stop clears running. isRunning is true only for the thread stored in
 * checkThread while running is set, so after a restart an older thread sees false.
 */
package com.dalvilia.mcm.module;

import android.content.Context;

import com.dalvilia.common.util.LogMsg;
import com.dalvilia.mcm.data.ProcessData;
import com.dalvilia.mcm.define.TMCMDefine;

import java.util.ArrayList;

import unnamed.ProcessCheckTask;
import unnamed.ProtectModule;

/**
 * 화면 녹화 프로세스 감지 클래스
 *
 */
public class TMCMRecord extends ProtectModule {

    /**
     * A raw list of ProcessData, one per package name, filled in the constructor. Callers must
     * cast the elements.
     */
    public ArrayList processes;

    /**
     * volatile so that a check thread sees writes made from the caller's thread without locking.
     */
    public volatile boolean running = false;
    public volatile Thread checkThread = null;

    public TMCMRecord(Context context, TMCMCore core, TMCMModule$Callback callback, boolean eventLogEnabled) {
        super(TMCMDefine.TYPE_RECORD, context, core, callback, eventLogEnabled);

        // Each instance builds its own list: 94 entries in three groups of 84, 4 and 6. ArrayList
        // keeps insertion order and would keep duplicates.
        processes = new ArrayList();
        processes.add(new ProcessData("com.rsupport.mvagent"));
        processes.add(new ProcessData("com.rsupport.mobizen.sec"));
        processes.add(new ProcessData("com.rsupport.mobizen.lg"));
        processes.add(new ProcessData("com.paintingstudio.screenrecorder.recording.go"));
        processes.add(new ProcessData("com.kimcy929.screenrecorder"));
        processes.add(new ProcessData("com.rec.screen"));
        processes.add(new ProcessData("com.mctech.apps.screenrecorder"));
        processes.add(new ProcessData("com.aes.screenrecorder"));
        processes.add(new ProcessData("com.mobzapp.recme.free"));
        processes.add(new ProcessData("com.irisstudio.screenrecorder"));
        processes.add(new ProcessData("com.nll.screenrecorder"));
        processes.add(new ProcessData("com.nll.screenrecorder.license"));
        processes.add(new ProcessData("com.rivulus.screenrecording"));
        processes.add(new ProcessData("com.hidden.functions"));
        processes.add(new ProcessData("com.hidden.functionspro"));
        processes.add(new ProcessData("com.fantasticdroid.videoscreenrecorder"));
        processes.add(new ProcessData("us.screen.recorder"));
        processes.add(new ProcessData("info.candytoyp.candyst"));
        processes.add(new ProcessData("com.hecorat.screenrecorder.free"));
        processes.add(new ProcessData("info.cassisbbt.snrec.screen"));
        processes.add(new ProcessData("com.tistory.fallingstar.knoti"));
        processes.add(new ProcessData("com.keerby.screencastpro"));
        processes.add(new ProcessData("com.keerby.screenrecorder"));
        processes.add(new ProcessData("com.kitasoft.screenrec"));
        processes.add(new ProcessData("com.simple.apps.recorder.screen"));
        processes.add(new ProcessData("com.megafonapps.secretvideorecorder"));
        processes.add(new ProcessData("com.blogspot.byterevapps.lollipopscreenrecorder"));
        processes.add(new ProcessData("com.Blackmarlin.ScreenRecorder"));
        processes.add(new ProcessData("com.cum.mediacapture"));
        processes.add(new ProcessData("com.kts.screenrecorder"));
        processes.add(new ProcessData("com.duapps.recorder"));
        processes.add(new ProcessData("com.jakewharton.telecineClone"));
        processes.add(new ProcessData("com.ClickArt.ScreenRecorder"));
        processes.add(new ProcessData("com.VideoAppStore.BackgroundScreenRecorder"));
        processes.add(new ProcessData("com.emotionwave.viscoop"));
        processes.add(new ProcessData("screen.umttt.com.screenshot"));
        processes.add(new ProcessData("com.zaply.screenrecorder.easy"));
        processes.add(new ProcessData("com.yaferrang.display.recorder"));
        processes.add(new ProcessData("com.kiket.scr.screenrecorder"));
        processes.add(new ProcessData("us.capturevideo.screenrecorder"));
        processes.add(new ProcessData("com.lipocodes.screenvideocapturer"));
        processes.add(new ProcessData("com.hecorat.azplugin"));
        processes.add(new ProcessData("com.SELFIEU.ScreenRecorderVideoForMobile"));
        processes.add(new ProcessData("com.sg0101.app.onetouchscreenrecording"));
        processes.add(new ProcessData("com.vdg.hdscreenrecorder"));
        processes.add(new ProcessData("com.getswizzle.angle"));
        processes.add(new ProcessData("com.zee.techno.apps.screen.recorder.audio.video.no.root"));
        processes.add(new ProcessData("com.vnnewsolutions.screenrecorder"));
        processes.add(new ProcessData("com.sgrsoft.streetgamer"));
        processes.add(new ProcessData("info.dodata.screenrecorder.pro"));
        processes.add(new ProcessData("info.dodata.screenrecorder"));
        processes.add(new ProcessData("rec.screen.recorder.pro.noRoot"));
        processes.add(new ProcessData("com.niceshotapps"));
        processes.add(new ProcessData("us.games.screenrecorder"));
        processes.add(new ProcessData("com.house.apps.screenrecorder"));
        processes.add(new ProcessData("com.ahranta.android.scrd.m"));
        processes.add(new ProcessData("org.appzy.tube"));
        processes.add(new ProcessData("com.altamirasoft.oneshot_android"));
        processes.add(new ProcessData("com.zapporoo.playbackpro"));
        processes.add(new ProcessData("com.seeke.screenrecorder"));
        processes.add(new ProcessData("com.iscreenrecorder.pro"));
        processes.add(new ProcessData("com.screenrecnorootpro"));
        processes.add(new ProcessData("com.mvtrail.screencatcher.pro"));
        processes.add(new ProcessData("uk.org.invisibility.recordable"));
        processes.add(new ProcessData("com.ms.screencast"));
        processes.add(new ProcessData("com.makeez.oneshot"));
        processes.add(new ProcessData("com.aoneapps.onscreen.trial"));
        processes.add(new ProcessData("com.funrary.screenrecorderadfree"));
        processes.add(new ProcessData("com.brianco.screenrecordpro"));
        processes.add(new ProcessData("com.ximisoft.screenrecorderpro"));
        processes.add(new ProcessData("com.wavelabmobile.screenrec"));
        processes.add(new ProcessData("com.screenrecorderzenith"));
        processes.add(new ProcessData("com.locolobster.scrrecpro.scr"));
        processes.add(new ProcessData("screenrecorderpro.kc.creations"));
        processes.add(new ProcessData("screenrecorderpro.pwdesign.mdo"));
        processes.add(new ProcessData("kamil.application.mainApp.simplescreencast"));
        processes.add(new ProcessData("com.callison.screencapturepro"));
        processes.add(new ProcessData("org.truongpq.screenrecorder"));
        processes.add(new ProcessData("com.blk.screenrecorder.pro"));
        processes.add(new ProcessData("com.smart.screen.caster.pro"));
        processes.add(new ProcessData("com.whatitisapps.screenrecorderpro"));
        processes.add(new ProcessData("com.rsupport.gameduck"));
        processes.add(new ProcessData("com.tianxingjian.screenshot"));
        processes.add(new ProcessData("com.nexstreaming.app.kinemasterfree"));

        processes.add(new ProcessData("com.simple.apps.blackbox"));
        processes.add(new ProcessData("com.mdroidapps.soundrecorder"));
        processes.add(new ProcessData("com.xvideostudio.videoeditor"));
        processes.add(new ProcessData("com.rimidalv.dictaphone"));

        processes.add(new ProcessData("kr.co.mediaweb.gametube.master"));
        processes.add(new ProcessData("com.camera.secretvideorecorder"));
        processes.add(new ProcessData("com.dena.mirrativ")); // 방송앱
        processes.add(new ProcessData("com.quvideo.xiaoying"));
        processes.add(new ProcessData("com.ezscreenrecorder"));
        processes.add(new ProcessData("com.spectrl.rec"));



    }

    /**
     * For example, pause then resume: running is true again and checkThread is the new thread B.
     * The old thread A gets false here because checkThread is not A, and B gets true.
     */
    public static boolean isRunning(TMCMRecord tmcmRecord) {
        return tmcmRecord.running && tmcmRecord.checkThread == Thread.currentThread();
    }

    /**
     * Returns the live list, not a copy, so a caller's changes are seen by later checks.
     */
    public static ArrayList getProcesses(TMCMRecord tmcmRecord) {
        return tmcmRecord.processes;
    }

    /**
     * Returns 0 on both paths, so the result does not say whether a thread was started.
     */
    public int checkProcess() {
        if( running )
            return 0;

        // Set before the thread exists, so a second call during startup returns early instead of
        // starting another thread.
        running = true;

        // checkThread is assigned before start(), so the new thread finds itself current when it
        // calls isRunning.
        checkThread = new Thread( new ProcessCheckTask( this ) );
        checkThread.start();

        return 0;
    }

    @Override
    public void pauseProtect() {
        super.pauseProtect();
        // Clearing the flag ends the thread at its next poll; so does setting checkThread to null,
        // since a thread runs only while it is checkThread.
        running = false;
        if( checkThread != null ) {
            checkThread = null;
        }
    }

    @Override
    public void resumeProtect() {
        super.resumeProtect();
        // Resuming starts a new check thread; the old one stops at its next poll.
        checkProcess();
    }

    @Override
    public void startProtect() {
        super.startProtect();
        LogMsg.w("<< START RecordProtect >>");
        // Polling begins only after the base class has started protection.
        checkProcess();
    }

    @Override
    public void stopProtect() {
        LogMsg.w("<< STOP RecordProtect >>");
        super.stopProtect();
        // checkThread is left set, but isRunning now fails on the flag. A later start or resume
        // replaces checkThread.
        running = false;
    }

}
