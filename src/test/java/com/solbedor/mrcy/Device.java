package com.solbedor.mrcy;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's place, the host's part: one made-up location, given to Robolectric's location manager before
 * the app starts, in the city named by the system property device.city (default 杭州市); Geocoding gives its
 * address. The start and RankingTest run the app on it: @Config(application = Device.class, shadows = Device.Geocoding.class).
 */
public class Device extends AppContext {

	@Override
	public void onCreate() {
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(30.27);
		here.setLongitude(120.15);
		shadowOf((LocationManager) getSystemService(LOCATION_SERVICE)).simulateLocation(here);
		super.onCreate();
	}

	@Implements(Geocoder.class)
	public static class Geocoding {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.CHINA);
			address.setAdminArea("浙江省");
			address.setLocality(System.getProperty("device.city", "杭州市"));
			address.setSubLocality("西湖区");
			address.setThoroughfare("文三路");
			address.setSubThoroughfare("1号");
			address.setAddressLine(0, "浙江省" + address.getLocality() + "西湖区文三路1号");
			address.setLatitude(latitude);
			address.setLongitude(longitude);
			return Collections.singletonList(address);
		}
	}
}
