package id.drariren.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import id.drariren.R;
import id.drariren.db.SessionManager;
import id.drariren.main.fragment.AgnesFragment;
import id.drariren.model.LeaderBoard;
import id.drariren.service.API.RestClient;
import id.drariren.util.BaseActivity;
import id.drariren.util.Loading;

import java.io.IOException;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home screen: the toolbar (chat button with its badge, notification item), the tab container
 * AgnesFragment with a row of tab buttons, and what the tabs share: login state, the leaderboard
 * and the language.
 */
public class HomeActivity extends BaseActivity {

    public Loading loading = new Loading(this);
    public LeaderBoard leaderBoard;
    public boolean isLoaded;
    private SessionManager sessionManager;
    private AgnesFragment agnesFragment;
    private TextView tvBadgeChat;
    private SharedPreferences shpLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the layout, whose AgnesFragment creates the tabs that ask for them.
        sessionManager = new SessionManager(this);
        shpLanguage = getSharedPreferences("language", MODE_PRIVATE);
        applyLanguage(getLanguage());
        setContentView(R.layout.activity_home);
        initToolbar();
        initUI();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_chat);
        tvBadgeChat = (TextView) findViewById(R.id.tv_badge_chat);
    }

    private void initUI() {
        int[] tabs = {R.id.btn_tab_schedule, R.id.btn_tab_guess, R.id.btn_tab_news,
                R.id.btn_tab_leaderboard, R.id.btn_tab_more, R.id.btn_tab_statistic};
        for (int i = 0; i < tabs.length; i++) {
            final int page = i;
            findViewById(tabs[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    agnesFragment.setHalaman(page);
                }
            });
        }
    }

    /**
     * This activity answers action_verification. A pager page's menu is live only while it shows,
     * so any other item goes to the Schedule page, whose handler answers home/up (the chat list)
     * and action_notif on every tab; what it leaves goes on to the shown page.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_verification) {
            startActivityForResult(new Intent(this, VerificationActivity.class), 102);
            return true;
        }
        return agnesFragment.getActiveFragment(0).onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    public void setAgnesFragment(AgnesFragment agnesFragment) {
        this.agnesFragment = agnesFragment;
    }

    public boolean isLogin() {
        return sessionManager.isLoggedIn();
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public void updateBadgeChat(int count) {
        tvBadgeChat.setText(String.valueOf(count));
        tvBadgeChat.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    public LeaderBoard getDataLeaderBoard() {
        return leaderBoard;
    }

    /**
     * Fetches the user's leaderboard, keeps it in leaderBoard, stores it for the detail screens
     * and sends "leaderboard" to the tab. isRefresh needs nothing more here: both the first load
     * and a refresh fetch anew. isLoaded stays true until a failure, so the tab asks only once.
     */
    public void getLeaderboard(boolean isRefresh) {
        isLoaded = true;
        final String idUser = getDb().getIDUser();
        RestClient.getClient().leaderboard(idUser).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject json = new JSONObject(response.body().string());
                        int api_status = json.getInt("api_status");
                        String api_message = json.getString("api_message");
                        if (api_status == 1) {
                            leaderBoard = new Gson().fromJson(json.toString(), LeaderBoard.class);
                            leaderBoard.setIdUser(idUser);
                            getDb().updateLeaderboard(leaderBoard);
                            sendBroadcast(new Intent("leaderboard"));
                        } else {
                            isLoaded = false;
                            customToast().showToast(HomeActivity.this, api_message);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    isLoaded = false;
                    customToast().showToast(HomeActivity.this, getResources().getString(R.string.error_data_problem));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                isLoaded = false;
                customToast().showToast(HomeActivity.this, getResources().getString(R.string.error_network_problem));
            }
        });
    }

    public String getLanguage() {
        return shpLanguage.getString("language", "en");
    }

    /** Stores a changed choice and rebuilds the screen in it; the spinner calls this on every build. */
    public void setLanguage(String code) {
        if (code.equalsIgnoreCase(getLanguage())) return;
        shpLanguage.edit().putString("language", code).apply();
        recreate();
    }

    private void applyLanguage(String code) {
        Locale locale = new Locale(code);
        Locale.setDefault(locale);
        Configuration config = getResources().getConfiguration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    @Override
    public void onBackPressed() {
        if (!agnesFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
