/*
 * Collects a user name and email and checks that neither is empty and that the email contains "@"
 * and ".". It then sends both as a small JSON object to a verification web service. A response
 * containing "true" is reported as a sent reset link; any other response is reported as an unknown
 * account. A request failure shows a connection toast. The cancel button and the back key both
 * open LoginActivity and close this screen.
 */
package com.caldelia.tagitams.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caldelia.tagitams.LoginActivity;
import com.caldelia.tagitams.R;

import cz.msebera.android.httpclient.Header;

import dmax.dialog.SpotsDialog;

public class ForgotPasswordActivity extends Activity{
	/**
	 * Both are filled on each send by forgotPassAsyncPostWebService.
	 */
	private String FORGOTPASS_URL =new String(),forgot_pass=new String();
	private SpotsDialog spotAlertDialogLoad;
	private EditText forgotpassUserName,forgotpassemail;
	private Button forgotpass_cancelbutton,forgotpass_register;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgotpass_layout);

		 // Shown when a request starts and dismissed in every response path, success or failure.
		 spotAlertDialogLoad=new SpotsDialog(this,"Sending", R.style.SpotsDialogDefault);
		 forgotpassUserName=(EditText)findViewById(R.id.forgotpassUserName);
		 forgotpassemail=(EditText)findViewById(R.id.forgotpassemail);
		 forgotpass_cancelbutton=(Button)findViewById(R.id.forgotpass_cancelbutton);
		 forgotpass_register=(Button)findViewById(R.id.forgotpass_register);
		 forgotpass_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (forgotpassUserName.getText().toString().length() != 0 && forgotpassemail.getText().toString().length()!= 0) {
					if (forgotpassemail.getText().toString().contains("@") && forgotpassemail.getText().toString().contains(".")) {
						forgotPassAsyncPostWebService();
					}else{
						new SweetAlertDialog(ForgotPasswordActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText("Email Invalid").setContentText("Please enter a valid email!").show();
					}
				}else{
					new SweetAlertDialog(ForgotPasswordActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText("Forgot Password").setContentText("Fields can't be empty!").show();
				}
			}
		});
		 forgotpass_cancelbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns by starting LoginActivity anew and finishing this screen.
				Intent mainIntent = new Intent(ForgotPasswordActivity.this, LoginActivity.class);
				ForgotPasswordActivity.this.startActivity(mainIntent);
				finish();
				
			}
		});
	}

	// keeps user input from breaking out of the JSON string values
	private static String escapeJson(String value) {
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	/**
	 * Sends the JSON as a GET request; the dialog shown first is dismissed by the response
	 * handler.
	 */
	public void forgotPassAsyncPostWebService() {
		spotAlertDialogLoad.show();
		// Builds {"User_Name":"…","Email":"…"} by hand; for example, the name ab"c becomes "ab\"c"
		// inside the string.
		forgot_pass ="{\"User_Name\":" + "\"" +escapeJson(forgotpassUserName.getText().toString()) + "\"" + ",\"Email\":" + "\""+ escapeJson(forgotpassemail.getText().toString()) + "\"" + "}";
		System.out.println("pass="+forgot_pass);
		FORGOTPASS_URL = "http://www.service.example/AndroidTestWebApp1/Service1.svc/VerifyEmail";
		RequestParams forgotPassParams = new RequestParams();
		// The whole JSON text is one parameter named "str", which RequestParams encodes into the
		// query string of the GET request.
		forgotPassParams.put("str", forgot_pass);
		AsyncHttpClient forgotPassClient = new AsyncHttpClient();
		forgotPassClient.get(FORGOTPASS_URL, forgotPassParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] response) {
				String responseJson = new String(response);
				// String.valueOf(true) is "true", so any response body containing that text counts
				// as success.
				if(responseJson.contains(String.valueOf(true))){
					spotAlertDialogLoad.dismiss();
					new SweetAlertDialog(ForgotPasswordActivity.this, SweetAlertDialog.SUCCESS_TYPE).setTitleText("Forgot Password").setContentText("Password reset link sent to the mail!").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.dismiss();
						}
					}).show();
				}else {
					spotAlertDialogLoad.dismiss();
					new SweetAlertDialog(ForgotPasswordActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText("Forgot Password").setContentText("Username or email doesn't exist!").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.dismiss();
						}
					}).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] errorResponse, Throwable e) {
				System.out.println("Error"+e);
				spotAlertDialogLoad.dismiss();
				Toast.makeText(ForgotPasswordActivity.this,"Please check your internet connection!",Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// The default back handling runs first, then LoginActivity is opened as the cancel button
		// does.
		super.onBackPressed();
		Intent ini=new Intent(ForgotPasswordActivity.this ,LoginActivity.class);
		startActivity(ini);
		finish();
	}
}
