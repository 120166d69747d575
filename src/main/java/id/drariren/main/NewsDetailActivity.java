/*
 * Shows one news item on a collapsing-toolbar screen, either from an item handed over by the
 * caller or by fetching it from the server by id. onCreate reads the "from" extra: "notif" fetches
 * by the "id" extra through getNewsDetail, and "list" passes the serialized NewsItem straight to
 * setValue. getNewsDetail swaps the content for a GIF spinner, queues a Retrofit call, and on
 * success renders the first parsed entry through the same setValue. Each failure path fills the
 * single shared error panel vError in its own way, and only the network variant offers a retry
 * that reuses the stored idNews.
 */
package id.drariren.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;

import id.drariren.R;
import id.drariren.model.News;
import id.drariren.model.NewsItem;
import id.drariren.service.API.APIInterface;
import id.drariren.service.API.RestClient;
import id.drariren.service.LoadImage;
import id.drariren.util.BaseActivity;
import id.drariren.util.ConvertDate;
import id.drariren.util.Loading;
import id.drariren.util.OnOneOffClickListener;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsDetailActivity extends BaseActivity {

    private CollapsingToolbarLayout ctlNews;
    private ImageView ivNews, ivShareNews, ivShareChat;
    private ProgressBar pbNews;
    private GifImageView pbNewsDetail;
    private WebView wvContent;
    private TextView tvTitle, tvDate, tvErrorTitle, tvErrorContent;
    private Button btnError;

    private ConvertDate convertDate = new ConvertDate();
    private View vError, vContainer;
    private ImageView ivError;
    /**
     * Assigned only on the notification path. The retry button in errorNetwork reuses it, and that
     * panel only appears after getNewsDetail, which also runs only on that path.
     */
    private String idNews;

    private LoadImage loadImage;
    private Loading loading = new Loading(NewsDetailActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initUI, because every findViewById there needs the
        // inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);

        loadImage = new LoadImage(getApplicationContext());

        initUI();
        initToolbar(getResources().getString(R.string.news));

        // The intent must carry extras with a non-null "from" string. Any value other than "notif"
        // or "list" loads no content and leaves the views as the layout defines them.
        Bundle extrass = getIntent().getExtras();
        String from = extrass.getString("from");

        if (from.equalsIgnoreCase("notif")) {
            idNews = extrass.getString("id");
            getNewsDetail(idNews);
        } else if (from.equalsIgnoreCase("list")) {
            NewsItem newsItem = (NewsItem) extrass.getSerializable("item");
            setValue(newsItem);
        }
    }

    /**
     * Replaces the default action bar title with a centered custom view whose text scrolls as a
     * marquee.
     */
    private void initToolbar(String strTitle) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Inflated without a parent; its layout params are supplied separately when setCustomView
        // is called below.
        View viewActionBar = getLayoutInflater().inflate(R.layout.center_text_layout, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);

        TextView tvTitle = (TextView) viewActionBar.findViewById(R.id.actionbar_textview);
        ImageView ivIcon = (ImageView) viewActionBar.findViewById(R.id.iv_icon);

        tvTitle.setText(strTitle);
        // A marquee only scrolls when the text is single-line and selected. A repeat limit of -1
        // makes it scroll indefinitely.
        tvTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvTitle.setFocusable(true);
        tvTitle.setFocusableInTouchMode(true);
        tvTitle.requestFocus();
        tvTitle.setSingleLine(true);
        tvTitle.setSelected(true);
        tvTitle.setMarqueeRepeatLimit(-1);

        getSupportActionBar().setCustomView(viewActionBar, params);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

        ivIcon.setVisibility(View.GONE);
    }

    /**
     * Caches every view the other methods touch, so it has to run before getNewsDetail or
     * setValue.
     */
    private void initUI() {
        vContainer = findViewById(R.id.v_container);
        vError = findViewById(R.id.v_error);
        tvErrorTitle = (TextView) findViewById(R.id.tv_error_title);
        tvErrorContent = (TextView) findViewById(R.id.tv_error_content);
        btnError = (Button) findViewById(R.id.btn_error);
        ivError = (ImageView) findViewById(R.id.iv_error);
        pbNewsDetail = (GifImageView) findViewById(R.id.pb_news_);

        ctlNews = (CollapsingToolbarLayout) findViewById(R.id.ctl_news);
        ivNews = (ImageView) findViewById(R.id.iv_news);
        pbNews = (ProgressBar) findViewById(R.id.pb_news);
        ivShareNews = (ImageView) findViewById(R.id.iv_share_news);
        ivShareChat = (ImageView) findViewById(R.id.iv_share_chat);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvDate = (TextView) findViewById(R.id.tv_date);
        wvContent = (WebView) findViewById(R.id.wv_content);

        /* Start Image */
        int imageHeight = getWindowManager().getDefaultDisplay().getWidth();
        // Makes the header square, with each side equal to the screen width. A 1080 px wide
        // display, for example, gives a 1080 × 1080 header.
        ViewGroup.LayoutParams layoutParams = ctlNews.getLayoutParams();
        layoutParams.height = imageHeight;
        layoutParams.width = imageHeight;
        ctlNews.setLayoutParams(layoutParams);
        /* End Image */
    }

    /**
     * Hides the content and error panels and shows the spinner, then requests the item
     * asynchronously.
     */
    private void getNewsDetail(String strIDNews) {
        vContainer.setVisibility(View.GONE);
        pbNewsDetail.setVisibility(View.VISIBLE);
        vError.setVisibility(View.GONE);

        final APIInterface service = RestClient.getClient();
        final Gson gson = new Gson();
        // The call returns a raw ResponseBody, so the JSON is parsed by hand below instead of by a
        // converter.
        final Call<ResponseBody> call = service.newstickdetail(strIDNews);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("GSL", "status code: " + response.code());
                // This only means an HTTP 2xx status; whether the item exists is decided by
                // api_status in the body.
                if (response.isSuccessful()) {
                    pbNewsDetail.setVisibility(View.GONE);

                    try {
                        // Reads the whole body as one string, which consumes the stream, so it is
                        // read once and then reused.
                        String respon = response.body().string();
                        Log.d("GSL", "response: " + respon);
                        JSONObject json = new JSONObject(respon);
                        // getInt and the discarded getString both require their keys. A missing
                        // key throws JSONException and leads to the data error panel.
                        int api_status = json.getInt("api_status");
                        json.getString("api_message");

                        // For status 1 the whole object is re-serialized and mapped by Gson, and
                        // the first newstick entry is rendered. Status 0 shows the empty-data
                        // panel.
                        if (api_status == 1) {
                            News news = gson.fromJson(json.toString(), News.class);
                            setValue(news.getNewstick().get(0));
                        } else if (api_status == 0) {
                            errorDataEmpty();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        errorData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        errorData();
                    }
                } else {
                    Log.d("GSL", "error");
                    vContainer.setVisibility(View.GONE);
                    pbNewsDetail.setVisibility(View.GONE);
                    errorNetwork();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("GSL", "failure: " + t.getLocalizedMessage());
                vContainer.setVisibility(View.GONE);
                pbNewsDetail.setVisibility(View.GONE);
                errorNetwork();
            }
        });
    }

    /**
     * Shared by both entry paths. It shows the content container and hides every spinner and the
     * error panel before filling the views.
     */
    private void setValue(NewsItem value) {
        vContainer.setVisibility(View.VISIBLE);
        pbNewsDetail.setVisibility(View.GONE);
        pbNews.setVisibility(View.GONE);
        vError.setVisibility(View.GONE);

        // String.valueOf turns a null field into the text "null", which is why each check below
        // also compares against "null". A null title, for example, becomes "null" and then an
        // empty title.
        final String strContent = String.valueOf(value.getNewstick());
        final String strImage = String.valueOf(value.getImage());
        String strTitle = String.valueOf(value.getTitle());
        final String strRawDate = String.valueOf(value.getDate());
        String strDate;

        // The raw getDate value, not the string form, is what gets passed to the converter.
        if (!strRawDate.isEmpty() && !strRawDate.equalsIgnoreCase("null") && !strRawDate.equalsIgnoreCase(""))
            strDate = String.valueOf(convertDate.getKickoffDate(value.getDate()));
        else
            strDate = "";

        if (!strTitle.isEmpty() && !strTitle.equalsIgnoreCase("null") && !strTitle.equalsIgnoreCase(""))
            tvTitle.setText(strTitle);
        else tvTitle.setText("");

        // HTML content is loaded with no base URL. Empty content hides the WebView instead of
        // loading it.
        if (!strContent.isEmpty() && !strContent.equalsIgnoreCase("null") && !strContent.equalsIgnoreCase(""))
            wvContent.loadDataWithBaseURL(null, strContent, "text/html", "utf-8", null);
        else wvContent.setVisibility(View.GONE);

        tvDate.setText(strDate);

        // The image is resized to the same square as the header set in initUI.
        int imageHeight = getWindowManager().getDefaultDisplay().getWidth();
        loadImage.LoadImagePicassoResize(strImage, ivNews, imageHeight, imageHeight);

        // Both listeners capture strContent, so sharing sends the HTML body rather than the title.
        // Each call to setValue replaces any earlier listeners.
        ivShareNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String strShare = "GSL Newstick - " + strContent;
                showDialogShare(strShare);
            }
        });

        ivShareChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ChatListActivity receives "share" under "from" and the content under "chat".
                Intent intent = new Intent(NewsDetailActivity.this, ChatListActivity.class);
                intent.putExtra("from", "share");
                intent.putExtra("chat", strContent);
                startActivity(intent);
            }
        });
    }

    /**
     * Offers the text through the system chooser to any app that accepts plain text.
     */
    public void showDialogShare(String strShare) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, strShare);
        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_using)));
    }

    /**
     * Shows the network error panel whose button retries the request.
     */
    private void errorNetwork() {
        vError.setVisibility(View.VISIBLE);
        tvErrorTitle.setText(getResources().getString(R.string.error_network_problem));
        ivError.setImageDrawable(getResources().getDrawable(R.drawable.img_not_found));
        tvErrorContent.setText(getResources().getString(R.string.error_network_desc));
        btnError.setText(getResources().getString(R.string.btn_error));
        btnError.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Hides the panel first; getNewsDetail then shows the spinner again for the new
                // attempt.
                vError.setVisibility(View.GONE);
                getNewsDetail(idNews);
            }
        });
    }

    /**
     * Used when the body cannot be read or parsed. It hides the description and the button, and
     * the empty listener drops any earlier retry action.
     */
    private void errorData() {
        vError.setVisibility(View.VISIBLE);
        tvErrorTitle.setText(getResources().getString(R.string.error_data_problem));
        ivError.setImageDrawable(getResources().getDrawable(R.drawable.img_not_found));
        tvErrorContent.setVisibility(View.GONE);
        btnError.setVisibility(View.GONE);
        btnError.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onSingleClick(View v) {
            }
        });
    }

    /**
     * Used for api_status 0. It shows the description explicitly because errorData may have hidden
     * it earlier.
     */
    private void errorDataEmpty() {
        vError.setVisibility(View.VISIBLE);
        tvErrorContent.setVisibility(View.VISIBLE);
        ivError.setImageDrawable(getResources().getDrawable(R.drawable.img_no_chat));
        tvErrorTitle.setText(getResources().getString(R.string.error_no_chat));
        tvErrorContent.setText(getResources().getString(R.string.error_no_chat_desc));
        btnError.setVisibility(View.GONE);
        btnError.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onSingleClick(View v) {
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // The Up button acts like the system back key; any other item is left to the
                // superclass.
                super.onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
