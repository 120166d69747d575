/*
 * Lists the logged-in user's chat rooms and opens one when it is tapped. Each resume checks the
 * session: a logged-in user's history is fetched by user id, and anyone else sees a login prompt.
 * One error view serves three states, each set up by its own method: network failure with a retry,
 * not logged in with a link to the login screen, and no chats with no button. The "from" and
 * "chat" extras read in onCreate are passed on to the chat room when a room is tapped.
 */
package id.drariren.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import id.drariren.R;
import id.drariren.adapter.ChatListAdapter;
import id.drariren.db.SessionManager;
import id.drariren.model.ChatListItem;
import id.drariren.service.API.RestClient;
import id.drariren.util.BaseActivity;
import id.drariren.util.MenuClickRecyclerview;
import id.drariren.util.OnOneOffClickListener;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's chat rooms. Opened with "from" = "home", or "share" with "chat" = a text; a tapped
 * room opens ChatDetailActivity, which posts that text in the room when it is shared; in share mode
 * this list then closes.
 */
public class ChatListActivity extends BaseActivity {

    /**
     * These views make up the shared error panel; each error method sets its own text, image and
     * button.
     */
    private Button btnError;
    private ImageView ivError;
    private View vError;
    private TextView tvErrorTitle, tvErrorContent;

    private RecyclerView rvChatList;
    private GifImageView pbChatList;

    private String strFrom, strChat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list);

        initToolbar(getResources().getString(R.string.chat));
        initUI();

        // The intent must carry extras, and "from" must be set before a room is tapped, since its
        // value is compared there.
        Bundle extrass = getIntent().getExtras();
        strFrom = extrass.getString("from");
        strChat = extrass.getString("chat");
    }

    /**
     * Replaces the toolbar's title with an inflated, centred text view, hides that layout's icon,
     * and uses the back drawable for up.
     */
    private void initToolbar(String strTitle) {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        View viewActionBar = getLayoutInflater().inflate(R.layout.center_text_layout, null);
        ((TextView) viewActionBar.findViewById(R.id.actionbar_textview)).setText(strTitle);
        viewActionBar.findViewById(R.id.iv_icon).setVisibility(View.GONE);

        getSupportActionBar().setCustomView(viewActionBar, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
    }

    private void initUI() {
        vError = findViewById(R.id.v_error);
        tvErrorTitle = (TextView) findViewById(R.id.tv_error_title);
        tvErrorContent = (TextView) findViewById(R.id.tv_error_content);
        btnError = (Button) findViewById(R.id.btn_error);
        ivError = (ImageView) findViewById(R.id.iv_error);
        pbChatList = (GifImageView) findViewById(R.id.pb_chat_list);

        rvChatList = (RecyclerView) findViewById(R.id.rv_chat_list);
        // The layout manager is set once here, so each load only has to swap in a new adapter.
        rvChatList.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Loads on every resume, so a room's last message is new after coming back from it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (new SessionManager(this).isLoggedIn()) {
            getChatList();
        } else {
            errorNoLogin();
        }
    }

    /**
     * Each load builds a new adapter; the click listener uses this same list, so a tapped position
     * indexes the rooms on screen.
     */
    private void setAdapter(final List<ChatListItem> chatListItems) {
        rvChatList.setAdapter(new ChatListAdapter(this, chatListItems));

        MenuClickRecyclerview.addTo(rvChatList).setOnItemClickListener(new MenuClickRecyclerview.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                Intent intent = new Intent(ChatListActivity.this, ChatDetailActivity.class);
                // The room's id is cast to int, so the extra is stored as an int.
                intent.putExtra("idchat", (int) chatListItems.get(position).getId());
                // Only "share", in any case, is passed on; every other opening, such as "home",
                // becomes "list".
                intent.putExtra("from", strFrom.equalsIgnoreCase("share") ? "share" : "list");
                intent.putExtra("chat", strChat);
                startActivity(intent);
                // The shared text is handed on once.
                if (strFrom.equalsIgnoreCase("share")) finish();
            }
        });
    }

    /**
     * Shows the spinner and hides any earlier error, so a retry starts from a clean screen.
     */
    private void getChatList() {
        pbChatList.setVisibility(View.VISIBLE);
        vError.setVisibility(View.GONE);

        // Chat history is requested for the user id stored in the local database.
        Call<ResponseBody> call = RestClient.getClient().chathistory(getDb().getIDUser());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("GSL", "status code: " + response.code());
                pbChatList.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {
                        JSONObject json = new JSONObject(response.body().string());
                        int api_status = json.getInt("api_status");
                        // Status 1 fills the list and status 0 shows the empty state; any other
                        // status only hides the spinner and leaves the screen as it was.
                        if (api_status == 1) {
                            List<ChatListItem> chatListItems = new Gson().fromJson(json.getJSONArray("items").toString(),
                                    new TypeToken<List<ChatListItem>>() {}.getType());
                            setAdapter(chatListItems);
                        } else if (api_status == 0) {
                            errorDataEmpty();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    errorNetwork();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("GSL", "failure: " + t.getLocalizedMessage());
                pbChatList.setVisibility(View.GONE);
                errorNetwork();
            }
        });
    }

    /**
     * Hides the description line and shows a retry button, which runs getChatList again; that call
     * hides this panel.
     */
    private void errorNetwork() {
        vError.setVisibility(View.VISIBLE);
        tvErrorContent.setVisibility(View.GONE);
        btnError.setVisibility(View.VISIBLE);
        tvErrorTitle.setText(getResources().getString(R.string.error_network_problem));
        ivError.setImageDrawable(getResources().getDrawable(R.drawable.img_not_found));
        btnError.setText(getResources().getString(R.string.btn_error));
        btnError.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onSingleClick(View v) {
                getChatList();
            }
        });
    }

    /**
     * Sets the login title, description and button text, and leaves the panel's image and
     * visibility as earlier states set them.
     */
    private void errorNoLogin() {
        vError.setVisibility(View.VISIBLE);
        tvErrorTitle.setText(getResources().getString(R.string.error_no_login_title));
        tvErrorContent.setText(getResources().getString(R.string.error_no_login_desc));
        btnError.setText(getResources().getString(R.string.btn_error_login_page));
        btnError.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onSingleClick(View v) {
                // No result is awaited; when the user comes back, onResume checks the session
                // again and loads the list if the login worked.
                startActivity(new Intent(ChatListActivity.this, LoginActivity.class));
            }
        });
    }

    /**
     * Shows the no-chat image and text, and hides the button, so this state offers no retry.
     */
    private void errorDataEmpty() {
        vError.setVisibility(View.VISIBLE);
        tvErrorContent.setVisibility(View.VISIBLE);
        ivError.setImageDrawable(getResources().getDrawable(R.drawable.img_no_chat));
        tvErrorTitle.setText(getResources().getString(R.string.error_no_chat));
        tvErrorContent.setText(getResources().getString(R.string.error_no_chat_desc));
        btnError.setVisibility(View.GONE);
    }

    /**
     * Up goes back; every item is reported as handled, including ones this method ignores.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return true;
    }
}
