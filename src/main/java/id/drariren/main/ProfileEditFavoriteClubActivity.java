/*
 * Lets the user choose three different favourite clubs and saves them both to the server and to
 * the locally stored user. On create it fetches the club list asynchronously. When the list
 * arrives, setValue binds three autocomplete fields to it, fills them from the stored user's
 * favourites, and records each chosen club id in a string field. The save menu action checks that
 * all three ids are set and that each typed name is the club picked for it, then builds FavoriteClub
 * entries from the ids and passes them to postEditProfile. On success the stored favourites are
 * replaced and a dialog closes the screen. The three id strings are the state shared by all of
 * these steps, and "" marks an empty slot.
 */
package id.drariren.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;

import id.drariren.R;
import id.drariren.adapter.ClubFavoriteAdapter;
import id.drariren.model.ClubFavorite;
import id.drariren.model.ClubFavoriteItem;
import id.drariren.model.FavoriteClub;
import id.drariren.model.User;
import id.drariren.service.API.APIInterface;
import id.drariren.service.API.RestClient;
import id.drariren.util.BaseActivity;
import id.drariren.util.Loading;

import io.realm.RealmList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class ProfileEditFavoriteClubActivity extends BaseActivity{

    /**
     * Slot order 1 to 3 is used throughout: field n pairs with strIDClubn and with favourite index
     * n-1.
     */
    private AutoCompleteTextView etClub1,etClub2,etClub3;
    /**
     * Club ids of the current picks, kept as strings. "" means no pick. setValue, the item-click
     * handlers and the etClub1 text watcher write them; the save action and postEditProfile read
     * them.
     */
    protected String strIDClub1="",strIDClub2="",strIDClub3="";
    /**
     * Starts as an empty list and is replaced by the fetched clubs in setValue. All three adapters
     * and the save-time name and id lookups read this same list.
     */
    private List<ClubFavoriteItem> clubFavoriteItems = new ArrayList<>();
    private Loading loading = new Loading(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_favorite_club);
        initToolbar(getResources().getString(R.string.change_favorite));
        initUI();

        // The fetch is asynchronous, so the fields have no adapter and all ids are "" until it
        // returns. A save tapped before then always gets the select-all toast.
        getClub();
    }

    private void initToolbar(String strTitle)
    {
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A custom centred title view replaces the default action bar title, which is turned off
        // further down.
        View viewActionBar = getLayoutInflater().inflate(R.layout.center_text_layout, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        TextView tvTitle = (TextView)viewActionBar.findViewById(R.id.actionbar_textview);
        ImageView ivIcon=(ImageView)viewActionBar.findViewById(R.id.iv_icon);

        tvTitle.setText(strTitle);

        // A marquee scrolls only when the view is single-line, focused and selected, so all of
        // these are set together. A repeat limit of -1 makes it repeat indefinitely.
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

        // The custom bar layout has an icon, but this screen shows only the text.
        ivIcon.setVisibility(View.GONE);
    }

    private void initUI()
    {
        etClub1 = (AutoCompleteTextView) findViewById(R.id.et_club1);
        etClub2 = (AutoCompleteTextView) findViewById(R.id.et_club2);
        etClub3 = (AutoCompleteTextView) findViewById(R.id.et_club3);
    }

    /**
     * Requests the club list and, on a usable reply, passes it to setValue on the callback.
     */
    private void getClub()
    {
        APIInterface apiService =
                RestClient.getClient();
        final Gson gson = new Gson();
        Call<ResponseBody> call = apiService.clubs();

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("GSL", "status code: " + response.code());
                // Only a successful HTTP reply whose api_status is 1 reaches setValue. Any other
                // status, a read error or bad JSON is only logged, and the fields stay unbound.
                if (response.isSuccessful()){
                    try {
                        String respon= response.body().string();
                        Log.d("GSL", "response: " + respon);
                        JSONObject json=new JSONObject(respon);
                        int api_status=json.getInt("api_status");
                        String api_message=json.getString("api_message");
                            if (api_status==1){
                                // The reply text is parsed twice: once as a JSONObject to read
                                // api_status, then as a whole by Gson into ClubFavorite.
                                ClubFavorite clubFavorite=gson.fromJson(json.toString(),ClubFavorite.class);
                                setValue(clubFavorite);
                            }

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else {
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
     * Sends the update. The server gets the three strIDClub fields, not the passed list; the list
     * is used only to replace the favourites stored locally after success.
     */
    protected void postEditProfile(final RealmList<FavoriteClub> favoriteClubs)
    {
        loading.showLoading("Send Request...");
        APIInterface apiService =
                RestClient.getClient();
        Gson gson = new Gson();
        // Every other profile value is taken from the locally stored user and passed positionally,
        // so the server gets the user's current data plus the new club ids.
        final String idUser=String.valueOf(getDb().getIDUser());
        final User user=getDb().getUser();
        // The two empty strings fill argument positions that this screen does not change.
        Call<ResponseBody> call = apiService.updateprofile(idUser,"","",user.getUsername(),user.getIdCountry(),user.getIdCity(),user.getFullName(),user.getTelephoneNuber(),user.getDateOfBirth(),user.getAddress(),user.getGender(),strIDClub1,strIDClub2,strIDClub3);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("Acme", "status code: " + response.code());
                if (response.isSuccessful()){
                    // The spinner is dismissed before the body is parsed. A read or JSON error
                    // after this point shows the generic data-problem message.
                    loading.dismissDialog();
                    try {
                        String respon= response.body().string();
                        Log.d("GSL", "response: " + respon);
                        JSONObject json=new JSONObject(respon);
                        int api_status=json.getInt("api_status");
                        if (api_status==1){

                            // Old favourites are deleted before the new list is attached to the
                            // user and saved, so the stored user ends up with only the new list.
                            getDb().deleteFavorite();

                                user.setFavs(favoriteClubs);
                                getDb().updateUser(user);
                                showDialogSuccess();

                        }
                        else {
                            // On any api_status other than 1, the server's own message is shown.
                            String api_message=json.getString("api_message");
                            customToast().showToast(ProfileEditFavoriteClubActivity.this,api_message);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        customToast().showToast(ProfileEditFavoriteClubActivity.this,getResources().getString(R.string.error_data_problem));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        customToast().showToast(ProfileEditFavoriteClubActivity.this,getResources().getString(R.string.error_data_problem));
                    }
                }
                else {
                    Log.d("GSL", "error");
                    // A non-2xx reply and a network failure each show a generic message and
                    // dismiss the spinner.
                    customToast().showToast(ProfileEditFavoriteClubActivity.this,getResources().getString(R.string.error_data_problem));
                    loading.dismissDialog();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("GSL", "failure: " + t.getLocalizedMessage());
                customToast().showToast(ProfileEditFavoriteClubActivity.this,getResources().getString(R.string.error_network_problem));
                loading.dismissDialog();
            }
        });
    }

    /**
     * Called once the club list has arrived. It binds the fields, fills them from stored
     * favourites, and installs the listeners that keep the id fields in step with the text.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setValue(ClubFavorite value)
    {
       clubFavoriteItems=value.getClubs();

        // Each field gets its own adapter over the same list, because each adapter keeps its own
        // filtered list. The click handlers index into that filtered list.
        final ClubFavoriteAdapter adapter = new ClubFavoriteAdapter(this, clubFavoriteItems);
        final ClubFavoriteAdapter adapter2 = new ClubFavoriteAdapter(this, clubFavoriteItems);
        final ClubFavoriteAdapter adapter3 = new ClubFavoriteAdapter(this, clubFavoriteItems);
        etClub1.setAdapter(adapter);
        etClub2.setAdapter(adapter2);
        etClub3.setAdapter(adapter3);
        etClub1.setSelection(0);
        etClub2.setSelection(0);
        etClub3.setSelection(0);

        // Stored FavoriteClub rows signal that the user already has favourites; without them all
        // three slots start empty.
        if (getDb().dataSize(FavoriteClub.class) > 0)
        {
            final User user = getDb().getUser();
            // pad the stored favorites so three slots can be read
            if(user.getFavs().size() < 3) {
                // Adds blank FavoriteClub entries until the list has at least three, so the reads
                // at indices 0 to 2 cannot go out of range.
                for (int i=user.getFavs().size(); i<3; i++)
                    user.getFavs().add(new FavoriteClub());
            }

            FavoriteClub fav1 = user.getFavs().get(0);
            FavoriteClub fav2 = user.getFavs().get(1);
            FavoriteClub fav3 = user.getFavs().get(2);


            // String.valueOf turns a null name into the text "null", which is why the checks below
            // compare against "null" as well as "".
            String strFav1 = String.valueOf(fav1.getName());
            String strFav2 = String.valueOf(fav2.getName());
            String strFav3 = String.valueOf(fav3.getName());

            if (strFav1.equalsIgnoreCase("") || strFav1.equalsIgnoreCase("null") || strFav1.isEmpty())
            {
                etClub1.setText("");
                strIDClub1 = "";
            }
            else {
                etClub1.setText(strFav1);
                etClub1.setTextColor(getResources().getColor(R.color.text_black));
                // A filled slot takes its id from getIdClub. The id stays set unless a pick or a
                // blank field changes it.
                strIDClub1 = String.valueOf(fav1.getIdClub());
            }

            if (strFav2.equalsIgnoreCase("") || strFav2.equalsIgnoreCase("null") || strFav2.isEmpty())
            {
                etClub2.setText("");
                strIDClub2 = "";
            }
            else {
                etClub2.setText(strFav2);
                etClub2.setTextColor(getResources().getColor(R.color.text_black));
                strIDClub2 = String.valueOf(fav2.getIdClub());
            }

            if (strFav3.equalsIgnoreCase("") || strFav3.equalsIgnoreCase("null") || strFav3.isEmpty())
            {
                etClub3.setText("");
                strIDClub3 = "";
            }
            else {
                etClub3.setText(strFav3);
                etClub3.setTextColor(getResources().getColor(R.color.text_black));
                strIDClub3 = String.valueOf(fav3.getIdClub());
            }
        } else {
            etClub1.setText("");
            etClub2.setText("");
            etClub3.setText("");
            strIDClub2 = "";
            strIDClub1 = "";
            strIDClub3 = "";
        }

        Log.e("size0",""+clubFavoriteItems.size());

        // Blanking etClub1 clears its id, so a cleared slot fails the save check even though an id
        // was chosen earlier.
        etClub1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etClub1.getText().toString().trim().length() == 0)
                    strIDClub1 = "";
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // position refers to this adapter's filtered list. For example, typing "ar" might leave
        // two matches; position 1 is the second of those, not the second club overall.
        etClub1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                strIDClub1 = String.valueOf(adapter.getFilteredClubFavoriteItems().get(position).getId());
                // A club cannot fill two slots. If the pick's id is "7" and strIDClub3 is already
                // "7", slot 1 is cleared and a toast is shown. An empty other slot ("") never
                // matches a real id.
                if (strIDClub1.equalsIgnoreCase(strIDClub2) || strIDClub1.equalsIgnoreCase(strIDClub3))
                {
                    strIDClub1 = "";
                    etClub1.setText("");
                    customToast().showToast(ProfileEditFavoriteClubActivity.this, "This club is already selected");
                }
                else
                    etClub1.setText(String.valueOf(adapter.getFilteredClubFavoriteItems().get(position)));
                Log.e("FAVORITES","" +
                        "FAV 1 : "+strIDClub1+"\n" +
                        "FAV 2 : "+strIDClub2+"\n" +
                        "FAV 3 : "+strIDClub3+"\n");
            }

        });

        etClub2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same pick-and-duplicate rule as slot 1, with the checks against slots 1 and 3.
                strIDClub2 = String.valueOf(adapter2.getFilteredClubFavoriteItems().get(position).getId());
                if (strIDClub2.equalsIgnoreCase(strIDClub1) || strIDClub2.equalsIgnoreCase(strIDClub3))
                {
                    strIDClub2 = "";
                    etClub2.setText("");
                    customToast().showToast(ProfileEditFavoriteClubActivity.this, "This club is already selected");
                }
                else
                    etClub2.setText(String.valueOf(adapter2.getFilteredClubFavoriteItems().get(position)));
                Log.e("FAVORITES","" +
                        "FAV 1 : "+strIDClub1+"\n" +
                        "FAV 2 : "+strIDClub2+"\n" +
                        "FAV 3 : "+strIDClub3+"\n");
            }

        });

        etClub3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same pick-and-duplicate rule as slot 1, with the checks against slots 1 and 2.
                strIDClub3 = String.valueOf(adapter3.getFilteredClubFavoriteItems().get(position).getId());
                if (strIDClub3.equalsIgnoreCase(strIDClub2) || strIDClub3.equalsIgnoreCase(strIDClub1))
                {
                    strIDClub3 = "";
                    etClub3.setText("");
                    customToast().showToast(ProfileEditFavoriteClubActivity.this, "This club is already selected");
                }
                else
                    etClub3.setText(String.valueOf(adapter3.getFilteredClubFavoriteItems().get(position)));
                Log.e("FAVORITES","" +
                        "FAV 1 : "+strIDClub1+"\n" +
                        "FAV 2 : "+strIDClub2+"\n" +
                        "FAV 3 : "+strIDClub3+"\n");
            }

        });

        // Any touch opens the full drop-down even before typing. Returning false lets the normal
        // touch handling, such as cursor placement, still run.
        etClub1.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etClub1.showDropDown();
                etClub1.requestFocus();
                return false;
            }
        });

        etClub2.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etClub2.showDropDown();
                etClub2.requestFocus();
                return false;
            }
        });

        etClub3.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etClub3.showDropDown();
                etClub3.requestFocus();
                return false;
            }
        });

    }

    /**
     * Shown after a successful update. It cannot be cancelled, so the screen closes only through
     * OK, which calls finish().
     */
    private void showDialogSuccess()
    {
        // The font set in Calligraphy's global config is loaded from assets and applied to the
        // dialog's title and content.
        Typeface face=Typeface.createFromAsset(getAssets(), CalligraphyConfig.get().getFontPath());
        new MaterialDialog.Builder(this)
                .title(R.string.notification)
                .positiveText(getResources().getString(R.string.ok))
                .content(R.string.notif_succes_edit_profile)
                .typeface(face, face)
                .cancelable(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                    }
                }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 101 that comes back OK is passed on to this screen's caller,
        // and the screen closes. Other codes and results are ignored.
        if (requestCode == 101)
        {
            Log.e("finish", "finish");
            if (resultCode == RESULT_OK)
            {
                Log.e("finish", "finish2");
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();

        // The save menu supplies the action_save item handled below.
        inflater.inflate(R.menu.save, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow behaves exactly like the back button.
                super.onBackPressed();
                break;
            case R.id.action_save:
                // All three slots must hold an id. Any empty slot goes straight to the toast at
                // the end.
                if (!(strIDClub1.equalsIgnoreCase("")) && !(strIDClub2.equalsIgnoreCase("")) && !(strIDClub3.equalsIgnoreCase("")))
                {
                    // The texts are checked again because the user can edit a field after picking,
                    // and the id is cleared only when the field becomes blank: each text must be the
                    // name of the club whose id its slot holds.
                    String strClub1 = etClub1.getText().toString();
                    String strClub2 = etClub2.getText().toString();
                    String strClub3 = etClub3.getText().toString();
                    RealmList<FavoriteClub> chosenFavorites = new RealmList<>();

                    // each typed name must match the club picked for its slot
                    for (int i = 0; i < clubFavoriteItems.size(); i++) {
                        ClubFavoriteItem model = clubFavoriteItems.get(i);
                        // Name matching ignores case. With clubs [A, B, C] and B's id in the slot,
                        // the text "b" matches at index 1 and the loop stops. The text "D", or "c"
                        // typed over B without a pick, reaches the last index unmatched, so the
                        // toast is shown and saving stops.
                        if (strClub1.equalsIgnoreCase(String.valueOf(model.getName())) && strIDClub1.equals(String.valueOf(model.getId()))) {
                            break;
                        } else if (i == (clubFavoriteItems.size() - 1)) {
                            customToast().showToast(ProfileEditFavoriteClubActivity.this, "Please select all favorites clubs");
                            return true;
                        }
                    }

                    for (int i = 0; i < clubFavoriteItems.size(); i++) {
                        ClubFavoriteItem model = clubFavoriteItems.get(i);
                        if (strClub2.equalsIgnoreCase(String.valueOf(model.getName())) && strIDClub2.equals(String.valueOf(model.getId()))) {
                            break;
                        } else if (i == (clubFavoriteItems.size() - 1)) {
                            customToast().showToast(ProfileEditFavoriteClubActivity.this, "Please select all favorites clubs");
                            return true;
                        }
                    }

                    for (int i = 0; i < clubFavoriteItems.size(); i++) {
                        ClubFavoriteItem model = clubFavoriteItems.get(i);
                        if (strClub3.equalsIgnoreCase(String.valueOf(model.getName())) && strIDClub3.equals(String.valueOf(model.getId()))) {
                            break;
                        } else if (i == (clubFavoriteItems.size() - 1)) {
                            customToast().showToast(ProfileEditFavoriteClubActivity.this, "Please select all favorites clubs");
                            return true;
                        }
                    }

                    // Entries are built from the ids, in slot order, using the fetched list's id
                    // and name. The checks above matched each id to a club, so the list has three.
                    for (int i = 0; i < clubFavoriteItems.size(); i++) {
                        ClubFavoriteItem model = clubFavoriteItems.get(i);
                        if (strIDClub1.equalsIgnoreCase(String.valueOf(model.getId()))) {
                            FavoriteClub fav = new FavoriteClub();
                            fav.setIdClub(model.getId());
                            fav.setName(model.getName());
                            chosenFavorites.add(fav);
                            break;
                        }

                    }

                    for (int i = 0; i < clubFavoriteItems.size(); i++) {
                        ClubFavoriteItem model = clubFavoriteItems.get(i);
                        if (strIDClub2.equalsIgnoreCase(String.valueOf(model.getId()))) {
                            FavoriteClub fav = new FavoriteClub();
                            fav.setIdClub(model.getId());
                            fav.setName(model.getName());
                            chosenFavorites.add(fav);
                            break;
                        }

                    }

                    for (int i = 0; i < clubFavoriteItems.size(); i++) {
                        ClubFavoriteItem model = clubFavoriteItems.get(i);
                        if (strIDClub3.equalsIgnoreCase(String.valueOf(model.getId()))) {
                            FavoriteClub fav = new FavoriteClub();
                            fav.setIdClub(model.getId());
                            fav.setName(model.getName());
                            chosenFavorites.add(fav);
                            break;
                        }

                    }
                    // The request is asynchronous, so the log loop below runs before any reply,
                    // and the result is handled inside postEditProfile's callbacks.
                    postEditProfile(chosenFavorites);

                    for (int i=0;i<chosenFavorites.size();i++)
                    {
                        FavoriteClub favorite = chosenFavorites.get(i);
                        Log.e("favorite",  "ID : "+favorite.getId()+"\n" +" Name : "+favorite.getName());
                    }

                } else {
                    customToast().showToast(this, "Please select all favorites clubs");
                }
                break;
            default:
                break;

        }
        // Every menu item counts as handled, including the home case, which has already gone back.
        return true;
    }
}
