package unnamed;

import com.android.tmamcontrol.common.DeviceInfo;
import com.android.tmamcontrol.common.ReportBuilder;
import com.android.tmamcontrol.request.TmamRequest;

/**
 * Makes the request of the given TmamRequest on its own thread; its request type is "1" for the
 * application info. The answer is mapped to a result code as in
 * ApplicationCheckTask, and the request is marked finished on every path.
 */
public final class RequestRunnable implements Runnable {

	public TmamRequest request;

	public RequestRunnable(TmamRequest request) {
		this.request = request;
	}

	@Override
	public final void run() {
		TmamRequest.setResultCode(request, 0);

		try {
			ReportBuilder.buildRequest(Integer.parseInt(TmamRequest.getRequestType(request)), TmamRequest.getContext(request),
					null, TmamRequest.getResult(request), null, null, null, 0);

			String res = DeviceInfo.getTag();

			if (res.length() == 36 || res.compareTo("0") == 0) {
				TmamRequest.setResultCode(request, 0);
				TmamRequest.setToken(request, res);
			} else if (res.compareTo("-201") == 0 || res.compareTo("-203") == 0) {
				TmamRequest.setResultCode(request, 202);
			} else if (res.compareToIgnoreCase("-204") == 0) {
				TmamRequest.setResultCode(request, 200);
			} else if (res.compareToIgnoreCase("-100") == 0
					|| res.compareToIgnoreCase("-305") == 0
					|| res.compareToIgnoreCase("-306") == 0
					|| res.length() <= 0) {
				TmamRequest.setResultCode(request, 214);
			} else {
				TmamRequest.setResultCode(request, 204);
			}
		} catch (Exception e) {
			e.printStackTrace();
			TmamRequest.setResultCode(request, 204);
		}

		TmamRequest.setFinished(request, true);
	}
}
