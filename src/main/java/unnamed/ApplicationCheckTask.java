/*
 * Computes a package hash and records the outcome on an ApkVerifier. It resets the result code to
 * 0, hashes using the verifier's context and key, and then takes one of two paths. In most modes
 * it sends the hash through TMASNetwork. When AppConfig.mode is 1, it AES-encrypts the hash,
 * builds a report and maps the returned tag to a result code. Each branch that completes normally
 * ends by marking the verifier finished.
 */
package unnamed;

import com.android.tmamcontrol.common.AesCipher;
import com.android.tmamcontrol.common.AppConfig;
import com.android.tmamcontrol.common.DeviceInfo;
import com.android.tmamcontrol.common.ReportBuilder;
import com.android.tmamcontrol.request.ApkVerifier;
import com.dalvilia.tmas.common.TMASDefine;
import com.dalvilia.tmas.network.TMASNetwork;

public final class ApplicationCheckTask implements Runnable {

	public ApkVerifier verifier;

	public ApplicationCheckTask(ApkVerifier verifier) {
		this.verifier = verifier;
	}

	@Override
	public final void run() {
		// Resetting to 0 first keeps a result from an earlier run from carrying into this one.
		ApkVerifier.setResultCode(verifier, 0);

		String hash = ApkVerifier.getApkHash(verifier, ApkVerifier.getContext(verifier), ApkVerifier.getKey(verifier));
		String res;

		// A null hash gets a mode-dependent error code, and no request or report is made.
		if (hash == null) {
			if (AppConfig.mode == 1)
	            ApkVerifier.setResultCode(verifier, 201);
	        else
	            ApkVerifier.setResultCode(verifier, TMASDefine.ERR_APP_HASH);
		} else {

			if (AppConfig.mode != 1) 
			{
				TMASNetwork network = new TMASNetwork();

				ApkVerifier.setResultCode(verifier, network.sendCheckApplication(ApkVerifier.getContext(verifier),
						new String(ApkVerifier.getKey(verifier)), hash));
				// The token is taken from the network reason only on a zero result.
				if (ApkVerifier.getResultCode(verifier) == 0)
					ApkVerifier.setToken(verifier, network.getReason());
			} 
			else 
			{
				String strEncryptedHash = null;
				
				// If hex decoding or encryption throws, strEncryptedHash stays null and that null
				// is still passed to buildRequest.
				try {
					byte[] bData = AesCipher.fromHex(hash);
					
					byte[] bEncryptData = AesCipher.encryptAes(bData, ApkVerifier.getKey(verifier));
					strEncryptedHash = AesCipher.toHex(bEncryptData);
				} catch (Exception e) {
					e.printStackTrace();
				}
				ReportBuilder.buildRequest(2, ApkVerifier.getContext(verifier),
						new String(ApkVerifier.getKey(verifier)), strEncryptedHash, null, null, null, 0);
				
				res = DeviceInfo.getTag();
				
				// A 36-character tag or "0" counts as success and becomes the token. Other listed
				// tags map to fixed codes, and anything unlisted falls through to 204.
				if (res.length() == 36 || res.compareTo("0") == 0) {
					ApkVerifier.setResultCode(verifier, 0);
					ApkVerifier.setToken(verifier, res);
				} else if (res.compareTo("-201") == 0 || res.compareTo("-203") == 0) {
					ApkVerifier.setResultCode(verifier, 202);
				} else if (res.compareToIgnoreCase("-204") == 0) {
					ApkVerifier.setResultCode(verifier, 200);	
				} else if (res.compareToIgnoreCase("-100") == 0
						|| res.compareToIgnoreCase("-305") == 0
						|| res.compareToIgnoreCase("-306") == 0
						|| res.length() <= 0) {
					ApkVerifier.setResultCode(verifier, 214);
				} else
				{
					ApkVerifier.setResultCode(verifier, 204);
				}
			}
		}
		
		ApkVerifier.setFinished(verifier, true);
	}
}
