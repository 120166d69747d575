/*
 * Fetches the leagues from the club endpoint as soon as the screen is created. It builds one empty
 * selection record and one detail page per league. When the next button is pressed, it serializes
 * all the records to JSON and sends them along with the sign-up fields read from the launching
 * intent's extras. Both calls parse the body as a JSON object, where an api_status of 1 means
 * success. Any other status toasts api_message, an HTTP error toasts a data-problem string, and a
 * network failure toasts a network-problem string. A successful sign-up shows a modal dialog whose
 * OK button ends the screen with RESULT_OK.
 */
package id.drariren.main;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import id.drariren.R;
import id.drariren.main.fragment.RegisterClubDetailFragment;
import id.drariren.model.LeagueRegister;
import id.drariren.model.LeagueRegisterSend;
import id.drariren.service.API.RestClient;
import id.drariren.util.BaseActivity;
import id.drariren.util.Loading;
import id.drariren.util.OnOneOffClickListener;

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

/**
 * Last registration step: one page per league (choose-club) where the user picks clubs, then
 * registeruser with everything the earlier steps passed in the extras. Success returns OK.
 */
public class RegisterClubActivity extends BaseActivity {
    /** One entry per page, at the page's index; the pages write their picks into it. */
    public List<LeagueRegisterSend> leagueRegisterSends = new ArrayList<>();
    private ViewPager vpClub;
    private Loading loading;
    /**
     * Read once in onCreate; postRegister takes every sign-up field from it by key.
     */
    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_club);
        loading = new Loading(this);
        extras = getIntent().getExtras();
        vpClub = (ViewPager) findViewById(R.id.vp_club);
        // The button works before getClub has answered, so a tap can send leagueRegisterSends
        // while it is still empty; Gson then gives clubs as "[]".
        findViewById(R.id.btn_next).setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onSingleClick(View v) {
                postRegister();
            }
        });
        getClub();
    }

    public ViewPager getVpClub() {
        return vpClub;
    }

    private void getClub() {
        RestClient.getClient().club().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // Reading the body can throw IOException, and getInt or getString throw
                        // JSONException when api_status or api_message are missing or of the wrong
                        // type.
                        JSONObject json = new JSONObject(response.body().string());
                        int api_status = json.getInt("api_status");
                        String api_message = json.getString("api_message");
                        if (api_status == 1) {
                            // The data array is turned back into text and parsed by Gson into
                            // league records, in server order.
                            List<LeagueRegister> leagueRegisters = new Gson().fromJson(json.getJSONArray("data").toString(),
                                    new TypeToken<List<LeagueRegister>>() {}.getType());
                            setPager(leagueRegisters);
                        } else {
                            customToast().showToast(RegisterClubActivity.this, api_message);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    customToast().showToast(RegisterClubActivity.this, getResources().getString(R.string.error_data_problem));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("GSL", "failure: " + t.getLocalizedMessage());
                customToast().showToast(RegisterClubActivity.this, getResources().getString(R.string.error_network_problem));
            }
        });
    }

    /**
     * Records and pages come from the same list in the same order, so record i belongs to page i.
     */
    private void setPager(final List<LeagueRegister> leagueRegisters) {
        for (LeagueRegister leagueRegister : leagueRegisters) {
            LeagueRegisterSend leagueRegisterSend = new LeagueRegisterSend();
            // String.valueOf on the boxed id gives, for example, "7" for id 7, and "null" when the
            // JSON had no id.
            leagueRegisterSend.setIdLeague(String.valueOf(leagueRegister.getId()));
            leagueRegisterSends.add(leagueRegisterSend);
        }
        vpClub.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each page receives its index as text, the total count and its league; for
                // example, the third of four leagues gets "2" and 4.
                return RegisterClubDetailFragment.newInstance(String.valueOf(position), leagueRegisters.size(), leagueRegisters.get(position));
            }

            @Override
            public int getCount() {
                // An empty league list gives a pager with no pages.
                return leagueRegisters.size();
            }
        });
    }

    private void postRegister() {
        // Shown before the call and dismissed first thing in both callbacks, so it closes whatever
        // the outcome.
        loading.showLoading("Send Request...");
        String clubs = new Gson().toJson(leagueRegisterSends);
        // Bundle.getString returns null for a missing key, so any absent extra is passed to
        // register as null.
        RestClient.getClient().register(extras.getString("email"), extras.getString("name"), extras.getString("password"),
                extras.getString("username"), clubs, extras.getString("favorite_club_1"), extras.getString("favorite_club_2"),
                extras.getString("favorite_club_3")).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                loading.dismissDialog();
                if (response.isSuccessful()) {
                    try {
                        JSONObject json = new JSONObject(response.body().string());
                        int api_status = json.getInt("api_status");
                        String api_message = json.getString("api_message");
                        if (api_status == 1) {
                            // Only a status of 1 leads to the dialog and so to the OK result;
                            // every other path leaves the user on this screen.
                            showDialogSuccess();
                        } else {
                            customToast().showToast(RegisterClubActivity.this, api_message);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    customToast().showToast(RegisterClubActivity.this, getResources().getString(R.string.error_data_problem));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loading.dismissDialog();
                customToast().showToast(RegisterClubActivity.this, getResources().getString(R.string.error_network_problem));
            }
        });
    }

    private void showDialogSuccess() {
        // Loads the font configured as Calligraphy's default and uses it for both the medium and
        // the regular text of the dialog.
        Typeface face = Typeface.createFromAsset(getAssets(), CalligraphyConfig.get().getFontPath());
        // Because the dialog cannot be cancelled, its positive button is the only way out of it.
        new MaterialDialog.Builder(this)
                .title(R.string.notification)
                .positiveText(getResources().getString(R.string.ok))
                .content(R.string.notif_succes_register)
                .typeface(face, face)
                .cancelable(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The activity that started this one for a result gets RESULT_OK, for
                        // example RegisterFavoriteClubActivity under request 101.
                        setResult(RESULT_OK);
                        finish();
                    }
                }).show();
    }
}
