/*
 * Holds address parts and coordinates; the field names are the same keys AppContext writes into
 * the locInfo JSON.
 */
package com.solbedor.mrcy.model;

/** 位置信息 */
public class Loc {

	private String province;
	private String city;
	private String district;
	private String street;
	private String streetNumber;
	private String address;
	/**
	 * Coordinates are primitive doubles and start at 0.0 rather than null.
	 */
	private double longitude;
	private double latitude;

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}

	public String getStreetNumber() {
		return streetNumber;
	}

	public String getAddress() {
		return address;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}
}
