/*
 * Carries login details for a client user: client id, code and name, user name, password, email,
 * mobile number, a MAC address string, app name and an Android device string. It has only the
 * implicit no-argument constructor, so every value starts null and is filled through the setters,
 * which assign without validation.
 */
package com.caldelia.tagitams.holders;

public class LoginHolder {
	private String Client_Id;
	private String Client_Code;
	private String Client_Name;
	private String User_Name;
	/**
	 * Password is held as given in a String and getPassword returns it unchanged.
	 */
	private String Password;
	private String Email;
	private String Mobile_No;
	private String Mac_Address;
	private String App_Name;
	private String Android_Device;

	public String getClient_Id() {
		return Client_Id;
	}

	public void setClient_Id(String client_Id) {
		Client_Id = client_Id;
	}

	public String getClient_Code() {
		return Client_Code;
	}

	public void setClient_Code(String client_Code) {
		Client_Code = client_Code;
	}

	public String getClient_Name() {
		return Client_Name;
	}

	public void setClient_Name(String client_Name) {
		Client_Name = client_Name;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getMac_Address() {
		return Mac_Address;
	}

	public void setMac_Address(String mac_Address) {
		Mac_Address = mac_Address;
	}

	public String getMobile_No() {
		return Mobile_No;
	}

	public void setMobile_No(String mobile_No) {
		Mobile_No = mobile_No;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public String getUser_Name() {
		return User_Name;
	}

	public void setUser_Name(String user_Name) {
		User_Name = user_Name;
	}

	public String getApp_Name() {
		return App_Name;
	}

	public void setApp_Name(String app_Name) {
		App_Name = app_Name;
	}

	public String getAndroid_Device() {
		return Android_Device;
	}

	/**
	 * The parameter is named androidDevice, but like the other setters it just writes its field,
	 * Android_Device.
	 */
	public void setAndroid_Device(String androidDevice) {
		Android_Device = androidDevice;
	}
}
