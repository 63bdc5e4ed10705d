/*
 * Carries a registration request with the same ten fields as LoginHolder. Its single constructor
 * takes eight values. Client_Id and Client_Code stay null until their setters run.
 */
package com.caldelia.tagitams.holders;

public class RegisterHolder {
	private String Client_Id, Client_Code, Client_Name, User_Name, Password, Email, Mobile_No,
			Mac_Address, App_Name, Android_Device;

	/**
	 * Arguments map by position: clientName to Client_Name, userName to User_Name, password,
	 * email, mobile to Mobile_No, devNo to Mac_Address, appName to App_Name and android to
	 * Android_Device. Because this is the only declared constructor, Java provides no no-argument
	 * one, so every instance needs these values when it is built.
	 */
	public RegisterHolder(String clientName, String userName,
                          String password, String email, String mobile, String devNo,
                          String appName, String android) {
		super();
		Client_Name = clientName;
		User_Name = userName;
		Password = password;
		Email = email;
		Mobile_No = mobile;
		Mac_Address = devNo;
		App_Name = appName;
		Android_Device = android;
	}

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

	public String getUser_Name() {
		return User_Name;
	}

	public void setUser_Name(String user_Name) {
		User_Name = user_Name;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getMobile_No() {
		return Mobile_No;
	}

	public void setMobile_No(String mobile_No) {
		Mobile_No = mobile_No;
	}

	public String getMac_Address() {
		return Mac_Address;
	}

	public void setMac_Address(String mac_Address) {
		Mac_Address = mac_Address;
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

	public void setAndroid_Device(String android_Device) {
		Android_Device = android_Device;
	}
}
