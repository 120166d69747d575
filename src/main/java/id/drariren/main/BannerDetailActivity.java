/*
 * Fetches one slider banner by the id passed in and fills the screen from the reply. A loading
 * dialog covers the request and is dismissed in both callbacks before anything else happens. When
 * the server's api_status is 1, the whole JSON object is read as a SliderDetail, which sets the
 * toolbar title, the web view's HTML and the image. Any other status shows the server's
 * api_message in a toast, and an HTTP or network failure shows a generic error toast.
 */
package id.drariren.main;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.gson.Gson;

import id.drariren.R;
import id.drariren.model.SliderDetail;
import id.drariren.service.API.RestClient;
import id.drariren.service.LoadImage;
import id.drariren.util.BaseActivity;
import id.drariren.util.Loading;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A plain banner's page (opened from the home slider with "id_slider"): the banner's title in the
 * toolbar, its image and its HTML description, from detail-slider.
 */
public class BannerDetailActivity extends BaseActivity {

    /**
     * Built with this activity when the field is set, before onCreate runs, so getDetail can show
     * it at once.
     */
    private Loading loading = new Loading(this);
    private ImageView ivBanner;
    private ProgressBar pbBanner;
    private WebView wvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivBanner = (ImageView) findViewById(R.id.iv_banner);
        pbBanner = (ProgressBar) findViewById(R.id.pb_banner);
        wvContent = (WebView) findViewById(R.id.wv_content);
        // The id goes to the request as it is; if the extra is absent, a null id is sent.
        getDetail(getIntent().getStringExtra("id_slider"));
    }

    private void getDetail(String idSlider) {
        loading.showLoading("Please Wait..");
        RestClient.getClient().detailslider(idSlider).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Dismissed first on every reply, so the dialog never outlives the request
                // whichever branch follows.
                loading.dismissDialog();
                if (response.isSuccessful()) {
                    try {
                        JSONObject json = new JSONObject(response.body().string());
                        if (json.getInt("api_status") == 1) {
                            // The detail fields sit at the top level of the reply, next to
                            // api_status, so the whole object is parsed rather than a "data"
                            // member.
                            SliderDetail slider = new Gson().fromJson(json.toString(), SliderDetail.class);
                            getSupportActionBar().setTitle(slider.getTitle());
                            // With no base URL and no history URL, the description is rendered as
                            // a standalone HTML string.
                            wvContent.loadDataWithBaseURL(null, slider.getDescription(), "text/html", "utf-8", null);
                            new LoadImage(BannerDetailActivity.this).LoadImagePicasso(String.valueOf(slider.getImage()), ivBanner, pbBanner);
                        } else {
                            customToast().showToast(BannerDetailActivity.this, json.getString("api_message"));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    customToast().showToast(BannerDetailActivity.this, getString(R.string.error_data_problem));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loading.dismissDialog();
                customToast().showToast(BannerDetailActivity.this, getString(R.string.error_network_problem));
            }
        });
    }
}
