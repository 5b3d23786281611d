/*
 * Shared state and behaviour for one kind of protection module: it holds the context, core and
 * callback, tracks whether reporting is enabled and whether the protected condition is caught, and
 * forwards status notices to the callback. startProtect and resumeProtect enable reporting,
 * pauseProtect disables it, and stopProtect also unregisters any receiver set by listen. Device
 * model, OS version and SDK level are read once, at construction.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.dalvilia.common.util.DeviceUtil;
import com.dalvilia.common.util.LogMsg;
import com.dalvilia.mcm.define.TMCMDefine;
import com.dalvilia.mcm.module.TMCMCore;
import com.dalvilia.mcm.module.TMCMModule$Callback;

public class ProtectModule implements TMCMDefine {
  public Context context = null;
  public TMCMCore core = null;
  /**
   * True while the protected condition is caught; changeStatus reports only when this value flips.
   */
  public boolean protectStatus = false;
  /**
   * Gates every noticeProtect; while false, status changes are still recorded but not reported.
   */
  public boolean protectEnabled = false;
  public TMCMModule$Callback callback = null;
  public int type;
  public String modelName;
  public String osVersion;
  public int osSdkInt;
  public boolean eventLogEnabled;
  public DeviceUtil deviceUtil;
  /** The receiver a module listens through: registered once by listen, dropped by stopProtect. */
  public BroadcastReceiver receiver = null;

  public ProtectModule(int type, Context context, TMCMCore core, TMCMModule$Callback callback, boolean eventLogEnabled) {
    this.context = context;
    this.core = core;
    this.type = type;
    this.protectStatus = false;
    this.protectEnabled = false;
    this.callback = callback;

    this.deviceUtil = new DeviceUtil(context);
    // Lower-cased once here; getModelName must not return null, or toLowerCase throws.
    this.modelName = this.deviceUtil.getModelName().toLowerCase();
    this.osSdkInt = this.deviceUtil.getOSSdkInt();
    this.osVersion = this.deviceUtil.getOSVersion();
    this.eventLogEnabled = eventLogEnabled;
  }

  public boolean checkStatus() {
    return this.protectStatus;
  }

  public int getType() {
    return this.type;
  }

  public boolean isEnable() {
    return this.protectEnabled;
  }

  /**
   * Sends the current type and status with no app details and a value of zero.
   */
  public void noticeProtect() {
    noticeProtect(this.type, this.protectStatus, null, null, null, null, 0L);
  }

  public void noticeProtect(int type, boolean status, String appName, String packageName, String versionName, String versionCode, long value) {
    // Notifications are only forwarded while protection is enabled.
    if (this.protectEnabled) {
      this.callback.noticeProtect(type, status, appName, packageName, versionName, versionCode, value);
    }
  }

  public void noticeProtect(String appName, String packageName, String versionName, String versionCode, long value) {
    noticeProtect(this.type, this.protectStatus, appName, packageName, versionName, versionCode, value);
  }

  /**
   * Unlike stopProtect, leaves any registered receiver in place, so resumeProtect can turn
   * reporting back on.
   */
  public void pauseProtect() {
    this.protectEnabled = false;
  }

  public int putEventLog(String eventCode) {
    return this.core.putEventLog(eventCode);
  }

  /**
   * Only while the event log is enabled: up to three attempts while it reports failure; an
   * exception stops at once.
   */
  public void logEvent(String eventCode) {
    if (!this.eventLogEnabled) {
      return;
    }
    // Example: a first call returning 1 and a second returning 0 makes two calls in all.
    for (int i = 0; i < 3; i++) {
      try {
        if (putEventLog(eventCode) == 0) {
          break;
        }
      } catch (Exception e) {
        e.printStackTrace();
        break;
      }
    }
  }

  /**
   * Only a change acts: a catch notifies and writes the event log, a release notifies.
   */
  public void changeStatus(boolean caught, String eventCode) {
    LogMsg.d("status->" + this.protectStatus + ", caught->" + caught);
    if (caught == this.protectStatus) {
      return;
    }
    this.protectStatus = caught;
    // protectStatus is set first so the notice carries the new value; going from false to true
    // sends true and then logs eventCode.
    noticeProtect();
    if (caught) {
      logEvent(eventCode);
    }
  }

  public void resumeProtect() {
    this.protectEnabled = true;
  }

  public void startProtect() {
    this.protectEnabled = true;
  }

  public void stopProtect() {
    this.protectEnabled = false;
    // The null check lets stopProtect run twice or without a prior listen; clearing the field lets
    // listen register again.
    if (this.receiver != null) {
      this.context.unregisterReceiver(this.receiver);
    }
    this.receiver = null;
  }

  /**
   * Registers the module's receiver unless one is registered already.
   */
  public void listen(BroadcastReceiver receiver, IntentFilter filter) {
    // A later call with a different receiver is ignored until stopProtect clears the field.
    if (this.receiver == null) {
      this.receiver = receiver;
      this.context.registerReceiver(receiver, filter);
    }
  }
}
