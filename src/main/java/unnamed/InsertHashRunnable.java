package unnamed;

import com.android.tmamcontrol.common.AesCipher;
import com.android.tmamcontrol.common.DeviceInfo;
import com.android.tmamcontrol.common.KeyGenerator;
import com.android.tmamcontrol.common.ParamKeys;
import com.android.tmamcontrol.request.ServerSender;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends the APK hash of the given ServerSender to url/InsertHesh_Info.jsp on its own thread,
 * from the sender's fields: it hashes the APK under a fresh key of its own, so the hash sent is
 * keyed by the key sent. The server answers one line, "0" when the hash is stored.
 * Sets the sender's statusCode and then sendDone.
 */
public final class InsertHashRunnable implements Runnable {

	public ServerSender sender;

	public InsertHashRunnable(ServerSender sender) {
		this.sender = sender;
	}

	@Override
	public final void run() {
		String res;
		try {
			String key = new KeyGenerator().generate(16, "");
			String hash = sender.computeApkHash(key.getBytes());

			// The same pairs as ServerSender.sendInsertHash.
			String param = ParamKeys.hashKey + "=" + key + "&" + ParamKeys.hashData + "=" + hash
					+ "&" + ParamKeys.processName + "=" + URLEncoder.encode(sender.processName, "utf-8").replace("+", "%20")
					+ "&" + ParamKeys.versionCode + "=" + sender.versionCode
					+ "&" + ParamKeys.versionName + "=" + sender.versionName
					+ "&" + ParamKeys.packageName + "=" + sender.packageName
					+ "&" + ParamKeys.osGb + "=" + "Android";
			if (DeviceInfo.enabled == true) {
				AesCipher cipher = new AesCipher();
				param = ParamKeys.encData + "=" + cipher.encryptToHex(param.getBytes());
			}

			URL url = new URL(sender.apiUrl + "/InsertHesh_Info.jsp");
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(10000);
			conn.setConnectTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
			conn.setDoInput(true);
			conn.setDoOutput(true);

			DataOutputStream os = new DataOutputStream(conn.getOutputStream());
			os.writeBytes(param);
			os.flush();
			os.close();

			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				res = in.readLine();
				in.close();
			} else {
				res = DeviceInfo.getTag();
			}
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			res = DeviceInfo.getTag();
		}

		// "NetWork" is the failure tag; any other answer but "0" is a refusal.
		if (res != null && res.compareTo("0") == 0) {
			sender.statusCode = 0;
		} else if (res != null && res.compareToIgnoreCase("NetWork") == 0) {
			sender.statusCode = 204;
		} else {
			sender.statusCode = 214;
		}
		sender.sendDone = true;
	}
}
