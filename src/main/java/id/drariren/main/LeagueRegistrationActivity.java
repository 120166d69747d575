/*
 * Shows a league registration screen and sells the league as a one-time in-app product through the
 * Play Billing client. onCreate reads the league, user, product id and paid flag from the
 * launching Intent, starts the billing connection, builds the views and toolbar, then fetches the
 * slider detail from the REST service to fill the HTML description and the header image. Tapping
 * the register button launches the billing flow, and the store's answer arrives in
 * onPurchasesUpdated, which passes a purchase token to handlePurchase. handlePurchase reports the
 * payment to the server and consumes the purchase only when the server answers api_status 1, then
 * finishes with RESULT_OK. The billing client, the sku and the connection flag are shared between
 * these asynchronous callbacks.
 */
package id.drariren.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.gson.Gson;

import id.drariren.R;
import id.drariren.model.SliderDetail;
import id.drariren.service.API.APIInterface;
import id.drariren.service.API.RestClient;
import id.drariren.service.LoadImage;
import id.drariren.util.BaseActivity;
import id.drariren.util.Loading;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeagueRegistrationActivity extends BaseActivity implements PurchasesUpdatedListener {
    /**
     * Progress dialog bound to this activity, shown by getDetail, handlePurchase and
     * getPurchasedItemsToken and dismissed from their callbacks.
     */
    private Loading loading = new Loading(this);
    private static final String TAG = LeagueRegistrationActivity.class.getSimpleName();
    /**
     * Built in initBillingClient, then ended and set to null in onDestroy, which is why buySku
     * checks it for null before reconnecting.
     */
    private BillingClient billingClient;
    private LoadImage loadImage;
    private ImageView ivLeagueReg;
    private Button btnRegister;
    private ProgressBar pbLeagueReg;
    private CollapsingToolbarLayout ctlLeagueReg;
    private TextView tvTitle;
    private WebView wvContent;
    private WebView wvPriceDesc;
    private View vContainer;
    private String leagueTitle;
    /**
     * Holds the formatted store price once the SKU details query in getSku returns.
     */
    private String price;
    private int idLeague;
    private String idUser;
    /**
     * A value of 1 marks the user as already registered, and initUI then disables the register
     * button.
     */
    private int isPaid;

    /**
     * Set to true after a successful billing setup and to false when the service disconnects;
     * buySku reads it to decide whether to reconnect.
     */
    private boolean billingClientConnected = false;
    /**
     * Product id from the "sku" extra, used for the price query, the billing flow and matching
     * owned purchases.
     */
    private String sku = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_league_registration);
        Intent i = getIntent();
        String idSlider = i.getStringExtra("id_slider");
        leagueTitle = i.getStringExtra("title");
        sku = i.getStringExtra("sku");
        // Missing extras fall back to 0, so a launch without "is_paid" is treated as not paid.
        idLeague = i.getIntExtra("id_league", 0);
        idUser = i.getStringExtra("id_user");
        isPaid = i.getIntExtra("is_paid", 0);

        // The billing connection starts first so the client exists before the register button can
        // be tapped. initUI must run before getDetail, because getDetail touches pbLeagueReg at
        // once and its callback writes into wvContent and ivLeagueReg.
        initBillingClient();
        loadImage = new LoadImage(getApplicationContext());
        initUI();
        initToolbar(leagueTitle);
        getDetail(idSlider);
    }

    /**
     * Replaces the default action bar title with a centred custom view whose title scrolls as a
     * marquee and whose icon is hidden.
     */
    private void initToolbar(String strTitle) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        View viewActionBar = getLayoutInflater().inflate(R.layout.center_text_layout, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        TextView tvTitle = (TextView)viewActionBar.findViewById(R.id.actionbar_textview);
        ImageView ivIcon = (ImageView)viewActionBar.findViewById(R.id.iv_icon);
        tvTitle.setText(strTitle);

        // A marquee only scrolls when the TextView is single-line and selected or focused, hence
        // the focus and selection calls; a repeat limit of -1 repeats forever.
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

    private void initUI(){
        vContainer = findViewById(R.id.v_container);
        ctlLeagueReg = (CollapsingToolbarLayout)findViewById(R.id.ctl_league_reg);
        ivLeagueReg = (ImageView)findViewById(R.id.iv_league_reg);
        pbLeagueReg = (ProgressBar)findViewById(R.id.pb_league_reg);
        tvTitle = (TextView)findViewById(R.id.tv_title);
        wvContent = (WebView)findViewById(R.id.wv_content);
        btnRegister = (Button)findViewById(R.id.btn_register);

        // Header image takes a third of the screen height
        int imageHeight = getWindowManager().getDefaultDisplay().getHeight() / 3;
        // For example, a 1920-pixel-high display gives a 640-pixel collapsing header.
        ViewGroup.LayoutParams layoutParams = ctlLeagueReg.getLayoutParams();
        layoutParams.height = imageHeight;
        ctlLeagueReg.setLayoutParams(layoutParams);

        btnRegister.setText(R.string.btn_register_league);
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buySku(sku);
            }
        });

        // An already-paid user sees the registered label on a disabled button, so buySku cannot be
        // triggered again from this screen.
        if (isPaid == 1){
            btnRegister.setText(R.string.btn_register_league_registered);
            btnRegister.setEnabled(false);
        }

        // Content is shown straight away and the progress bar hidden; the detail request fills in
        // the description and image later.
        vContainer.setVisibility(View.VISIBLE);
        pbLeagueReg.setVisibility(View.GONE);
    }

    private void initBillingClient(){
        // The activity itself is the purchases listener, so every billing flow result comes back
        // to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this).setListener(this).build();
        startBillingClientConnection();
    }

    private void startBillingClientConnection(){
        // The connection is asynchronous. Only an OK setup sets the flag and runs the
        // owned-purchase log and the price query, and a failed setup leaves the flag false.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                if (responseCode == BillingClient.BillingResponse.OK){
                    billingClientConnected = true;
                    getPurchasedItems();
                    getSku();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Clearing the flag lets the next buySku that gets SERVICE_DISCONNECTED start a
                // new connection.
                billingClientConnected = false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ending the connection releases the billing service binding; the null check covers a
        // second call after the field was cleared.
        if (billingClient != null){
            Log.e(getClass().getSimpleName(), "UNBINDING SERVICE");
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * Queries store details for the single in-app product of this screen.
     */
    private void getSku(){
        ArrayList<String> skuList = new ArrayList<>();
        skuList.add(sku);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                        // The list may be null when the query fails. Because only one sku is
                        // requested, price ends up holding the price of the last returned entry.
                        if (skuDetailsList == null) return;
                        for (SkuDetails skuDetails: skuDetailsList) {
                            price = skuDetails.getPrice();
                            Log.e(getClass().getSimpleName(), "productId (SKU): " + skuDetails.getSku());
                            Log.e(getClass().getSimpleName(), "price: " + price);
                        }
                    }
                });
    }

    /**
     * Synchronous query of the purchase cache for in-app items that only logs their product ids; 0
     * is the BillingResponse.OK code.
     */
    private void getPurchasedItems(){
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (purchasesResult.getResponseCode() == 0){
            List<Purchase> purchaseList = purchasesResult.getPurchasesList();
            for (Purchase p : purchaseList) {
                Log.e(getClass().getSimpleName(), "purchased productId (SKU): " + p.getSku());
            }
        }
    }

    /**
     * Returns the purchase token of an owned purchase whose product id matches this screen's sku,
     * or null when none matches or the query fails, in which case an error toast is shown.
     */
    private String getPurchasedItemsToken(){
        loading.showLoading("Please Wait..");
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (purchasesResult.getResponseCode() == 0){
            List<Purchase> purchaseList = purchasesResult.getPurchasesList();
            for (Purchase p : purchaseList) {
                Log.e(getClass().getSimpleName(), "purchased productId (SKU): " + p.getSku());
                // String.matches treats sku as a regular expression that must match the whole
                // product id.
                if (p.getSku().matches(sku)){
                    return p.getPurchaseToken();
                }
            }
        } else {
            customToast().showToast(this,getResources().getString(R.string.error_data_problem));
        }
        loading.dismissDialog();
        return null;
    }

    /**
     * Does nothing while the client is not ready; the result of a launched flow arrives later in
     * onPurchasesUpdated.
     */
    private void buySku(String sku){
        if (billingClient.isReady()){
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setSku(sku)
                    .setType(BillingClient.SkuType.INAPP)
                    .build();
            int responseCode = billingClient.launchBillingFlow(this, flowParams);
            Log.e(getClass().getSimpleName(), "buySku responseCode: " + responseCode);
            // A reconnect is attempted only when the launch failed with SERVICE_DISCONNECTED and
            // the flag also says disconnected, and the user then has to tap register again.
            if (responseCode == BillingClient.BillingResponse.SERVICE_DISCONNECTED && !billingClientConnected){
                Log.e(getClass().getSimpleName(), "buySku responseCode: RETRY CONNECTION");
                // After onDestroy the field is null and a new client must be built; otherwise the
                // existing client just reconnects.
                if (billingClient != null){
                    startBillingClientConnection();
                } else {
                    initBillingClient();
                }
            }
        }
    }

    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
        Log.e(getClass().getSimpleName(), "onPurchasesUpdated Response Code: " + responseCode);
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                Log.e(getClass().getSimpleName(), "onPurchasesUpdated : BUY SUCCESS");
                // The league id is sent as a string to match the API call's parameters.
                handlePurchase(idUser, String.valueOf(idLeague), purchase.getPurchaseToken());
            }
        } else if (responseCode == BillingClient.BillingResponse.ITEM_ALREADY_OWNED) {
            Log.e(getClass().getSimpleName(), "onPurchasesUpdated : ITEM ALREADY OWNED");
            String purchaseToken = getPurchasedItemsToken();
            if (purchaseToken != null){
                handlePurchase(idUser, String.valueOf(idLeague), purchaseToken);
            }
        } else {
            Log.e(getClass().getSimpleName(), "onPurchasesUpdated : BUY FAILED");
        }
    }

    /**
     * The server is told only the user and league ids; the purchase token is used solely for
     * consuming the purchase on the device after the server confirms.
     */
    private void handlePurchase(String idUser, String idLeague, final String purchaseToken) {
        loading.showLoading("Please Wait..");
        APIInterface service = RestClient.getClient();
        Gson gson= new Gson();

        Call<ResponseBody> call = service.leaguePayment(idUser, idLeague);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String TAG = "GSL";
                Log.d(TAG, "status code: " + response.code());
                if (response.isSuccessful()) {
                    try {
                        String respon = response.body().string();
                        Log.d(TAG, "response: " + respon);

                        int api_status = new JSONObject(respon).getInt("api_status");
                        // Only api_status 1 leads to consuming; a purchase left unconsumed stays
                        // owned, and a later buy attempt then returns ITEM_ALREADY_OWNED.
                        if (api_status==1){
                            // Payment recorded on the server; consume the purchase so it can be bought again
                            billingClient.consumeAsync(purchaseToken, new ConsumeResponseListener() {
                                @Override
                                public void onConsumeResponse(int responseCode, String purchaseToken) {
                                    // The dialog is dismissed for both outcomes. On OK the
                                    // activity returns RESULT_OK to its caller and closes;
                                    // otherwise an error toast is shown and the screen stays open.
                                    loading.dismissDialog();
                                    if (responseCode == BillingClient.BillingResponse.OK) {
                                        Log.e(getClass().getSimpleName(), "You have bought the " + sku + ". Excellent choice, adventurer!");
                                        customToast().showToast(LeagueRegistrationActivity.this, getString(R.string.league_register_success));
                                        setResult(RESULT_OK);
                                        finish();
                                    } else {
                                        customToast().showToast(LeagueRegistrationActivity.this,getResources().getString(R.string.error_data_problem));
                                    }
                                }
                            });
                        }else if (api_status==0){
                            // The server declined the payment record, so the dialog is closed and
                            // an error toast shown without consuming.
                            loading.dismissDialog();
                            try {
                                customToast().showToast(LeagueRegistrationActivity.this,getResources().getString(R.string.error_data_problem));
                            } catch (NullPointerException err) {
                                err.printStackTrace();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    // A non-2xx HTTP status is handled like a declined record: close the dialog
                    // and show the error toast.
                    loading.dismissDialog();
                    try {
                        customToast().showToast(LeagueRegistrationActivity.this,getResources().getString(R.string.error_data_problem));
                    } catch (NullPointerException err) {
                        err.printStackTrace();
                    }
                    Log.d(TAG,"error");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                String TAG = "GSL";
                // Network or conversion failure: the dialog is closed and the generic error toast
                // shown.
                loading.dismissDialog();
                try {
                    customToast().showToast(LeagueRegistrationActivity.this,getResources().getString(R.string.error_data_problem));
                } catch (NullPointerException err) {
                    err.printStackTrace();
                }
                Log.d(TAG,"failure: "+t.getLocalizedMessage());
            }
        });
    }

    /**
     * Loads the slider detail for the id from the launching Intent and fills the description web
     * view and header image.
     */
    private void getDetail(String strIDBanner){
        pbLeagueReg.setVisibility(View.GONE);
        loading.showLoading("Please Wait..");
        APIInterface service = RestClient.getClient();
        final Gson gson= new Gson();

        Call<ResponseBody> call = service.detailslider(strIDBanner);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String TAG = "GSL";
                Log.d(TAG, "status code: " + response.code());
                if (response.isSuccessful()) {
                    // The dialog is dismissed before parsing, so read and JSON errors below only
                    // need a toast.
                    loading.dismissDialog();
                    try {
                        String respon = response.body().string();
                        Log.d(TAG, "response: " + respon);

                        JSONObject json = new JSONObject(respon);
                        int api_status = json.getInt("api_status");
                        if (api_status==1){
                            // The whole response object is mapped onto SliderDetail with Gson once
                            // the status check passes.
                            SliderDetail slider = gson.fromJson(json.toString(), SliderDetail.class);
                            Log.e(LeagueRegistrationActivity.TAG, "onResponse description: " + slider.getDescription());
                            // A null base URL with the "text/html" type and "utf-8" encoding
                            // renders the description as an inline HTML page.
                            wvContent.loadDataWithBaseURL(null, slider.getDescription(), "text/html", "utf-8", null);

                            // String.valueOf turns a null image into the text "null", which is why
                            // that value is excluded along with the empty string.
                            String strImage = String.valueOf(slider.getImage());
                            if (!strImage.isEmpty() && !strImage.equalsIgnoreCase("null")){
                                Log.e(LeagueRegistrationActivity.TAG, "onResponse strImage: " + strImage);
                                loadImage.LoadImagePicasso(strImage, ivLeagueReg, pbLeagueReg);
                            }
                        }else if (api_status==0){
                            try {
                                customToast().showToast(LeagueRegistrationActivity.this,getResources().getString(R.string.error_data_problem));
                            } catch (NullPointerException err) {
                                err.printStackTrace();
                            }
                        }
                    } catch (IOException e) {
                        // Failing to read the body or parse its JSON shows the same error toast as
                        // a failed request.
                        e.printStackTrace();
                        customToast().showToast(LeagueRegistrationActivity.this,getResources().getString(R.string.error_data_problem));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        customToast().showToast(LeagueRegistrationActivity.this,getResources().getString(R.string.error_data_problem));
                    }
                }else {
                    loading.dismissDialog();
                    try {
                        customToast().showToast(LeagueRegistrationActivity.this,getResources().getString(R.string.error_data_problem));
                    } catch (NullPointerException err) {
                        err.printStackTrace();
                    }
                    Log.d(TAG,"error");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                String TAG = "GSL";
                // The request never got an HTTP response, so the dialog is dismissed and the error
                // toast shown.
                loading.dismissDialog();
                try {
                    customToast().showToast(LeagueRegistrationActivity.this,getResources().getString(R.string.error_data_problem));
                } catch (NullPointerException err) {
                    err.printStackTrace();
                }
                Log.d(TAG,"failure: "+t.getLocalizedMessage());
            }
        });
    }
}
