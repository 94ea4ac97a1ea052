/*
 * Reads a username and password, checks that both are filled in, and, if AppController reports
 * internet access, sends them through ServerCalls.LogIn with the login button disabled. A
 * non-cancelable progress dialog covers the request, and each of the three result callbacks
 * dismisses it and re-enables the button. On success, the user JSON in the response is parsed with
 * Gson, and the token, credentials and user fields are saved through SharedPref before
 * dashboardActivity starts. With no internet, or after confirming a back press, the app closes
 * through finishAffinity.
 */
package com.zalrilia.mims;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalrilia.mims.Api.ServerCalls;
import com.zalrilia.mims.Models.LoginResponse;
import com.zalrilia.mims.Models.user;

public class LoginActivity extends AppCompatActivity {

    /**
     * Hold the text captured at the moment of the click; CheckLogin and its success callback read
     * these fields rather than the EditTexts, so they must be set before CheckLogin runs.
     */
    String userid,userPas;
    EditText edtuserid,edtpass;
    Button btnlogin;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Keeps the soft keyboard hidden when the screen first opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        edtuserid = findViewById(R.id.input_email);
        edtpass = findViewById(R.id.input_password);

        btnlogin = findViewById(R.id.btn_login);
        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                userid = edtuserid.getText().toString();
                userPas = edtpass.getText().toString();

                // validate reads both EditTexts again and marks each empty one with an error, so
                // nothing is sent unless both are filled.
                if (validate()){
                    if(AppController.getInstance().hasinternetAccess) {

                        // Disabling the button before the request stops a second tap from starting
                        // a duplicate login while the first is pending; every callback in
                        // CheckLogin turns it back on.
                        btnlogin.setEnabled(false);
                        CheckLogin();//server check


                    }else
                        NoInternet();


                }

            }
        });
    }


    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Exit Application?");
        builder.setMessage("Click yes to exit!")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // finishAffinity closes this activity together with those beneath it in
                        // the task, so the app exits instead of returning to an earlier screen.
                        finishAffinity();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //  Action for 'NO' Button
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        //Showing the alert dialog
        alert.show();
    }

    /**
     * Returns true only when neither field is empty; whitespace counts as content, so a password
     * of "  " passes. Setting the error to null on a filled field removes a message left from an
     * earlier failed attempt.
     */
    public boolean validate() {
        boolean valid=true;

        String username = edtuserid.getText().toString();
        String password = edtpass.getText().toString();

        if (username.isEmpty()) {
            edtuserid.setError("Enter a username");
            valid = false;
        } else {
            edtuserid.setError(null);
        }

        if ( password.isEmpty()  ) {
            edtpass.setError("Please enter password");
            valid = false;
        } else {
            edtpass.setError(null);
        }

        return valid;
    }

    public void CheckLogin(){

        // The dialog is local and non-cancelable, so only the callbacks below can dismiss it and
        // the user cannot interact while the request is in flight.
        ProgressDialog PD=new ProgressDialog(this);
        PD.setMessage("Authenticating User, Please Wait...");
        PD.setCancelable(false);
        PD.show();


        ServerCalls.getInstance().LogIn(userid, userPas, new ServerCalls.OnLoginResult() {
            @Override
            public void onLoggedIn(LoginResponse response) {
                PD.dismiss();
                btnlogin.setEnabled(true);
                Gson gson = new Gson();
                // The response carries the user as JSON, which Gson turns into the user model so
                // that its role name, facility code and facility name can be stored.
                user user = gson.fromJson(response.getUser(), user.class);
                // The session must be saved before the dashboard starts, because
                // dashboardActivity.onCreate reads the first name and role back from SharedPref.
                new SharedPref(getApplicationContext()).SaveCredentials(response.getAccessToken(),
                        userid, userPas, response.getId(),user.getRoleName(),
                        user.getHfmisCode(),user.getHFName(),response.getLastName());
                //save user values 
                startActivity(new Intent(LoginActivity.this, dashboardActivity.class));

            }

            @Override
            public void onLoginFailed() {
                PD.dismiss();
                btnlogin.setEnabled(true);
                // Rejected credentials get this fixed message, while onRequestFailed shows
                // whatever message the request layer passes.
                Toast.makeText(LoginActivity.this, "Username or password is incorrect!", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onRequestFailed(int requestCode, String message) {
                btnlogin.setEnabled(true);
                PD.dismiss();
                // Concatenating with "" turns a null message into the text "null" rather than
                // throwing.
                Toast.makeText(LoginActivity.this, ""+message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Offers only an Ok button and cannot be cancelled, so dismissing it always closes the app
     * instead of letting the user retry.
     */
    void NoInternet(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("No internet access, Please try again later!")
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finishAffinity();

                    }
                })

                .show();
    }
}
