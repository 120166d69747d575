/*
 * Shows one chat room, kept in a local database and synced with a server. onCreate reads the room
 * id from the intent, and getChat fetches the room, marks its messages online, stores it and draws
 * it; when the screen is opened from a share, the shared text is sent after that load. Typed
 * messages and messages from "ChatNotification" broadcasts are put at the front of the stored item
 * list, saved, and redrawn by building a new adapter. postChat then marks a sent item online with
 * a time once the server accepts it. The item list is kept newest first, and the reversed layout
 * puts index 0 at the bottom.
 */
package id.drariren.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import id.drariren.R;
import id.drariren.adapter.ChatDetailAdapter;
import id.drariren.model.Chat;
import id.drariren.model.ChatItem;
import id.drariren.model.User;
import id.drariren.service.API.APIInterface;
import id.drariren.service.API.RestClient;
import id.drariren.util.BaseActivity;
import id.drariren.util.OnOneOffClickListener;

import io.realm.RealmList;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every load, send and lookup here goes through getDb(), which is inherited and is the local store
 * for rooms and their items.
 */
public class ChatDetailActivity extends BaseActivity {

    private Button btnError;
    private ImageView ivError;
    private View vError;
    private TextView tvErrorTitle, tvErrorContent;

    private RecyclerView rvChatList;
    private ChatDetailAdapter chatDetailAdapter;

    private Chat chat;
    /**
     * Room id taken from the "idchat" extra as text; it stays empty when the intent has no extras,
     * and every load, send and store lookup uses it.
     */
    private String strIDchat = "";
    private LinearLayoutManager layoutManager;
    /**
     * Items shown by the adapter, newest first. Several paths point this field at a new list and
     * then call updateChat, so the adapter built there picks up the new list.
     */
    private RealmList<ChatItem> chatItems = new RealmList<>();
    /**
     * True until the first successful load; setValue checks it so that only the first load scrolls
     * to the newest item.
     */
    private boolean isFirst = true;

    //progress bar
    private GifImageView pbChatDetail;

    //normal chat
    private RelativeLayout vInputChat;
    private ImageView ivSend;
    private EditText etInputChat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_detail);

        initToolbar(getResources().getString(R.string.chat));

        initUI();

        Bundle extrass = getIntent().getExtras();
        if (extrass != null) {
            // The id arrives as an int extra; Bundle.getInt gives 0 when the key is missing.
            strIDchat = String.valueOf(extrass.getInt("idchat"));
            String strFrom = extrass.getString("from");

            // The match ignores case. From a share, the shared text is passed on so that getChat
            // sends it once the room has loaded; from the list, only the room is loaded. Any other
            // "from" value loads nothing.
            if (strFrom.equalsIgnoreCase("share")) {
                String strChat = extrass.getString("chat");
                getChat(strIDchat, strFrom, strChat);
            } else if (strFrom.equalsIgnoreCase("list")) {
                getChat(strIDchat, "", "");
            }
        }
    }

    private void initToolbar(String strTitle) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A custom centered title view replaces the default title, which is switched off further
        // down.
        View viewActionBar = getLayoutInflater().inflate(R.layout.center_text_layout, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(//Center the textview in the ActionBar !
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);

        TextView tvTitle = (TextView) viewActionBar.findViewById(R.id.actionbar_textview);
        ImageView ivIcon = (ImageView) viewActionBar.findViewById(R.id.iv_icon);

        tvTitle.setText(strTitle);
        //set scrolling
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

        // The layout's icon is not used on this screen.
        ivIcon.setVisibility(View.GONE);
    }

    private void initUI() {

        vError = (View) findViewById(R.id.v_error);
        tvErrorTitle = (TextView) findViewById(R.id.tv_error_title);
        tvErrorContent = (TextView) findViewById(R.id.tv_error_content);
        btnError = (Button) findViewById(R.id.btn_error);
        ivError = (ImageView) findViewById(R.id.iv_error);

        rvChatList = (RecyclerView) findViewById(R.id.rv_chat_list);
        rvChatList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        // Reverse layout together with stack-from-end puts index 0 at the bottom, so putting a new
        // message first in the list shows it as the newest, at the bottom.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        rvChatList.setLayoutManager(layoutManager);

        // Bound to the empty list at first; each later change swaps in a new adapter through
        // updateChat.
        chatDetailAdapter = new ChatDetailAdapter(this, chatItems);
        rvChatList.setAdapter(chatDetailAdapter);



        pbChatDetail = (GifImageView) findViewById(R.id.pb_chat_detail);



        vInputChat = (RelativeLayout) findViewById(R.id.v_input_chat);
        etInputChat = (EditText) findViewById(R.id.et_input_chat);
        ivSend = (ImageView) findViewById(R.id.iv_send);
        ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strChat = etInputChat.getText().toString();
                // Empty text is ignored; text made only of spaces still passes both checks and is
                // sent.
                if (!strChat.equalsIgnoreCase("") && !strChat.isEmpty()) {
                    User user = getDb().getUser();
                    // Reads the stored room, or an empty one if none is stored, so the new id
                    // follows the highest id already saved.
                    Chat result = storedChat();
                    int id = generateID(result);

                    ChatItem chatItem = new ChatItem();
                    // Starts offline with idOffline "0" and no time; postChat marks it online and
                    // stamps the time only when the server accepts it.
                    chatItem.setStatus("offline");
                    chatItem.setIdOffline("0");
                    chatItem.setName(user.getUsername());
                    chatItem.setChat(strChat);
                    chatItem.setId(id);
                    chatItem.setMe("Yes");
                    chatItem.setTime("");

                    RealmList<ChatItem> chatOldItem = result.getItems();
                    // A new list with the new item first and the old items after it keeps the
                    // newest-first order that the reversed layout expects.
                    RealmList<ChatItem> chatNewItem = new RealmList<>();
                    chatNewItem.add(chatItem);
                    chatNewItem.addAll(chatOldItem);

                    result.setItems(chatNewItem);
                    getDb().updateChat(result);

                    chatItems = chatNewItem;
                    Log.e("chat size ", chatItems.size() + "");
                    // Redraws and scrolls back to the last visible position.
                    updateChat(layoutManager.findLastVisibleItemPosition());
                    rvChatList.invalidateItemDecorations();

                    // The local id is passed along so that the reply can find this same item in
                    // the store.
                    postChat(strIDchat, strChat, String.valueOf(id));

                    hideKeyboard();
                    etInputChat.setText("");
                }
            }
        });

    }

    private void hideKeyboard() {
        InputMethodManager mImMan = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mImMan.hideSoftInputFromWindow(etInputChat.getWindowToken(), 0);
        etInputChat.clearFocus();
    }

    /**
     * Builds a new adapter over the current chatItems rather than notifying the old one, so a
     * change to which list chatItems refers to also shows up. A NullPointerException raised here
     * is only logged.
     */
    private void updateChat(int position){

        try {
            chatDetailAdapter = new ChatDetailAdapter(this, chatItems);
            rvChatList.setAdapter(chatDetailAdapter);

            rvChatList.scrollToPosition(position);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Draws a freshly loaded room starting from its newest item; position 0 is the bottom because
     * of the reversed layout.
     */
    private void setValue(Chat result) {
        chatItems = result.getItems();
        updateChat(0);

        if (isFirst) {
            rvChatList.scrollToPosition(0);
        }

        Log.e("chat size awal", chatItems.size() + "");
    }

    /**
     * Loads the room from the server, with the spinner shown until a reply or a failure arrives.
     * With strFrom "share", strChat is sent after the load; with empty strings, the room is only
     * loaded.
     */
    private void getChat(String strIDchat, String strFrom, String strChat) {

        pbChatDetail.setVisibility(View.VISIBLE);
        vError.setVisibility(View.GONE);

        APIInterface service = RestClient.getClient();
        final Gson gson = new Gson();


        Call<ResponseBody> call = service.chatdetail(strIDchat, getDb().getIDUser());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                Log.d("GSL", "status code: " + response.code());
                if (response.isSuccessful()) {
                    pbChatDetail.setVisibility(View.GONE);
                    try {
                        String respon = response.body().string();
                        Log.d("GSL", "response: " + respon);

                        JSONObject json = new JSONObject(respon);
                        final int api_status = json.getInt("api_status");
                        // The value is unused; reading it makes a reply without api_message throw
                        // JSONException, which leads to errorData.
                        json.getString("api_message");
                        if (api_status == 1) {

                            // The whole reply object is mapped onto Chat, then tagged with the
                            // room id and user id so the store can find it again.
                            final Chat result = gson.fromJson(json.toString(), Chat.class);
                            result.setStrIDchat(strIDchat);
                            result.setStrIDuser(getDb().getIDUser());

                            // Every item coming from the server counts as delivered, so each gets
                            // idOffline "1" and status "online".
                            for (int i = 0; i < result.getItems().size(); i++) {
                                ChatItem chatItemLocal = result.getItems().get(i);
                                chatItemLocal.setIdOffline("1");
                                chatItemLocal.setStatus("online");
                            }

                            Chat resultDB = null;
                            // A lookup that throws IllegalArgumentException counts as no stored
                            // room, so the chat is saved instead of updated.
                            try {
                                resultDB = getDb().getChat(strIDchat, getDb().getIDUser());
                            } catch (IllegalArgumentException e) {
                                resultDB = null;
                                e.printStackTrace();
                            }

                            if (resultDB != null) {
                                getDb().updateChat(result);

                                chatItems = result.getItems();
                                Log.e("chat size ", chatItems.size() + "");
                            } else {
                                getDb().saveChat(result);
                            }

                            // setValue runs before isFirst is cleared, so the first load scrolls
                            // to the newest item.
                            setValue(result);
                            isFirst = false;

                            if (strFrom.equalsIgnoreCase("share")) {
                                User user = getDb().getUser();
                                // Read again after storing, so the new id follows the highest
                                // stored id; for example, stored ids 4, 9 and 2 give id 10.
                                Chat resultDB2 = getDb().getChat(strIDchat, getDb().getIDUser());

                                int id = generateID(resultDB2);

                                ChatItem chatItem = new ChatItem();
                                chatItem.setStatus("offline");
                                chatItem.setIdOffline("0");
                                chatItem.setName(user.getUsername());
                                chatItem.setChat(strChat);
                                chatItem.setId(id);
                                chatItem.setMe("Yes");
                                chatItem.setTime("");

                                // The server's item list is the base here, and the combined list
                                // is written onto the stored copy before it is saved.
                                RealmList<ChatItem> chatOldItem = result.getItems();
                                RealmList<ChatItem> chatNewItem = new RealmList<>();
                                chatNewItem.add(chatItem);
                                chatNewItem.addAll(chatOldItem);

                                resultDB2.setItems(chatNewItem);
                                getDb().updateChat(resultDB2);

                                chatItems = chatNewItem;
                                Log.e("chat size ", chatItems.size() + "");
                                updateChat(0);
                                rvChatList.invalidateItemDecorations();

                                postChat(strIDchat, strChat, String.valueOf(id));
                            }
                        } else if (api_status == 0) {
                            // Stored empty, as sending reads the stored chat
                            Chat empty = new Chat();
                            empty.setStrIDchat(strIDchat);
                            empty.setStrIDuser(getDb().getIDUser());
                            getDb().updateChat(empty);
                            // This panel has no button. Any api_status other than 0 or 1 only
                            // hides the spinner and shows nothing else.
                            errorDataEmpty();
                        }
                    } catch (IOException e) {
                        // An unreadable body or bad JSON shows the data error panel, which offers
                        // no retry.
                        e.printStackTrace();
                        errorData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        errorData();
                    }
                } else {
                    // A non-2xx status is handled like a network failure and gets a retry button.
                    Log.d("GSL", "error");
                    pbChatDetail.setVisibility(View.GONE);
                    errorNetwork();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("GSL", "failure: " + t.getLocalizedMessage());
                pbChatDetail.setVisibility(View.GONE);
                errorNetwork();
            }
        });
    }

    /**
     * Sends strChat to the server for the room; strIDItem is the local id of the item already
     * stored as offline. Only a reply with api_status 1 marks that item online; any other outcome
     * is only logged, so the item stays offline.
     */
    private void postChat(String strIDchat, String strChat, String strIDItem) {
        APIInterface service = RestClient.getClient();

        Call<ResponseBody> call = service.chatsend(strIDchat, getDb().getIDUser(), strChat);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                Log.d("GSL", "status code: " + response.code());
                if (response.isSuccessful()) {
                    try {
                        String respon = response.body().string();
                        Log.d("GSL", "response: " + respon);

                        JSONObject json = new JSONObject(respon);
                        final int api_status = json.getInt("api_status");
                        json.getString("api_message");
                        if (api_status == 1) {

                            Chat resultDB = getDb().getChat(strIDchat, getDb().getIDUser());
                            // Finds the sent item by comparing its id as text with strIDItem. Each
                            // match gets the current time as HH:mm:ss and is saved on its own.
                            for (int i = 0; i < resultDB.getItems().size(); i++) {
                                String time = new SimpleDateFormat("HH:mm:ss").format(new Date());

                                ChatItem chatItemLocal = resultDB.getItems().get(i);
                                if (strIDItem.equalsIgnoreCase(String.valueOf(chatItemLocal.getId()))) {
                                    chatItemLocal.setStatus("online");
                                    chatItemLocal.setTime(time);
                                    getDb().updateChatItem(chatItemLocal);
                                }
                            }

                            // Read again after the item updates, then copied into the current
                            // chatItems list in place before the redraw.
                            Chat resultNew = getDb().getChat(strIDchat, getDb().getIDUser());
                            chatItems.clear();
                            chatItems.addAll(resultNew.getItems());

                            updateChat(layoutManager.findLastVisibleItemPosition());
                            rvChatList.invalidateItemDecorations();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d("GSL", "error");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("GSL", "failure: " + t.getLocalizedMessage());

            }
        });
    }

    /**
     * Runs while the screen is resumed. It builds an online item marked as someone else's (me
     * "No") from the extras chat, username and time, and files it under strIDchat.
     */
    private final BroadcastReceiver brNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            String strChat = bundle.getString("chat");
            String strUsername = bundle.getString("username");
            String strTime = bundle.getString("time");

            // Same put-first-and-store steps as a send, but the message came from elsewhere, so it
            // is not posted to the server.
            Chat result = storedChat();
            int id = generateID(result);

            ChatItem chatItem = new ChatItem();
            chatItem.setStatus("online");
            chatItem.setIdOffline("1");
            chatItem.setName(strUsername);
            chatItem.setChat(strChat);
            chatItem.setId(id);
            chatItem.setMe("No");
            chatItem.setTime(strTime);

            RealmList<ChatItem> chatOldItem = result.getItems();
            RealmList<ChatItem> chatNewItem = new RealmList<>();
            chatNewItem.add(chatItem);
            chatNewItem.addAll(chatOldItem);

            result.setItems(chatNewItem);
            getDb().updateChat(result);

            chatItems = chatNewItem;
            Log.e("chat size ", chatItems.size() + "");
            updateChat(layoutManager.findLastVisibleItemPosition());
            rvChatList.invalidateItemDecorations();
        }
    };

    /**
     * updateChat replaces the adapter on each change, so this returns the adapter bound at the
     * time of the call.
     */
    public ChatDetailAdapter getChatDetailAdapter() {
        return chatDetailAdapter;
    }

    public void setChatDetailAdapter(ChatDetailAdapter chatDetailAdapter) {
        this.chatDetailAdapter = chatDetailAdapter;
    }

    /** The room's stored chat, or a new empty one when none is stored yet (the room never loaded). */
    private Chat storedChat() {
        try {
            return getDb().getChat(strIDchat, getDb().getIDUser());
        } catch (IllegalArgumentException e) {
            Chat empty = new Chat();
            empty.setStrIDchat(strIDchat);
            empty.setStrIDuser(getDb().getIDUser());
            // An empty list rather than none, so generateID and the steps that put an item first
            // can read getItems() on it.
            empty.setItems(new RealmList<ChatItem>());
            return empty;
        }
    }

    /**
     * The next local item id is one more than the largest stored id, so an empty room gets 1; for
     * example, ids 3, 7 and 5 give 8. Ids of 0 or below never count as largest, because the search
     * starts at 0.
     */
    private int generateID(Chat result) {
        int largest = 0;

        for (int i = 0; i < result.getItems().size(); i++) {
            int currentID = result.getItems().get(i).getId();
            if (currentID > largest)
            {
                largest = currentID;
            }
        }
        return (largest + 1);
    }

    /**
     * Error panel for a failed or non-2xx request. Its retry reloads with empty from and text, so
     * a shared message is not sent again.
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
                vError.setVisibility(View.GONE);
                getChat(strIDchat, "", "");

            }
        });
    }

    /**
     * Error panel for an unreadable reply, showing only a title and image; the description and
     * button are hidden.
     */
    private void errorData() {
        vError.setVisibility(View.VISIBLE);
        tvErrorTitle.setText(getResources().getString(R.string.error_data_problem));
        ivError.setImageDrawable(getResources().getDrawable(R.drawable.img_not_found));
        tvErrorContent.setVisibility(View.GONE);
        btnError.setVisibility(View.GONE);
        // The button is hidden on this panel, so the listener does nothing.
        btnError.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onSingleClick(View v) {
                //Ini gak ada klik nya yaaa
            }
        });
    }

    /**
     * Panel for a room with no messages: it shows a title and description but no button.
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
                //Ini gak ada klik nya yaaa
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the register call in onResume, so broadcasts reach this screen only while it
        // is in the foreground.
        unregisterReceiver(brNotification);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(brNotification, new IntentFilter("ChatNotification"));
    }

    /**
     * Home goes back. The method returns true for every item, so every item counts as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                super.onBackPressed();
                break;
            default:
                break;
        }
        return true;
    }
}
