/*
 * Lets the signed-in user edit the profile held in the local database, with nationality and city
 * chosen from lists fetched from the server. onCreate builds the views, fills them from the stored
 * User and starts two asynchronous list loads whose results rebuild the spinner adapters and
 * reselect the stored ids. Spinner choices reach the save path only through the fields
 * strIDCountry, strIDCity and strGender, which onItemSelected keeps current. The save menu item
 * validates the form and calls postEditProfile, which on success copies the sent values into the
 * stored User and shows a dialog that finishes the screen with RESULT_OK.
 */
package id.drariren.main;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import id.drariren.R;
import id.drariren.model.City;
import id.drariren.model.CityItem;
import id.drariren.model.Country;
import id.drariren.model.CountryItem;
import id.drariren.model.FavoriteClub;
import id.drariren.model.User;
import id.drariren.service.API.APIInterface;
import id.drariren.service.API.RestClient;
import id.drariren.util.BaseActivity;
import id.drariren.util.ConvertDate;
import id.drariren.util.Loading;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * One listener object serves all three spinners and the birthday date picker; onItemSelected tells
 * the spinners apart by view id.
 */
public class ProfileEditActivity extends BaseActivity implements AdapterView.OnItemSelectedListener, DatePickerDialog.OnDateSetListener{
    private Loading loading;
    private EditText etUsername, etOldPassword, etNewPassword, etRePassword, etName, etPhone, etBirthday, etAddress;
    private Spinner spinCity, spinNationality, spinGender;
    private View vBirthday;
    /**
     * Backing list shared with cityItemArrayAdapter; index 0 always holds a placeholder with id 0
     * ("Loading", "City" or "Error"), so real cities start at position 1.
     */
    private List<CityItem> cityItems = new ArrayList<>();
    private List<CountryItem> countryItems = new ArrayList<>();
    private List<String> genders = new ArrayList<>();
    private ArrayAdapter<CityItem> cityItemArrayAdapter;
    private ArrayAdapter<CountryItem> countryItemArrayAdapter;
    private ArrayAdapter<String> genderAdapter;
    private ConvertDate convertDate;
    /**
     * Current spinner choices; an empty string means no real item is picked, which the save
     * validation rejects for country and city.
     */
    private String strIDCountry = "", strIDCity = "", strGender = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit);
        convertDate = new ConvertDate();
        loading = new Loading(this);
        // initUI must run before setValue, getCountry and getCity, because those write to the
        // views and adapters it creates.
        initUI();
        initToolbar(getResources().getString(R.string.profile_edit));
        // The selections made here and after the lists load fire onItemSelected, which is what
        // first fills strGender, strIDCountry and strIDCity from the stored profile.
        setValue(getDb().getUser());
        getCountry();
        getCity();
    }

    private void initToolbar(String strTitle) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The title is drawn by a custom centered layout instead of the default action bar title,
        // which is turned off further down.
        View viewActionBar = getLayoutInflater().inflate(R.layout.center_text_layout, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        TextView tvTitle = (TextView) viewActionBar.findViewById(R.id.actionbar_textview);
        ImageView ivIcon = (ImageView) viewActionBar.findViewById(R.id.iv_icon);
        tvTitle.setText(strTitle);

        // A marquee only scrolls while the view is single-line, focused and selected, hence the
        // group of calls; a repeat limit of -1 makes it scroll without end.
        tvTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvTitle.setFocusable(true);
        tvTitle.setFocusableInTouchMode(true);
        tvTitle.requestFocus();
        tvTitle.setSingleLine(true);
        tvTitle.setSelected(true);
        tvTitle.setMarqueeRepeatLimit(-1);

        // Set Customview to ActionBar
        getSupportActionBar().setCustomView(viewActionBar, params);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

        // The shared title layout has an icon slot that this screen does not use.
        ivIcon.setVisibility(View.GONE);
    }

    private void initUI() {
        // The password fields get the configured font explicitly; the other fields are left to
        // their default styling.
        Typeface face = Typeface.createFromAsset(getAssets(), CalligraphyConfig.get().getFontPath());
        etUsername = (EditText)findViewById(R.id.et_username);
        spinNationality = (Spinner)findViewById(R.id.spin_nationality);
        spinCity = (Spinner)findViewById(R.id.spin_city);
        spinGender = (Spinner)findViewById(R.id.spin_gender);
        etName = (EditText)findViewById(R.id.et_name);
        etPhone = (EditText)findViewById(R.id.et_phone);
        etBirthday = (EditText)findViewById(R.id.et_birthday);
        vBirthday = (View) findViewById(R.id.v_birthday);
        etAddress = (EditText)findViewById(R.id.et_address);
        etOldPassword = (EditText)findViewById(R.id.et_old_password);
        etNewPassword = (EditText)findViewById(R.id.et_new_password);
        etRePassword = (EditText)findViewById(R.id.et_re_password);

        etOldPassword.setTypeface(face);
        etNewPassword.setTypeface(face);
        etRePassword.setTypeface(face);

        // Seeds the spinner with a "Loading" item so it has something to show before getCountry's
        // request returns; position 0 leaves strIDCountry empty.
        CountryItem countryItem = new CountryItem();
        countryItem.setName("Loading");
        countryItem.setId(0);
        countryItems.add(countryItem);
        countryItemArrayAdapter = new ArrayAdapter<CountryItem>(this, R.layout.item_spinner_profile, countryItems);
        spinNationality.setAdapter(countryItemArrayAdapter);
        spinNationality.setOnItemSelectedListener(this);

        CityItem cityItem = new CityItem();
        cityItem.setName("Loading");
        cityItem.setId(0);
        cityItems.add(cityItem);
        cityItemArrayAdapter = new ArrayAdapter<CityItem>(this, R.layout.item_spinner_profile, cityItems);
        spinCity.setAdapter(cityItemArrayAdapter);
        spinCity.setOnItemSelectedListener(this);

        // setValue and onItemSelected treat position 1 as Male and 2 as Female, so the
        // R.array.gender entries must keep that order with a placeholder first.
        genderAdapter = new ArrayAdapter<String>(this, R.layout.item_spinner_profile, getResources().getStringArray(R.array.gender));
        spinGender.setAdapter(genderAdapter);
        spinGender.setOnItemSelectedListener(this);

        vBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("birthday","click");
                Calendar now = Calendar.getInstance();
                // The picker opens on today's date; setMaxDate below stops a future birthday from
                // being chosen.
                DatePickerDialog dpd = DatePickerDialog.newInstance(ProfileEditActivity.this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
                dpd.setMaxDate(now);
                dpd.dismissOnPause(true);
                dpd.showYearPickerFirst(true);
                dpd.setAccentColor(getResources().getColor(R.color.colorPrimary));
                dpd.setTitle(getResources().getString(R.string.birthday));
                // The tag is what onResume uses to find this dialog again and rebind its listener.
                dpd.show(getFragmentManager(), "Datepickerdialog");
            }
        });
    }

    /**
     * strPassword is the stored current password or empty, and strNewPass the new password or
     * empty; the rest are the already validated form values.
     */
    private void postEditProfile(final String strUsername, final String strIDCountry, final String strIDCity, final String strName, final String strPhone,
                                 final String strGender, final String strBirthday, final String strAddress, final String strPassword, final String strNewPass) {
        // The dialog is dismissed on every callback path below, including both error paths.
        loading.showLoading("Send Request...");
        APIInterface service = RestClient.getClient();
        Gson gson = new Gson();

        String idUser = String.valueOf(getDb().getIDUser());
        String strIDClub1 = "";
        String strIDClub2 = "";
        String strIDClub3 = "";

        // Favourite clubs are sent only when the user has at least three; then the first three ids
        // go out, otherwise all three club fields are sent as empty strings.
        final User user = getDb().getUser();
        if (user.getFavs().size() > 2){
            FavoriteClub favoriteClub1 = user.getFavs().get(0);
            FavoriteClub favoriteClub2 = user.getFavs().get(1);
            FavoriteClub favoriteClub3 = user.getFavs().get(2);
            strIDClub1 = String.valueOf(favoriteClub1.getIdClub());
            strIDClub2 = String.valueOf(favoriteClub2.getIdClub());
            strIDClub3 = String.valueOf(favoriteClub3.getIdClub());
        }

        Call<ResponseBody> call = service.updateprofile(idUser, strPassword, strNewPass, strUsername, strIDCountry, strIDCity, strName,
                strPhone, strBirthday, strAddress, strGender, strIDClub1, strIDClub2, strIDClub3);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("Danamon", "status code: " + response.code());
                // Only a 2xx response reaches the body parsing; anything else gets the generic
                // data error toast.
                if (response.isSuccessful()) {
                    loading.dismissDialog();
                    String respon = "";
                    try {
                        respon = response.body().string();
                        Log.d("GSL", "response: " + respon);
                        JSONObject json = new JSONObject(respon);
                        // api_status 1 means accepted; the local User is then updated from the
                        // submitted values, not from anything in the response body.
                        if (json.getInt("api_status") == 1) {
                            user.setUsername(strUsername);
                            user.setAddress(strAddress);
                            user.setIdCity(strIDCity);
                            user.setIdCountry(strIDCountry);
                            user.setDateOfBirth(strBirthday);
                            user.setGender(strGender);
                            user.setFullName(strName);
                            user.setTelephoneNuber(strPhone);
                            // An empty new password leaves the stored password unchanged, which is
                            // the case whenever no password change was requested.
                            if (!strNewPass.isEmpty()){
                                user.setPassword(strNewPass);
                            }
                            // Persisting before the dialog means the caller sees the new data once
                            // this screen finishes.
                            getDb().updateUser(user);

                            showDialogSuccess();
                        } else {
                            String api_message = json.getString("api_message");
                            customToast().showToast(ProfileEditActivity.this, api_message);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        customToast().showToast(ProfileEditActivity.this, getResources().getString(R.string.error_data_problem));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        customToast().showToast(ProfileEditActivity.this, getResources().getString(R.string.error_data_problem));
                    }
                } else {
                    Log.d("GSL", "error");
                    customToast().showToast(ProfileEditActivity.this, getResources().getString(R.string.error_data_problem));
                    loading.dismissDialog();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Called when no HTTP response arrived at all, so this shows the network error
                // message instead of the data one.
                Log.d("GSL", "failure: " + t.getLocalizedMessage());
                customToast().showToast(ProfileEditActivity.this, getResources().getString(R.string.error_network_problem));
                loading.dismissDialog();
            }
        });
    }

    private void showDialogSuccess() {
        Typeface face = Typeface.createFromAsset(getAssets(), CalligraphyConfig.get().getFontPath());

        // The dialog cannot be cancelled, so OK is the only way out, and it reports RESULT_OK to
        // the caller before closing the screen.
        new MaterialDialog.Builder(this)
                .title(R.string.notification)
                .positiveText(getResources().getString(R.string.ok))
                .content(R.string.notif_succes_edit_profile)
                .typeface(face, face)
                .cancelable(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        setResult(RESULT_OK);
                        finish();
                    }
                })
                .show();
    }

    private void setValue(User value) {
        etUsername.setText(value.getUsername());
        etName.setText(value.getFullName());
        etPhone.setText(value.getTelephoneNuber());
        etAddress.setText(value.getAddress());
        String strGender = value.getGender();
        // String.valueOf turns a null date into the text "null", which is why that literal is
        // checked alongside the empty string.
        String strBirthday = String.valueOf(value.getDateOfBirth());
        if (!strBirthday.equalsIgnoreCase("") && !strBirthday.equalsIgnoreCase("null")){
            etBirthday.setText(convertDate.getDateProfile(value.getDateOfBirth()));
        } else {
            // An empty or missing date is shown as it is, with no conversion attempted.
            etBirthday.setText(value.getDateOfBirth());
        }
        // Matching is case-insensitive, but the field is stored in a fixed spelling; for example a
        // stored "male" selects position 1 and sets strGender to "Male".
        if (strGender.equalsIgnoreCase("Male")){
            this.strGender = "Male";
            spinGender.setSelection(1);
        } else if (strGender.equalsIgnoreCase("Female")){
            this.strGender = "Female";
            spinGender.setSelection(2);
        } else {
            this.strGender = "";
            spinGender.setSelection(0);
        }
    }

    /**
     * Asks the server for the country list and rebuilds the nationality spinner from the reply,
     * then reselects the user's stored country.
     */
    private void getCountry() {
        APIInterface service = RestClient.getClient();
        final Gson gson = new Gson();

        // The list is first reset to a single "Loading" item, so a repeated call shows the loading
        // state again.
        countryItems.clear();
        countryItemArrayAdapter.notifyDataSetChanged();
        CountryItem countryItem = new CountryItem();
        countryItem.setName("Loading");
        countryItem.setId(0);
        countryItems.add(countryItem);
        countryItemArrayAdapter.notifyDataSetChanged();

        Call<ResponseBody> call = service.countrys();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("Danamon", "status code: " + response.code());
                if (response.isSuccessful()) {
                    String respon = "";
                    try {
                        respon = response.body().string();
                        Log.d("GSL", "response: " + respon);
                        JSONObject json = new JSONObject(respon);
                        if (json.getInt("api_status") == 1) {
                            // The whole reply is mapped onto Country with Gson; getArrays supplies
                            // the entries.
                            Country country = gson.fromJson(json.toString(), Country.class);
                            // Rebuilds as placeholder "Country" at position 0 followed by the
                            // server entries, so server entry n ends up at position n + 1.
                            countryItems.clear();
                            countryItemArrayAdapter.notifyDataSetChanged();
                            CountryItem countryItem = new CountryItem();
                            countryItem.setName("Country");
                            countryItem.setId(0);
                            countryItems.add(countryItem);
                            countryItemArrayAdapter.notifyDataSetChanged();
                            countryItems.addAll(country.getArrays());
                            countryItemArrayAdapter.notifyDataSetChanged();
                            User user = getDb().getUser();
                            // A stored id of "0" or "" means no country was saved, so the
                            // placeholder is chosen and strIDCountry stays empty.
                            if (user.getIdCountry().equalsIgnoreCase("0") || user.getIdCountry().equalsIgnoreCase("")){
                                spinNationality.setSelection(0);
                            } else {
                                // Linear search for the stored id; it expects a numeric string,
                                // and the loop does not stop early, so the last match wins.
                                // Example: stored "5" and list [Country(0), A(3), B(5)] select
                                // position 2, and onItemSelected then sets strIDCountry to "5".
                                for (int i = 0; i < countryItems.size(); i++) {
                                    CountryItem listedCountry = countryItems.get(i);
                                    if (listedCountry.getId() == Integer.parseInt(getDb().getUser().getIdCountry())){
                                        spinNationality.setSelection(i);
                                    }
                                }
                            }
                        } else {
                            // A non-success api_status replaces the list with a single "Error"
                            // item and shows the server's api_message.
                            countryItems.clear();
                            countryItemArrayAdapter.notifyDataSetChanged();
                            CountryItem countryItem = new CountryItem();
                            countryItem.setName("Error");
                            countryItem.setId(0);
                            countryItems.add(countryItem);
                            countryItemArrayAdapter.notifyDataSetChanged();
                            String api_message = json.getString("api_message");
                            customToast().showToast(ProfileEditActivity.this, api_message);
                        }
                    } catch (IOException e) {
                        // On a read or parse failure only the stack trace is printed, so the
                        // spinner may be left showing the "Loading" placeholder.
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d("GSL", "error");
                    countryItems.clear();
                    countryItemArrayAdapter.notifyDataSetChanged();
                    CountryItem countryItem = new CountryItem();
                    countryItem.setName("Error");
                    countryItem.setId(0);
                    countryItems.add(countryItem);
                    countryItemArrayAdapter.notifyDataSetChanged();
                    customToast().showToast(ProfileEditActivity.this, getResources().getString(R.string.error_data_problem));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("GSL", "failure: " + t.getLocalizedMessage());
                countryItems.clear();
                countryItemArrayAdapter.notifyDataSetChanged();
                CountryItem countryItem = new CountryItem();
                countryItem.setName("Error");
                countryItem.setId(0);
                countryItems.add(countryItem);
                countryItemArrayAdapter.notifyDataSetChanged();
                customToast().showToast(ProfileEditActivity.this, getResources().getString(R.string.error_network_problem));
            }
        });
    }

    /**
     * Loads cities exactly the way getCountry loads countries, using cityItems,
     * cityItemArrayAdapter and spinCity, "City" as the position 0 placeholder and the stored
     * idCity for reselection.
     */
    private void getCity() {
        APIInterface service = RestClient.getClient();
        final Gson gson = new Gson();

        cityItems.clear();
        cityItemArrayAdapter.notifyDataSetChanged();
        CityItem cityItem = new CityItem();
        cityItem.setName("Loading");
        cityItem.setId(0);
        cityItems.add(cityItem);
        cityItemArrayAdapter.notifyDataSetChanged();

        Call<ResponseBody> call = service.citys();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("Danamon", "status code: " + response.code());
                if (response.isSuccessful()) {
                    String respon = "";
                    try {
                        respon = response.body().string();
                        Log.d("GSL", "response: " + respon);
                        JSONObject json = new JSONObject(respon);
                        if (json.getInt("api_status") == 1) {
                            City city = gson.fromJson(json.toString(), City.class);
                            cityItems.clear();
                            cityItemArrayAdapter.notifyDataSetChanged();
                            CityItem cityItem = new CityItem();
                            cityItem.setName("City");
                            cityItem.setId(0);
                            cityItems.add(cityItem);
                            cityItemArrayAdapter.notifyDataSetChanged();
                            // As with countries, server city n sits at position n + 1 because of
                            // the placeholder.
                            cityItems.addAll(city.getArrays());
                            cityItemArrayAdapter.notifyDataSetChanged();
                            User user = getDb().getUser();
                            // "0" or "" means no saved city; otherwise the stored id must parse as
                            // an integer for the search below.
                            if (user.getIdCity().equalsIgnoreCase("0") || user.getIdCity().equalsIgnoreCase("")){
                                spinCity.setSelection(0);
                            } else {
                                for (int i = 0; i < cityItems.size(); i++) {
                                    CityItem listedCity = cityItems.get(i);
                                    if (listedCity.getId() == Integer.parseInt(getDb().getUser().getIdCity())){
                                        spinCity.setSelection(i);
                                    }
                                }
                            }
                        } else {
                            cityItems.clear();
                            cityItemArrayAdapter.notifyDataSetChanged();
                            CityItem cityItem = new CityItem();
                            cityItem.setName("Error");
                            cityItem.setId(0);
                            cityItems.add(cityItem);
                            cityItemArrayAdapter.notifyDataSetChanged();
                            String api_message = json.getString("api_message");
                            customToast().showToast(ProfileEditActivity.this, api_message);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d("GSL", "error");
                    cityItems.clear();
                    cityItemArrayAdapter.notifyDataSetChanged();
                    CityItem cityItem = new CityItem();
                    cityItem.setName("Error");
                    cityItem.setId(0);
                    cityItems.add(cityItem);
                    cityItemArrayAdapter.notifyDataSetChanged();
                    customToast().showToast(ProfileEditActivity.this, getResources().getString(R.string.error_data_problem));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("GSL", "failure: " + t.getLocalizedMessage());
                cityItems.clear();
                cityItemArrayAdapter.notifyDataSetChanged();
                CityItem cityItem = new CityItem();
                cityItem.setName("Error");
                cityItem.setId(0);
                cityItems.add(cityItem);
                cityItemArrayAdapter.notifyDataSetChanged();
                customToast().showToast(ProfileEditActivity.this, getResources().getString(R.string.error_network_problem));
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The same callback serves all three spinners, so the parent's view id picks which field
        // to update.
        switch (parent.getId()){
            case R.id.spin_nationality:
                // Position 0 is always a placeholder, so it clears the id; any other position
                // takes that entry's id, e.g. position 3 with id 12 gives "12".
                if (position != 0){
                    strIDCountry = String.valueOf(countryItems.get(position).getId());
                } else {
                    strIDCountry = "";
                }
                break;
            case R.id.spin_city:
                if (position != 0){
                    strIDCity = String.valueOf(cityItems.get(position).getId());
                } else {
                    strIDCity = "";
                }
                break;
            case R.id.spin_gender:
                // Positions map to the fixed strings setValue uses; the empty string for position
                // 0 is accepted by the save path, since gender is not validated.
                switch (position){
                    case 0:
                        strGender = "";
                        break;
                    case 1:
                        strGender = "Male";
                        break;
                    case 2:
                        strGender = "Female";
                        break;
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A picker restored by the fragment manager after the activity was recreated still points
        // at the listener set when it was created; this rebinds it to the current instance.
        DatePickerDialog dpd = (DatePickerDialog) getFragmentManager().findFragmentByTag("Datepickerdialog");
        if (dpd != null) dpd.setOnDateSetListener(this);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, hence the + 1, and no zero padding is added: year 1990, month
        // 0, day 5 gives "1990-1-5", which getDateProfile formats for display.
        String dateSend = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        etBirthday.setText(convertDate.getDateProfile(dateSend));
        Log.e("date Send", "" + dateSend);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the save action handled by onOptionsItemSelected under R.id.action_save.
        getMenuInflater().inflate(R.menu.save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:{
                // The toolbar back arrow follows the same path as the hardware back button.
                onBackPressed();
                break;
            }
            case R.id.action_save:{
                String strUsername = etUsername.getText().toString();
                String strOldPassword = etOldPassword.getText().toString();
                String strNewPassword = etNewPassword.getText().toString();
                String strRePassword = etRePassword.getText().toString();
                String strName = etName.getText().toString();
                String strPhone = etPhone.getText().toString();
                String strAddress = etAddress.getText().toString();
                // The displayed birthday is converted back to the sending format; that converted
                // value is what the empty check below tests.
                String strBirthday = convertDate.getDateSend(etBirthday.getText().toString());
                // The stored password is read from the local database to check the typed old
                // password.
                String strPassword = getDb().getPassword();
                // Fields are checked in a fixed order: username, nationality, city, name, phone,
                // birthday, address. The first empty one shows its toast and break ends handling
                // without sending.
                if (strUsername.equalsIgnoreCase("") || strUsername.isEmpty()){
                    customToast().showToast(ProfileEditActivity.this, "Please input your username");
                    break;
                } else if (strIDCountry.equalsIgnoreCase("") || strIDCountry.isEmpty()){
                    customToast().showToast(ProfileEditActivity.this, "Please select your nationality");
                    break;
                }else if (strIDCity.equalsIgnoreCase("") || strIDCity.isEmpty()) {
                    customToast().showToast(ProfileEditActivity.this, "Please select your city");
                    break;
                } else if (strName.equalsIgnoreCase("") || strName.isEmpty()) {
                    customToast().showToast(ProfileEditActivity.this, "Please select your full name");
                    break;
                } else if (strPhone.equalsIgnoreCase("") || strPhone.isEmpty()) {
                    customToast().showToast(ProfileEditActivity.this, "Please select your phone");
                    break;
                } else if (strBirthday.equalsIgnoreCase("") || strBirthday.isEmpty()){
                    customToast().showToast(ProfileEditActivity.this, "Please select your birthday");
                    break;
                } else if (strAddress.equalsIgnoreCase("") || strAddress.isEmpty()){
                    customToast().showToast(ProfileEditActivity.this, "Please select your address");
                    break;
                } else {
                    // Typing an old password asks for a password change: it must equal the stored
                    // password and the two new fields must match. Example: old matches, new "abc",
                    // retype "abd" shows "New password not match" and nothing is sent.
                    if (strOldPassword.length() > 0){
                        if (strOldPassword.equals(strPassword)){
                            if (strNewPassword.equals(strRePassword)){
                                // If both new fields are empty they still match, so the request
                                // goes out with an empty new password and the stored password is
                                // kept.
                                postEditProfile(strUsername, strIDCountry, strIDCity, strName, strPhone, strGender, strBirthday, strAddress, strPassword, strNewPassword);
                            } else {
                                customToast().showToast(ProfileEditActivity.this, "New password not match");
                            }
                        } else {
                            customToast().showToast(ProfileEditActivity.this, "Old password wrong");
                        }
                    } else {
                        // With no old password typed, both password arguments are empty, so the
                        // local password is left as it is on success.
                        postEditProfile(strUsername, strIDCountry, strIDCity, strName, strPhone, strGender, strBirthday, strAddress, "", "");
                    }
                    break;
                }
            }
        }
        // Returning true marks every menu item as handled here, including ids neither case
        // matches.
        return true;
    }
}
