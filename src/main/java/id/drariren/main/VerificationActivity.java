/*
 * Lets the user submit a verification code. The code is taken from a text field, posted through
 * the REST client, and the JSON reply is read for api_status and api_message. A status of 1 opens
 * a success dialog whose OK button closes the screen with RESULT_OK. Any other status, an HTTP
 * error or a network failure is shown as a toast. A Loading dialog covers the request and is
 * dismissed on every reply path.
 */
package id.drariren.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import id.drariren.R;
import id.drariren.service.API.APIInterface;
import id.drariren.service.API.RestClient;
import id.drariren.util.BaseActivity;
import id.drariren.util.Loading;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class VerificationActivity extends BaseActivity {
    private EditText etCode;
    private Button btnNext;
    /**
     * Created in onCreate before initUI, so it exists before any tap can reach postVerify.
     */
    private Loading loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        loading = new Loading(this);
        initToolbar();
        initUI();
    }

    /**
     * Shows a back arrow with a custom icon and hides the title; taps on the arrow arrive in
     * onOptionsItemSelected as android.R.id.home.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

    }

    private void initUI() {
        etCode = (EditText) findViewById(R.id.et_code);
        btnNext = (Button) findViewById(R.id.btn_next);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strCode = etCode.getText().toString();
                // An empty field stops here with a toast, and no request is sent.
                if (strCode.equalsIgnoreCase("") || strCode.isEmpty()) {
                    customToast().showToast(VerificationActivity.this, "Verifycation empty");
                } else {
                    postVerify(strCode);
                }
            }
        });
    }

    /**
     * Runs asynchronously: enqueue returns at once and Retrofit calls onResponse or onFailure
     * later, so the loading dialog shown first has to be dismissed in every callback branch.
     */
    private void postVerify(String strVerify) {
        loading.showLoading("Send Request...");
        APIInterface service = RestClient.getClient();
        SharedPreferences shpData = getApplicationContext().getSharedPreferences("gslNotif", Context.MODE_PRIVATE);
        String regid = shpData.getString("regId", "");
        Log.e("regid", "" + regid);
        Call<ResponseBody> call = service.verify(strVerify);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("Verification", "status code: " + response.code());
                // Only 2xx codes reach the JSON branch; the body is read once with string(), which
                // consumes it.
                if (response.isSuccessful()) {
                    loading.dismissDialog();
                    String respon;
                    int api_status;
                    String api_message;
                    try {
                        respon = response.body().string();
                        Log.d("GSL", "response: " + respon);
                        JSONObject json = new JSONObject(respon);
                        api_status = json.getInt("api_status");
                        api_message = json.getString("api_message");
                        // An api_status of 1 means the code was accepted; any other value shows
                        // the server's own message as a toast instead.
                        if (api_status == 1) {
                            showDialogSuccess(api_message);
                        } else {
                            customToast().showToast(VerificationActivity.this, api_message);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        customToast().showToast(VerificationActivity.this, getResources().getString(R.string.error_data_problem));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        customToast().showToast(VerificationActivity.this, getResources().getString(R.string.error_data_problem));
                    }
                } else {
                    Log.d("GSL", "error");
                    customToast().showToast(VerificationActivity.this, getResources().getString(R.string.error_data_problem));
                    loading.dismissDialog();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached when no HTTP response arrived at all, so the network message is shown
                // rather than the data one.
                Log.d("GSL", "failure: " + t.getLocalizedMessage());
                customToast().showToast(VerificationActivity.this, getResources().getString(R.string.error_network_problem));
                loading.dismissDialog();
            }
        });
    }

    private void showDialogSuccess(String strDesc){
        // Loads the font Calligraphy is configured with, so the dialog's title and content match
        // the rest of the app.
        Typeface face = Typeface.createFromAsset(getAssets(), CalligraphyConfig.get().getFontPath());
        new MaterialDialog.Builder(this)
                .title(R.string.notification)
                .positiveText(getResources().getString(R.string.ok))
                .content(strDesc)
                .typeface(face, face)
                .cancelable(true)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                       // Closing through OK reports RESULT_OK to the activity that started this
                       // one.
                       setResult(RESULT_OK);
                        finish();
                    }
                })
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // The toolbar arrow is routed through onBackPressed, so both ways out return the same
            // result.
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        // Back also reports RESULT_OK, so the caller gets RESULT_OK whether the screen closes by
        // back, by the toolbar arrow or by the success dialog.
        setResult(RESULT_OK);
        finish();
    }
}
