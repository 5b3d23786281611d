package kr.co.CysaZo.hybridBridge.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseManager {

	private Context context;
	private WebView webView;
	private Handler handler;

	public BaseManager(Context context, WebView webView) {
		this.context = context;
		this.webView = webView;
		this.handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				callback(msg);
			}
		};
	}

	public abstract void addJob(JSONObject job);

	public void addJob(Runnable job) {
		new Thread(job).start();
	}

	public void sendMessage(Message msg) {
		handler.sendMessage(msg);
	}

	public Context getContext() {
		return context;
	}

	// 메인 스레드에서 페이지의 콜백 호출 : 성공은 successCallbackName(response), 실패는 successCallbackName(response, exception)
	private void callback(Message msg) {
		Bundle b = msg.getData();
		String response = JSONObject.quote(b.getString("key_response"));
		try {
			JSONObject job = new JSONObject(b.getString("key_json_request"));
			if (msg.what == 1) {
				callScript(job.getString("successCallbackName"), response);
			} else {
				Exception exception = (Exception) b.getSerializable("key_error_exception");
				callScript(job.getString("successCallbackName"),
						response + ", " + JSONObject.quote(String.valueOf(exception)));
			}
		} catch (JSONException e) {
			Log.e("BaseManager", "no callback for the job", e);
		}
	}

	private void callScript(String function, String arguments) {
		Log.d("BaseManager", "javascript : " + function);
		webView.evaluateJavascript(function + "(" + arguments + ")", null);
	}
}
