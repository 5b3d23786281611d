package unnamed;

import android.content.Context;

import com.dalvilia.common.util.LogMsg;
import com.dalvilia.mcm.data.ProcessData;
import com.dalvilia.mcm.module.TMCMCore;

import java.util.ArrayList;

public final class RemoteCheckProtect extends ProtectModule
{
	public volatile boolean	mIsRemoteThread= false;
	public volatile Thread		checkThread;
	
	public ArrayList<ProcessData>	processes;
	
	public RemoteCheckProtect(Context context, TMCMCore core, ProtectHandler handler, boolean eventLogEnabled)
	{
		super(TYPE_REMOTE, context, core, handler, eventLogEnabled);
	
		
		// Package names the check looks for, each with the type codes given in the comments.
		processes= new ArrayList<ProcessData>();
		// Remote (type : 1)
		processes.add(new ProcessData("com.rsupport.rs.activity.rsupport.sec", 1, 0, 0));
		processes.add(new ProcessData("com.rsupport.rs.helper.rsupport", 1, 0, 0));
		processes.add(new ProcessData("com.rsupport.srn", 1, 0, 0));
		processes.add(new ProcessData("com.rsupport.engine.input2", 1, 0, 0));
		processes.add(new ProcessData("com.rsupport.rs.activity.rsupport", 3, 3, 0));
		// MobiClient (type : 4)
		processes.add(new ProcessData("com.rsupport.mvagent", 4, 5, 0));
		// MobiClient (type : 4)
		processes.add(new ProcessData("com.rsupport.mobizen.sec", 4, 5, 0));
		// ScreenShare (type : 1)
		processes.add(new ProcessData("com.rsupport.sec.screenshare", 1, 0, 0));
		// Lg Remote (Ros) (type : 2)
		processes.add(new ProcessData("com.lge.osp", 2, 0, 0));
		processes.add(new ProcessData("com.mymobiler", 1, 0, 0));
		processes.add(new ProcessData("com.mymobiler.android", 1, 0, 0));
		// Third Party (type : 1)
		processes.add(new ProcessData("com.teamviewer.teamviewer.market.mobile", 1, 0, 0));
		// Third Party (type : 1)
		processes.add(new ProcessData("com.logmein.joinme", 1, 0, 0));
		// Third Party (type : 1)
		processes.add(new ProcessData("android.androidVNC", 1, 0, 0));
		// Third Party (type : 1)
		processes.add(new ProcessData("com.tux.client", 1, 0, 0));
		// Third Party (type : 1)
		processes.add(new ProcessData("com.leadapps.afreedp", 1, 0, 0));
		// Third Party (type : 1)
		processes.add(new ProcessData("rsupport.AndroidViewer", 1, 0, 0));
	}

	/** RemoteThread 시작 */
	public final int startRemoteThread()
	{
		LogMsg.w("<< RemoteThread mIsRemoteThread >>" + mIsRemoteThread);
		// The flag keeps a second check thread from starting while one is marked as running.
		if(mIsRemoteThread == false)
		{
			mIsRemoteThread= true;
			(checkThread = new Thread(new RemoteCheckTask(this))).start();
		} else
		{
			return 0;
		}
		// Returns 0 whether or not a thread was started.
		return 0;
	}


	@Override
	public final void pauseProtect()
	{
		super.pauseProtect();
		// Only the flag is cleared; no thread is interrupted here. This lets a later resume start
		// a new thread, and the old one stops at its next poll.
		mIsRemoteThread= false;
	}
	
	@Override
	public final void resumeProtect()
	{
		super.resumeProtect();
		startRemoteThread();
	}

	@Override
	public final void startProtect()
	{
		super.startProtect();
		LogMsg.w("<< START RemoteProtect >>");
		startRemoteThread();
	}

	@Override
	public final void stopProtect()
	{
		LogMsg.w("<< STOP RemoteProtect >>");
		super.stopProtect();
		// As in pauseProtect, only the flag is cleared.
		mIsRemoteThread= false;
	}
    
	/**
	 * Returns the live list, not a copy.
	 */
	public static ArrayList getProcesses(RemoteCheckProtect rc)	{ return rc.processes; }
	public static boolean isRunning(RemoteCheckProtect rc) 		{ return rc.mIsRemoteThread && rc.checkThread == Thread.currentThread(); }
}
