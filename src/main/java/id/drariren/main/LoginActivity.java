/*
 * Launcher screen: a launch counts as logged in only when the session flag is set and a User is
 * stored in the database. Otherwise it shows the login form. postLogin sends the credentials with
 * the stored notification registration id; on success it saves or replaces the local User, sets
 * the session flag and opens home. A dialog sends a password-reset request by email, and every
 * request shows the loading dialog until its callback runs.
 */
package id.drariren.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import id.drariren.R;
import id.drariren.db.SessionManager;
import id.drariren.model.User;
import id.drariren.service.API.RestClient;
import id.drariren.util.BaseActivity;
import id.drariren.util.Loading;
import id.drariren.util.OnOneOffClickListener;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher: a stored, logged-in session goes straight to HomeActivity; otherwise the login form,
 * with a dialog that asks the server to reset a forgotten password, and "Later" to a guest home.
 */
public class LoginActivity extends BaseActivity {
    private EditText etUsername, etPassword;
    private SessionManager sessionManager;
    /**
     * Created only when the form is shown; on the early exit to home, no dialog is needed.
     */
    private Loading loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = new SessionManager(this);
        // Both checks are required: a session flag with no stored User still shows the form.
        if (sessionManager.isLoggedIn() && getDb().dataSize(User.class) > 0) {
            openHome();
            // Returning skips setContentView and initUI for an activity that openHome has already
            // finished.
            return;
        }
        setContentView(R.layout.activity_login);
        loading = new Loading(this);
        initUI();
    }

    private void initUI() {
        etUsername = (EditText) findViewById(R.id.et_username);
        etPassword = (EditText) findViewById(R.id.et_password);
        Button btnLogin = (Button) findViewById(R.id.btn_login);
        TextView tvForgot = (TextView) findViewById(R.id.tv_forgot);
        TextView tvRegister = (TextView) findViewById(R.id.tv_register);
        TextView tvLater = (TextView) findViewById(R.id.tv_later);

        btnLogin.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The username is trimmed but the password is not, so spaces in a password are
                // sent as typed.
                String strUsername = etUsername.getText().toString().trim();
                String strPassword = etPassword.getText().toString();
                if (strUsername.isEmpty() || strPassword.isEmpty()) {
                    customToast().showToast(LoginActivity.this, "Please input your username and password");
                } else {
                    postLogin(strUsername, strPassword);
                }
            }
        });

        tvForgot.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onSingleClick(View v) {
                showDialogForgot();
            }
        });

        // A finished registration closes its screens with OK and comes back here to log in.
        tvRegister.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onSingleClick(View v) {
                startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class), 101);
            }
        });

        // Home without logging in: the tabs show their logged-out states.
        tvLater.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onSingleClick(View v) {
                openHome();
            }
        });
    }

    private void postLogin(String strUsername, String strPassword) {
        loading.showLoading("Please Wait..");
        // Reads the stored notification registration id; an empty string is sent when none has
        // been saved yet.
        SharedPreferences shpData = getApplicationContext().getSharedPreferences("gslNotif", Context.MODE_PRIVATE);
        String regid = shpData.getString("regId", "");
        RestClient.getClient().login(strUsername, strPassword, regid).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                loading.dismissDialog();
                if (response.isSuccessful()) {
                    try {
                        JSONObject json = new JSONObject(response.body().string());
                        int api_status = json.getInt("api_status");
                        String api_message = json.getString("api_message");
                        if (api_status == 1) {
                            // The user object is read from the reply's "data" member, not the top
                            // level.
                            User user = new Gson().fromJson(json.getJSONObject("data").toString(), User.class);
                            // Replaces the stored User when one exists, otherwise saves a new one,
                            // so the database keeps a single logged-in user.
                            if (getDb().dataSize(User.class) > 0) {
                                getDb().updateUser(user);
                            } else {
                                getDb().saveUser(user);
                            }
                            // The flag is set after the User is stored, so the next launch's check
                            // passes both conditions.
                            sessionManager.setLogin(true);
                            openHome();
                        } else {
                            customToast().showToast(LoginActivity.this, api_message);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    customToast().showToast(LoginActivity.this, getResources().getString(R.string.error_data_problem));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loading.dismissDialog();
                customToast().showToast(LoginActivity.this, getResources().getString(R.string.error_network_problem));
            }
        });
    }

    private void showDialogForgot() {
        final Dialog dialogForgot = new Dialog(this);
        dialogForgot.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogForgot.setContentView(R.layout.dialog_forgot_password);
        dialogForgot.setCancelable(true);

        final EditText etEmail = (EditText) dialogForgot.findViewById(R.id.et_email);
        TextView tvCancel = (TextView) dialogForgot.findViewById(R.id.tv_cancel);
        TextView tvSend = (TextView) dialogForgot.findViewById(R.id.tv_send);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogForgot.dismiss();
            }
        });

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strEmail = etEmail.getText().toString().trim();
                // An empty email keeps the dialog open with a toast; a filled one starts the
                // request and closes the dialog, leaving the loading dialog in front.
                if (!strEmail.isEmpty()) {
                    postForgot(strEmail);
                    dialogForgot.dismiss();
                } else {
                    customToast().showToast(LoginActivity.this, "Please input your email");
                }
            }
        });

        dialogForgot.show();
    }

    private void postForgot(String strEmail) {
        loading.showLoading("Please Wait..");
        RestClient.getClient().forgot(strEmail).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                loading.dismissDialog();
                if (response.isSuccessful()) {
                    try {
                        JSONObject json = new JSONObject(response.body().string());
                        // The server's api_message is shown whatever api_status says, so one toast
                        // reports both success and refusal.
                        customToast().showToast(LoginActivity.this, json.getString("api_message"));
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    customToast().showToast(LoginActivity.this, getResources().getString(R.string.error_data_problem));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loading.dismissDialog();
                customToast().showToast(LoginActivity.this, getResources().getString(R.string.error_network_problem));
            }
        });
    }

    /** A new task, so a guest home that opened this screen is not left behind the user's. */
    private void openHome() {
        startActivity(new Intent(this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // Finishing this screen means Back from home does not return to the login form.
        finish();
    }
}
