/*
 * Reacts to phone-state broadcasts by ending an incoming call. This happens only when the state
 * extra reports ringing and an incoming number is present. It calls endCall, obtained by
 * reflection, on the telecom service, then marks the shared CallProtect as protecting, logs event
 * "A022" and calls its notice method. Any exception is printed and swallowed, including a missing
 * extras bundle.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import androidx.annotation.RequiresApi;

import java.lang.reflect.Method;

public final class CallEndReceiver extends BroadcastReceiver {
    public CallProtect protector;

    public CallEndReceiver(CallProtect callProtect) {
        this.protector = callProtect;
    }

    @Override
    @RequiresApi(api = 21)
    public final void onReceive(Context context, Intent intent) {
        try {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            String number = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
            // equalsIgnoreCase is called on the extra itself, so a broadcast without a state
            // throws a NullPointerException that the outer catch absorbs.
            if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {
                TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                try {
                    Method endCall = telecomManager.getClass().getDeclaredMethod("endCall");
                    endCall.setAccessible(true);
                    // With no incoming number nothing happens, not even the invoke; endCall's
                    // boolean result is unboxed and discarded.
                    if (number != null) {
                        ((Boolean) endCall.invoke(telecomManager)).booleanValue();
                        this.protector.protectStatus = true;
                        this.protector.putEventLog("A022");
                        this.protector.noticeProtect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
