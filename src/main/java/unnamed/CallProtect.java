/*
 * Reads lines from a byte stream, ending a line at "\n" and dropping a "\r" just before it. Lines
 * are found by scanning the buffer between pos and end. A line that crosses a buffer refill is
 * collected in a growing LineBuffer. readLine and close synchronize on the stream. close nulls the
 * buffer, and readLine then refuses to read.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;

import com.dalvilia.common.util.LogMsg;
import com.dalvilia.mcm.module.TMCMCore;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Handles call-related broadcasts. The constructor builds the intent filter, startProtect
 * registers a CallEndReceiver with it, and stopProtect unregisters it.
 */
public final class CallProtect extends ProtectModule {
    public CallEndReceiver callReceiver;
    public ArrayList<LabelHolder> callActions;
    public final IntentFilter fltr;

    public CallProtect(Context context, TMCMCore core, ProtectHandler handler,	boolean eventLogEnabled) {
        super(TYPE_CALL, context, core, handler, eventLogEnabled);
        this.fltr = new IntentFilter();
        this.callReceiver = null;
        this.callActions = new ArrayList();
        this.callActions.add(new LabelHolder(this, "android.intent.action.PHONE_STATE", "state", 3));
        this.callActions.add(new LabelHolder(this, "android.intent.action.CALL_LOG", "state", 3));
        this.callActions.add(new LabelHolder(this, "android.intent.action.DIAL", "state", 3));

        LabelHolder action;
        // The update clause adds the DEFAULT category after each action, so the filter carries the
        // category whenever the list is non-empty.
        for(Iterator<LabelHolder> iterator = this.callActions.iterator(); iterator.hasNext(); this.fltr.addCategory("android.intent.category.DEFAULT")) {
            action = iterator.next();
            LogMsg.w("reg Call action -> " + action.name);
            this.fltr.addAction(action.name);
        }

    }

    @Override
    public final void startProtect() {
        super.startProtect();
        // The null check keeps a repeated startProtect from registering a second receiver.
        if(this.callReceiver == null) {
            this.callReceiver = new CallEndReceiver(this);
            this.context.registerReceiver(this.callReceiver, this.fltr);
        }

    }

    @Override
    public final void stopProtect() {
        // unregisterReceiver throws for a receiver that is not registered, so it is called only
        // when one exists; clearing the field lets startProtect register again.
        if(this.callReceiver != null) {
            this.context.unregisterReceiver(this.callReceiver);
        }

        this.callReceiver = null;
        super.stopProtect();
    }
}
