package com.lanlavan.android.model;

import android.content.Context;

public class Hospital {
	static String hospitalName;
	static String hospitalAdsress;

	public String getHospitalName() {
		return hospitalName;
	}

	/**
	 * @param hospitalName
	 *            the hospitalName to set
	 */
	public void setHospitalName(String hospitalName) {
		Hospital.hospitalName = hospitalName;
	}

	/**
	 * @return the hospitalAdsress
	 */
	public String getHospitalAdsress() {
		return hospitalAdsress;
	}

	/**
	 * @param hospitalAdsress
	 *            the hospitalAdsress to set
	 */
	public void setHospitalAdsress(String hospitalAdsress) {
		Hospital.hospitalAdsress = hospitalAdsress;
	}
	
	/*The below code is for setting and getting the longitude,latitude,distance of the Hospital*/
	static String latitude;
	static String longitude;
	static String distance;
	
	/**
	 * @return the latitude
	 */
	public String getLatitude() {
		return latitude;
	}

	/**
	 * @param latitude the latitude to set
	 */
	public void setLatitude(String latitude) {
		Hospital.latitude = latitude;
	}

	/**
	 * @return the longitude
	 */
	public String getLongitude() {
		return longitude;
	}

	/**
	 * @param longitude the longitude to set
	 */
	public void setLongitude(String longitude) {
		Hospital.longitude = longitude;
	}

	/**
	 * @return the distance
	 */
	public String getDistance() {
		return distance;
	}
	
	/**
	 * @param distance the distance to set
	 */
	public void setDistance(String distance) {
		Hospital.distance = distance;
	}
	
/*
* The Below code is used for the storing the phone no of the hospital
* */
	static String phoneNo;

	/**
	 * @return the phoneNo
	 */
	public String getPhoneNo() {
		return phoneNo;
	}

	/**
	 * @param phoneNo the phoneNo to set
	 */
	public void setPhoneNo(String phoneNo) {
		Hospital.phoneNo = phoneNo;
	}

	
	
	public Hospital(Context objContext) {
	}
	

}
