/*
 * Gets or sets one string value in a SharedPreferences store on behalf of the web page, and
 * reports the result as a Message. addJob wraps each JSON job in a PreferenceRunnable. run uses a
 * PreferenceStore to read or write param.key, then sends a Bundle with the original job and a JSON
 * reply of success, key and value.
 */
package kr.co.CysaZo.hybridBridge.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.webkit.WebView;

import kr.co.CysaZo.SharedPreference.BasePreference;

import org.json.JSONException;
import org.json.JSONObject;

public class UserValueManager extends BaseManager {

	public UserValueManager(Context context, WebView webView) {
		super(context, webView);
	}

	@Override
	public void addJob(JSONObject job) {
		super.addJob(new PreferenceRunnable(job));
	}

	public class PreferenceStore extends BasePreference {

		public PreferenceStore(Context context) {
			super(context);
		}

		@Override
		public String getPreferenceName() {
			return "hybrid";
		}

		public String getValue(String key) {
			// A missing key returns "", so a get cannot tell an absent value from a stored empty
			// one.
			return pref.getString(key, "");
		}

		public boolean putValue(String key, String value) {
			SharedPreferences.Editor editor = pref.edit();
			editor.putString(key, value);
			// commit writes synchronously and returns whether the write succeeded, and that result
			// becomes the job's success flag.
			return editor.commit();
		}

	}

	public class PreferenceRunnable implements Runnable {

		public JSONObject job;

		public String callbackName;

		public PreferenceRunnable(JSONObject job) {
			this.job = job;
		}

		@Override
		public void run() {
			String command;
			JSONObject param;
			JSONObject response = new JSONObject();
			boolean success = false;
			Exception exception = null;
			try {
				callbackName = job.getString("successCallbackName");
				Log.d("PreferenceRunnable", "START JOB : " + callbackName);
				Log.d("PreferenceRunnable", "job : " + job.toString());
				command = job.getString("command");
				param = job.getJSONObject("param");
				// key is required. value is optional and defaults to "", so a set without a value
				// stores an empty string.
				String key = param.getString("key");
				String value = "";

				if (param.has("value")) {
					value = param.getString("value");
				}

				// command : get , set
				if ("set".equalsIgnoreCase(command)) {
					success = new PreferenceStore(getContext()).putValue(key, value);
				} else {
					value = new PreferenceStore(getContext()).getValue(key);
					success = true;
				}
				response.put("success", success ? "true" : "false");
				response.put("key", key);
				response.put("value", value);

			} catch (JSONException e) {
				e.printStackTrace();
				exception = e;
			} catch (Exception e) {
				e.printStackTrace();
				exception = e;
			}

			// Message 전송
			Message msg = new Message();
			msg.what = success == false ? -1 : 1;

			Bundle b = new Bundle();
			b.putString("key_json_request", job.toString());
			b.putString("key_response", response.toString());
			if (exception != null) {
				b.putSerializable("key_error_exception", exception);
			}
			msg.setData(b);

			Log.d("PreferenceRunnable", "callback : " + msg);
			Log.d("PreferenceRunnable", "END JOB : " + callbackName);

			sendMessage(msg);
		}
	}
}
