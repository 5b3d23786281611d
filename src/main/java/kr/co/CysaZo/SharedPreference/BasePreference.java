package kr.co.CysaZo.SharedPreference;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class BasePreference {

	protected SharedPreferences pref;

	public BasePreference(Context context) {
		pref = context.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE);
	}

	public abstract String getPreferenceName();
}
