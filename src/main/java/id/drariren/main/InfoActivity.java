/*
 * Shows one server-provided text, chosen by the "type" extra, in a toolbar screen. The toolbar
 * title is picked from the same type. getInfo requests the text and renders it as HTML. On a
 * failed status, HTTP error or network failure it shows an error panel whose retry button calls
 * getInfo again.
 */
package id.drariren.main;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import id.drariren.R;
import id.drariren.service.API.RestClient;
import id.drariren.util.BaseActivity;
import id.drariren.util.OnOneOffClickListener;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows one text from the server: the game's rules or the about text, by the "type" extra
 * ("rules" or "about").
 */
public class InfoActivity extends BaseActivity {

    private String type;
    private TextView tvContent, tvErrorTitle;
    private View vError;
    private Button btnError;
    private ProgressBar pbInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        // Read before the toolbar is built, because the title and each request depend on it.
        type = getIntent().getStringExtra("type");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        // Only "rules", in any case, gets the rules title; every other type gets the about title.
        getSupportActionBar().setTitle(type.equalsIgnoreCase("rules") ? R.string.rules : R.string.about_us);

        tvContent = (TextView) findViewById(R.id.tv_content);
        pbInfo = (ProgressBar) findViewById(R.id.pb_info);
        vError = findViewById(R.id.v_error);
        tvErrorTitle = (TextView) findViewById(R.id.tv_error_title);
        btnError = (Button) findViewById(R.id.btn_error);
        getInfo();
    }

    /**
     * Hides the error panel and shows the spinner at the start of each attempt, so a retry from
     * the panel clears it.
     */
    private void getInfo() {
        vError.setVisibility(View.GONE);
        pbInfo.setVisibility(View.VISIBLE);
        RestClient.getClient().info(type).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                pbInfo.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {
                        JSONObject json = new JSONObject(response.body().string());
                        if (json.getInt("api_status") == 1) {
                            // Html.fromHtml turns the server's markup into styled text for a plain
                            // TextView.
                            tvContent.setText(Html.fromHtml(json.getString("content")));
                        } else {
                            showError(R.string.error_data_problem);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showError(R.string.error_data_problem);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                pbInfo.setVisibility(View.GONE);
                showError(R.string.error_network_problem);
            }
        });
    }

    /**
     * Takes a string resource id for the title; the button always reads as a retry and calls
     * getInfo.
     */
    private void showError(int title) {
        vError.setVisibility(View.VISIBLE);
        tvErrorTitle.setText(getResources().getString(title));
        btnError.setText(getResources().getString(R.string.btn_error));
        btnError.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onSingleClick(View v) {
                getInfo();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
