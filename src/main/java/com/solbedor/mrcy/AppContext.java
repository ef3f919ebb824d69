/*
 * Acts as the application object that every screen reaches through getApplicationContext, and
 * keeps app state in the private mrcy preferences file. At start-up it stores the last known
 * location as a JSON string under locInfo, which getLocInfo parses back into Loc. The user is kept
 * as JSON under user, and a single voice flag serves both sound getters.
 */
package com.solbedor.mrcy;

import android.app.Application;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.solbedor.mrcy.model.Loc;
import com.solbedor.mrcy.model.User;
import com.solbedor.mrcy.utils.JsonUtil;

import org.json.JSONObject;

import java.util.List;

public class AppContext extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs on every process start, so locInfo is overwritten whenever some provider has a
		// cached position.
		saveLocInfo();
	}

	/** 取设备最后已知的位置，用 Geocoder 转为地址后存为 locInfo（登录时发给服务器）；没有位置时不存 */
	private void saveLocInfo() {
		try {
			LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
			// Only enabled providers are asked; the first one with a cached fix wins and the
			// method returns, so later providers are never consulted.
			for (String provider : lm.getProviders(true)) {
				Location location = lm.getLastKnownLocation(provider);
				if (location != null) {
					JSONObject loc = new JSONObject();
					loc.put("longitude", location.getLongitude());
					loc.put("latitude", location.getLatitude());
					// If geocoding returns no address, the coordinates are still saved alone; if
					// it throws, the catch below skips saving entirely.
					List<Address> addresses = new Geocoder(this).getFromLocation(location.getLatitude(),
							location.getLongitude(), 1);
					if (addresses != null && !addresses.isEmpty()) {
						Address address = addresses.get(0);
						loc.put("province", address.getAdminArea());
						loc.put("city", address.getLocality());
						loc.put("district", address.getSubLocality());
						loc.put("street", address.getThoroughfare());
						loc.put("streetNumber", address.getSubThoroughfare());
						loc.put("address", address.getAddressLine(0));
					}
					setProps("locInfo", loc.toString());
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private SharedPreferences getPrefs() {
		return getSharedPreferences("mrcy", MODE_PRIVATE);
	}

	/** 保存的用户信息，未保存时为新用户（id 为 0） */
	public User getUserInfo() {
		// A null parse result is replaced by a new User, whose id field starts at 0L.
		User user = JsonUtil.jsonToBean(getProps("user", ""), User.class);
		return user == null ? new User() : user;
	}

	public void saveUserInfo(User user) {
		setProps("user", JsonUtil.objectToJson(user));
	}

	public String getProps(String key, String defValue) {
		return getPrefs().getString(key, defValue);
	}

	public boolean getProps(String key, boolean defValue) {
		return getPrefs().getBoolean(key, defValue);
	}

	public void setProps(String key, String value) {
		// commit writes synchronously, so the value is stored before the call returns.
		getPrefs().edit().putString(key, value).commit();
	}

	public void setProps(String key, boolean value) {
		getPrefs().edit().putBoolean(key, value).commit();
	}

	/** 保存的位置信息（json），没有时为 null */
	public Loc getLocInfo() {
		return JsonUtil.jsonToBean(getProps("locInfo", ""), Loc.class);
	}

	public int getWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	public int getHeight() {
		return getResources().getDisplayMetrics().heightPixels;
	}

	/** 声音开关：背景音乐和音效共用一个设置，默认开 */
	public boolean isSound() {
		return getProps("voice", true);
	}

	/**
	 * Alias of isSound; both read the same voice key.
	 */
	public boolean isVoice() {
		return isSound();
	}

	public void setVoice(boolean voice) {
		setProps("voice", voice);
	}
}
