/*
 * Turns a JSON job from the web page into an HTTP request, sends it through CallTask and reports
 * the outcome as a Message. addJob wraps each job in a ConnectionRunnable and passes it to the
 * base class. run reads the URL and parameters from the job, builds the request, strips some
 * fields from certain JSON replies, and hands the request and response in a Bundle to sendMessage.
 * msg.what is 1 on success and -1 otherwise.
 */
package kr.co.CysaZo.hybridBridge.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kr.co.CysaZo.hybridBridge.util.LocalCall;
import kr.co.fensaza.network.Call;
import kr.co.fensaza.network.CallTask;
import kr.co.fensaza.network.ErrorResponse;
import kr.co.fensaza.network.JsonResponse;
import kr.co.fensaza.network.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionManager extends BaseManager {

	public ConnectionManager(Context context, WebView webView) {
		super(context, webView);

	}

	@Override
	public void addJob(JSONObject job) {
		super.addJob(new ConnectionRunnable(job));
	}

	public void reset() {

	}

	public class ConnectionRunnable implements Runnable {
		public JSONObject job;
		public String callbackName;
		/**
		 * Stays null until CallTask returns. If it is still null when the try ends, finally puts
		 * an ErrorResponse here so the toString calls below have an object.
		 */
		public Response response = null;

		public ConnectionRunnable(JSONObject job) {
			this.job = job;
		}

		@Override
		public void run() {
			boolean success = false;
			Exception exception = null;

			Map<String, String> map = new HashMap<String, String>();

			try {
				// Each getString throws JSONException when its key is missing, which skips the
				// request and ends in a -1 message carrying that exception.
				callbackName = job.getString("successCallbackName");
				Log.d("ConnectionRunnable", "START JOB : " + callbackName);
				Log.d("ConnectionRunnable", "job : " + job.toString());

				String url = job.getString("command");

				String method = "GET";
				if (job.has("httpMethod")) {
					method = job.getString("httpMethod");
				}

				map.put("url", url);

				// Read as text even when param is a JSON object, so the form branch can fall back
				// to it.
				String paramStr = job.getString("param");
				String paramType = job.getString("paramType");
				String param = "";
				if (paramType.toLowerCase().equals("application/json")) {
					// json 이면
					param = paramStr;
				} else if (paramType.toLowerCase().equals("application/x-www-form-urlencoded")) {
					// formData 이면
					try {
						// Form data needs param to be a JSON object. Each pair is URL-encoded as
						// UTF-8 and joined with '&', so {a:"1 2"} becomes "a=1+2". A non-object
						// param is sent as its raw text.
						JSONObject params = job.getJSONObject("param");

						Log.d("ConnectionRunnable", "url : " + url);

						Iterator<String> keys = params.keys();

						while (keys.hasNext()) {
							String key = keys.next();
							param += "&" + URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(params.getString(key), "UTF-8");
						}
						// Drops the '&' that the loop puts before the first pair.
						if (param.startsWith("&")) {
							param = param.substring(1);
						}
					} catch (JSONException e) {
						param = paramStr;
						e.printStackTrace();
					}
				} else {
					// 그 외 타입은 파라미터 없음
				}
				Log.d("ConnectionRunnable", "paramStr : " + paramStr);
				Log.d("ConnectionRunnable", "param : " + param);
				map.put("param", param);

				// An empty URL sends nothing, so response is still null and the job fails with an
				// ErrorResponse.
				if (TextUtils.isEmpty(url)) {

				} else {
						// These three endpoints are always sent as POST, whatever httpMethod says.
						if (url.contains("/CompanyInfo")
								|| url.contains("/AddContentsReview")
								|| url.contains("/SetMainChoiceCategory")) {
							method = "POST";
						}

						Call call = new LocalCall(url).setMethod(method).setRequestType(paramType);

						// POST gets the encoded string as is; other methods get it with a leading
						// '?' so it reads as a query string.
						if (!TextUtils.isEmpty(param)) {
							if (method.equals("POST")) {
								call.setParamString(param);
							} else {
								call.setParamString("?" + param);
							}
						}

						response = new CallTask().connect(call);

						// Only JSON replies are rewritten: the body is parsed again, the named
						// item fields are removed, and a new JsonResponse keeps the original code
						// and header.
						if (response instanceof JsonResponse) {
							JSONObject jo = new JSONObject(this.response.toString());

							if (url.contains("/ContentsList") || url.contains("/MyStudyContentsList")) {
								// A reply without an "items" array throws here; the exception is
								// recorded, success stays false, and the unmodified response is
								// still sent.
								JSONArray items = jo.getJSONArray("items");
								for (int i = 0; i < items.length(); i++) {
									items.getJSONObject(i).remove("intro_nm");
								}
								jo.put("items", items);
							}else if(url.contains("/MainPrimeBest")){
								JSONArray items = jo.getJSONArray("items");
								for (int i = 0; i < items.length(); i++) {
									items.getJSONObject(i).remove("process_contents");
									items.getJSONObject(i).remove("process_process_summary");
								}
								jo.put("items", items);
							}

							this.response = new kr.co.fensaza.network.JsonResponse(this.response.getResponseCode(), jo.toString(), this.response.getHeader());
						}
						success = true;

						// A call that returned an ErrorResponse counts as a failure and reports
						// that response's own exception.
						if (this.response instanceof ErrorResponse) {
							exception = ((ErrorResponse) this.response).getException();
							success = false;
						}
				}
			} catch (IOException e) {
				exception = e;
				e.printStackTrace();
			} catch (JSONException e) {
				exception = e;
				e.printStackTrace();
			} catch (Exception e) {
				exception = e;
				e.printStackTrace();
			} finally {
				if (response == null) {
					response = new ErrorResponse(0, exception, "response is null.");
				}

				// The map is filled here, but only the Bundle below reaches sendMessage.
				map.put("response", response.toString());

				if (exception != null || response instanceof ErrorResponse) {
					map.put("errorCode", String.valueOf(response.getResponseCode()));
				}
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

			Log.d("ConnectionRunnable", "callback : " + msg);
			Log.d("ConnectionRunnable", "END JOB : " + callbackName);

			sendMessage(msg);
		}
	}
}
