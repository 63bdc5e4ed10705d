package com.caldelia.tagitams;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.caldelia.tagitams.activities.ForgotPasswordActivity;
import com.caldelia.tagitams.activities.TestConnectionActivity;
import com.caldelia.tagitams.utils.Preferences;

/**
 * Launcher screen. Both fields must be filled; the user name and a digest of the password are
 * then stored and the server connection screen opens. The user is checked later, by the
 * customer's server, through the user name sent with every request.
 */
public class LoginActivity extends Activity {
    private EditText login_username, login_password;
    private Button login_signin;
    private TextView login_forgotpass;
    private Preferences preferences = new Preferences();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        login_username = (EditText) findViewById(R.id.login_username);
        login_password = (EditText) findViewById(R.id.login_password);
        login_signin = (Button) findViewById(R.id.login_signin);
        login_forgotpass = (TextView) findViewById(R.id.login_forgotpass);

        login_signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userName = login_username.getText().toString().trim();
                String password = login_password.getText().toString();
                if (userName.length() != 0 && password.length() != 0) {
                    preferences.putUserName(LoginActivity.this, userName);
                    preferences.putPassword(LoginActivity.this, password);
                    startActivity(new Intent(LoginActivity.this, TestConnectionActivity.class));
                    finish();
                } else {
                    new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText("Login").setContentText("Fields can't be empty!").show();
                }
            }
        });

        login_forgotpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ForgotPasswordActivity opens a new LoginActivity when it is left, so this one
                // finishes.
                startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
                finish();
            }
        });
    }
}
