package unnamed;

import com.android.tmamcontrol.common.AesCipher;
import com.android.tmamcontrol.common.AppConfig;
import com.android.tmamcontrol.common.DeviceInfo;
import com.android.tmamcontrol.common.ReportBuilder;
import com.android.tmamcontrol.request.ApkVerifier;
import com.dalvilia.tmas.common.TMASDefine;
import com.dalvilia.tmas.network.TMASNetwork;

/**
 * Runs one verification pass for the given ApkVerifier and marks it finished on every path,
 * whatever result code it ends with.
 */
public final class ApplicationCheckTask implements Runnable {

	public ApkVerifier manager;

	public ApplicationCheckTask(ApkVerifier manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		// Reset to 0 first so a code left by an earlier pass never survives a path that sets none.
		ApkVerifier.setResultCode(manager, 0);

		String hash = ApkVerifier.getApkHash(manager, ApkVerifier.getContext(manager), ApkVerifier.getKey(manager));
		String res;

		// A null hash means hashing failed; the failure code depends on AppConfig.mode.
		if (hash == null) {
			if (AppConfig.mode == 1)
	            ApkVerifier.setResultCode(manager, 201);
	        else
	            ApkVerifier.setResultCode(manager, TMASDefine.ERR_APP_HASH);
		} else {

			if (AppConfig.mode != 1) 
			{
				TMASNetwork network = new TMASNetwork();

				ApkVerifier.setResultCode(manager, network.sendCheckApplication(ApkVerifier.getContext(manager),
						new String(ApkVerifier.getKey(manager)), hash));
				if (ApkVerifier.getResultCode(manager) == 0)
					ApkVerifier.setToken(manager, network.getReason());
			} 
			else 
			{
				String strEncryptedHash = null;
				
				try {
					// hash is read as hex; on any exception strEncryptedHash stays null and the
					// request is still built with it.
					byte[] bData = AesCipher.fromHex(hash);
					
					byte[] bEncryptData = AesCipher.encryptAes(bData, ApkVerifier.getKey(manager));
					strEncryptedHash = AesCipher.toHex(bEncryptData);
				} catch (Exception e) {
					e.printStackTrace();
				}
				ReportBuilder.buildRequest(2, ApkVerifier.getContext(manager),
						new String(ApkVerifier.getKey(manager)), strEncryptedHash, null, null, null, 0);
				
				res = DeviceInfo.getTag();
				
				// A 36-character tag is stored as the token, as is "0"; an empty tag falls through
				// to 214.
				if (res.length() == 36 || res.compareTo("0") == 0) {
					ApkVerifier.setResultCode(manager, 0);
					ApkVerifier.setToken(manager, res);
				} else if (res.compareTo("-201") == 0 || res.compareTo("-203") == 0) {
					ApkVerifier.setResultCode(manager, 202);
				} else if (res.compareToIgnoreCase("-204") == 0) {
					ApkVerifier.setResultCode(manager, 200);	
				} else if (res.compareToIgnoreCase("-100") == 0
						|| res.compareToIgnoreCase("-305") == 0
						|| res.compareToIgnoreCase("-306") == 0
						|| res.length() <= 0) {
					ApkVerifier.setResultCode(manager, 214);
				} else
				{
					ApkVerifier.setResultCode(manager, 204);
				}
			}
		}
		
		// Reached on every branch, so completion is signalled even after a failed hash.
		ApkVerifier.setFinished(manager, true);
	}
}
