package id.drariren.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import com.google.gson.Gson;

import id.drariren.R;
import id.drariren.adapter.ClubFavoriteAdapter;
import id.drariren.model.ClubFavorite;
import id.drariren.model.ClubFavoriteItem;
import id.drariren.service.API.RestClient;
import id.drariren.util.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registration step after the username: three different favourite clubs, picked on
 * ProfileEditFavoriteClubActivity's layout the way that screen picks them. Save opens
 * RegisterClubActivity (request 101) with the earlier extras and favorite_club_1..3; its OK is
 * passed back.
 */
public class RegisterFavoriteClubActivity extends BaseActivity {
    private AutoCompleteTextView[] etClubs;
    /** Club ids of the picks, slot 1 to 3; "" is an empty slot. */
    private String[] strIDClubs = {"", "", ""};
    private List<ClubFavoriteItem> clubFavoriteItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_favorite_club);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(R.string.favorite_club);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        etClubs = new AutoCompleteTextView[]{(AutoCompleteTextView) findViewById(R.id.et_club1),
                (AutoCompleteTextView) findViewById(R.id.et_club2), (AutoCompleteTextView) findViewById(R.id.et_club3)};
        getClub();
    }

    private void getClub() {
        RestClient.getClient().clubs().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject json = new JSONObject(response.body().string());
                        if (json.getInt("api_status") == 1) {
                            setValue(new Gson().fromJson(json.toString(), ClubFavorite.class));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("GSL", "failure: " + t.getLocalizedMessage());
            }
        });
    }

    /** Each field gets its own adapter; a pick already in another slot is refused. */
    @SuppressLint("ClickableViewAccessibility")
    private void setValue(ClubFavorite value) {
        clubFavoriteItems = value.getClubs();
        for (int i = 0; i < etClubs.length; i++) {
            final int slot = i;
            final AutoCompleteTextView etClub = etClubs[i];
            final ClubFavoriteAdapter adapter = new ClubFavoriteAdapter(this, clubFavoriteItems);
            etClub.setAdapter(adapter);
            etClub.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (etClub.getText().toString().trim().length() == 0)
                        strIDClubs[slot] = "";
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            etClub.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String strID = String.valueOf(adapter.getFilteredClubFavoriteItems().get(position).getId());
                    strIDClubs[slot] = "";
                    if (strID.equalsIgnoreCase(strIDClubs[0]) || strID.equalsIgnoreCase(strIDClubs[1]) || strID.equalsIgnoreCase(strIDClubs[2])) {
                        etClub.setText("");
                        customToast().showToast(RegisterFavoriteClubActivity.this, "This club is already selected");
                    } else {
                        strIDClubs[slot] = strID;
                        etClub.setText(String.valueOf(adapter.getFilteredClubFavoriteItems().get(position)));
                    }
                }
            });
            etClub.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    etClub.showDropDown();
                    etClub.requestFocus();
                    return false;
                }
            });
        }
    }

    /** True when every slot holds an id and its text is the name of a fetched club. */
    private boolean isComplete() {
        for (int i = 0; i < etClubs.length; i++) {
            boolean found = false;
            for (ClubFavoriteItem model : clubFavoriteItems) {
                found = found || etClubs[i].getText().toString().equalsIgnoreCase(String.valueOf(model.getName()));
            }
            if (strIDClubs[i].equalsIgnoreCase("") || !found) return false;
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_save:
                if (isComplete()) {
                    Intent intent = new Intent(this, RegisterClubActivity.class);
                    intent.putExtras(getIntent());
                    intent.putExtra("favorite_club_1", strIDClubs[0]);
                    intent.putExtra("favorite_club_2", strIDClubs[1]);
                    intent.putExtra("favorite_club_3", strIDClubs[2]);
                    startActivityForResult(intent, 101);
                } else {
                    customToast().showToast(this, "Please select all favorites clubs");
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
