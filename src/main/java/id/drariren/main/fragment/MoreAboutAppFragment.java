/*
 * Builds the settings page of the more section: share shortcuts, four notification switches, a
 * language spinner and links to the rules and about pages. onCreateView takes the hosting
 * HomeActivity, the stored notification flags and a loading dialog, then initUI finds the views
 * and wires their listeners. Each switch starts from its flag in NotifManager. When toggled, it
 * goes through postChangeNotif, which stores the new value only after the server accepts it and
 * otherwise puts the switch back. The Facebook, WhatsApp and SMS handlers show the loading dialog
 * before another app opens, and onPause dismisses it.
 */
package id.drariren.main.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import id.drariren.R;
import id.drariren.db.NotifManager;
import id.drariren.main.HomeActivity;
import id.drariren.main.InfoActivity;
import id.drariren.model.Language;
import id.drariren.service.API.APIInterface;
import id.drariren.service.API.RestClient;
import id.drariren.util.DialogLoadingGif;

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
 * Must be hosted by HomeActivity, because onCreateView casts getActivity() to it and the handlers
 * use its language, toast and database helpers.
 */
public class MoreAboutAppFragment extends RootFragment {

    // fragment container
    private View vError, vShareFb, vShareSms, vShareWa, vShareOther, vRules, vAboutUs, vLanguage;

    // TextView
    private TextView tvErrorTitle, tvErrorContent, tvAppVersion;

    // Button
    private Button btnError;

    // Switch Compat
    private SwitchCompat scNotif, scNewsNotif, scReminderNotif, scResultNotif;

    //spinner
    private Spinner spinLanguage;

    //activity
    private HomeActivity homeActivity;

    /**
     * Shown with an empty message by the Facebook, WhatsApp and SMS share handlers. It is
     * dismissed in onPause once another app covers this screen, or right away when no SMS app
     * takes the intent.
     */
    private DialogLoadingGif loading;
    /**
     * Local store of the four notification flags. Each switch listener compares against it, and
     * postChangeNotif restores the switches from it when a change is not accepted.
     */
    private NotifManager notifManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        homeActivity = (HomeActivity) getActivity();

        notifManager = new NotifManager(getActivity());

        loading = new DialogLoadingGif(getActivity());


        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_more_about, container, false);

        initUI(rootView);
        return rootView;
    }

    /**
     * Must run after loading and notifManager are created in onCreateView, since the share
     * listeners use loading and the switch setup reads notifManager.
     */
    private void initUI(View rootView){

        // set Container
        vError = rootView.findViewById(R.id.v_error);

        // set TextView
        tvErrorTitle = (TextView) rootView.findViewById(R.id.tv_error_title);
        tvErrorContent = (TextView) rootView.findViewById(R.id.tv_error_content);

        // setButton
        btnError = (Button) rootView.findViewById(R.id.btn_error);

        // set SwitchCompact
        scNotif = (SwitchCompat) rootView.findViewById(R.id.sc_notif);
        scNewsNotif = (SwitchCompat) rootView.findViewById(R.id.sc_news_notif);
        scReminderNotif = (SwitchCompat) rootView.findViewById(R.id.sc_reminder_notif);
        scResultNotif = (SwitchCompat) rootView.findViewById(R.id.sc_result_notif);

        spinLanguage = (Spinner) rootView.findViewById(R.id.spin_language);

        vShareFb = rootView.findViewById(R.id.v_share_fb);
        vShareWa = rootView.findViewById(R.id.v_share_wa);
        vShareSms = rootView.findViewById(R.id.v_share_sms);
        vShareOther = rootView.findViewById(R.id.v_share_other);
        vRules = rootView.findViewById(R.id.v_rules);
        vAboutUs = rootView.findViewById(R.id.v_about_us);
        vLanguage = rootView.findViewById(R.id.v_language);

        tvAppVersion = (TextView) rootView.findViewById(R.id.tv_app_version);

        // Searches the activities that accept a text/plain ACTION_SEND for a package whose
        // lower-cased name starts with the Facebook app prefix, and pins the intent to the first
        // match. With no match, the intent is replaced by a browser view of the web sharer URL,
        // with the message appended as the u parameter.
        vShareFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading.showLoading("");
                String strShare = "Come on join and play with us. Enjoy!" +" https://play.google.com/store/apps/details?id=id.drariren";

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT,strShare);
                boolean facebookAppFound = false;
                List<ResolveInfo> matches = getActivity().getPackageManager().queryIntentActivities(intent, 0);
                for (ResolveInfo info : matches) {
                    if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                        intent.setPackage(info.activityInfo.packageName);
                        facebookAppFound = true;
                        break;
                    }
                }
                if (!facebookAppFound) {
                    String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + strShare;
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
                }
                startActivity(intent);
            }
        });

        // Uses the same package search as the Facebook handler, with the WhatsApp prefix. With no
        // match a toast is shown, and the intent is then started without a package, so the system
        // resolves it among the matching text senders.
        vShareWa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading.showLoading("");
                String strShare = "Come on join and play with us. Enjoy!" +" https://play.google.com/store/apps/details?id=id.drariren";

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT,strShare);
                boolean waAppFound = false;
                List<ResolveInfo> matches = getActivity().getPackageManager().queryIntentActivities(intent, 0);
                for (ResolveInfo info : matches) {
                    if (info.activityInfo.packageName.toLowerCase().startsWith("com.whatsapp")) {
                        intent.setPackage(info.activityInfo.packageName);
                        waAppFound = true;
                        break;
                    }
                }
                if (!waAppFound) {
                    homeActivity.customToast().showToast(getActivity(), "WhatsApp not found");
                }
                startActivity(intent);
            }
        });

        // Opens SMS compose through ACTION_VIEW with the SMS/MMS directory type and the message in
        // the sms_body extra. If no activity handles it, the loading dialog is dismissed here,
        // since no other app comes to the front to trigger onPause.
        vShareSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading.showLoading("");
                String strShare = "Come on join and play with us. Enjoy!" +" https://play.google.com/store/apps/details?id=id.drariren";

                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.putExtra("sms_body", strShare);
                sendIntent.setType("vnd.android-dir/mms-sms");
                try {
                    startActivity(sendIntent);
                } catch (ActivityNotFoundException e) {
                    loading.dismissDialog();
                    homeActivity.customToast().showToast(getActivity(), "SMS app not found");
                }

            }
        });

        // Lets the user pick the target through the system chooser; no loading dialog is shown for
        // this option.
        vShareOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogShare();
            }
        });

        // The switch is set before its listener is attached, so this initial value posts nothing
        // to the server.
        scNotif.setChecked(notifManager.isNotifChatOn());
        // Each toggle posts its new value to the server, and postChangeNotif reconciles the switch
        // with the stored value from the reply; setting the switch back to the stored value posts
        // nothing.
        scNotif.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Example: the stored chat flag is true and the user turns the switch off; false
                // differs from true, so No is posted.
                if (isChecked == notifManager.isNotifChatOn()) return;
                if (isChecked) {
                    postChangeNotif("chat", "Yes");
                } else {
                    postChangeNotif("chat", "No");
                }
            }
        });

        scNewsNotif.setChecked(notifManager.isNotifNewsOn());
        scNewsNotif.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == notifManager.isNotifNewsOn()) return;
                if (isChecked) {
                    postChangeNotif("news", "Yes");
                } else {
                    postChangeNotif("news", "No");
                }
            }
        });

        scReminderNotif.setChecked(notifManager.isNotifReminderOn());
        scReminderNotif.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == notifManager.isNotifReminderOn()) return;
                if (isChecked) {
                    postChangeNotif("reminder", "Yes");
                } else {
                    postChangeNotif("reminder", "No");
                }
            }
        });

        scResultNotif.setChecked(notifManager.isNotifResultOn());
        scResultNotif.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == notifManager.isNotifResultOn()) return;
                if (isChecked) {
                    postChangeNotif("result", "Yes");
                } else {
                    postChangeNotif("result", "No");
                }
            }
        });

        // Positions are fixed: index 0 is Indonesian with code in, and index 1 is English with
        // code en. Spinner positions map directly onto this list.
        final ArrayList<Language> languages = new ArrayList<>();

        Language languageID = new Language("0", "in", "Indonesia");
        Language languageEN = new Language("1", "en", "English");

        // Marks the entry matching HomeActivity's current code, ignoring case. A code that is
        // neither in nor en leaves both entries unmarked.
        if (homeActivity.getLanguage().equalsIgnoreCase("in")) {
            languageID.setChecked(true);
            languageEN.setChecked(false);
        } else if (homeActivity.getLanguage().equalsIgnoreCase("en")) {
            languageEN.setChecked(true);
            languageID.setChecked(false);
        }

        languages.add(languageID);
        languages.add(languageEN);

        // ArrayAdapter shows each Language through its toString() in the item_spinner layout.
        ArrayAdapter<Language> languageArrayAdapter = new ArrayAdapter<Language>(getActivity(), R.layout.item_spinner, languages);
        spinLanguage.setAdapter(languageArrayAdapter);
        // Both branches read the chosen entry and pass its code to HomeActivity.setLanguage, so
        // position 0 sends in and position 1 sends en. The switch on the parent id matches only
        // this spinner.
        spinLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (parent.getId()) {
                    case R.id.spin_language:
                        Language language;
                        if (position != 0) {
                            language = languages.get(position);
                            homeActivity.setLanguage(language.getCode());
                            Log.e("Selected", "Country : " + language.getCountry() + " code : " + language.getCode());
                        } else {
                            language = languages.get(position);
                            homeActivity.setLanguage(language.getCode());
                            Log.e("Selected", "Country : " + language.getCountry() + " code : " + language.getCode());
                        }
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        // Selects the marked entry. For example, a current language of en marks languageEN, so i =
        // 1 calls setSelection(1). With nothing marked, the spinner stays at its first position.
        for (int i = 0; i < languages.size(); i++) {
            Language language = languages.get(i);

            Log.e("Selected", "Country : " + language.getCountry() + " checked : " + language.isChecked());
            if (language.isChecked()) {
                spinLanguage.setSelection(i);
            }
        }

        // Both info links open InfoActivity and differ only in the type extra, rules or about.
        vRules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), InfoActivity.class);
                intent.putExtra("type", "rules");
                startActivity(intent);
            }
        });

        vAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), InfoActivity.class);
                intent.putExtra("type", "about");
                startActivity(intent);
            }
        });

        tvAppVersion.setText("2.0.9");
    }

    /**
     * Sends the user id from HomeActivity's database, the type (chat, news, reminder or result)
     * and Yes or No to the changenotif endpoint. enqueue runs the request off the main thread, and
     * Retrofit on Android delivers callbacks on the main thread, so the switches are changed
     * directly here.
     */
    private void postChangeNotif(final String type, final String status){
        APIInterface service = RestClient.getClient();

        String strID = homeActivity.getDb().getIDUser();
        Log.e("id", "" + strID);
        Call<ResponseBody> call = service.changenotif(strID, type, status);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("GSL", "status code: " + response.code());

                // An HTTP success still needs api_status 1 in the JSON body before the flag is
                // stored and the switch set to match. Example: posting news with Yes and receiving
                // api_status 1 stores true and leaves the switch on.
                if (response.isSuccessful()) {
                    try {
                        String respon = response.body().string();
                        Log.d("GSL", "response: " + respon);
                        JSONObject json = new JSONObject(respon);
                        int api_status = json.getInt("api_status");
                        String api_message = json.getString("api_message");
                        if (api_status == 1) {
                            if(type.equalsIgnoreCase("news")) {
                                if (status.equalsIgnoreCase("yes")) {
                                    scNewsNotif.setChecked(true);
                                    notifManager.setNotifNewsOn(true);
                                } else {
                                    scNewsNotif.setChecked(false);
                                    notifManager.setNotifNewsOn(false);
                                }
                            } else if(type.equalsIgnoreCase("chat")){
                                if (status.equalsIgnoreCase("yes")) {
                                    notifManager.setNotifChatOn(true);
                                    scNotif.setChecked(true);
                                } else {
                                    notifManager.setNotifChatOn(false);
                                    scNotif.setChecked(false);
                                }
                            } else if(type.equalsIgnoreCase("reminder")){
                                if (status.equalsIgnoreCase("yes")) {
                                    notifManager.setNotifReminderOn (true);
                                    scReminderNotif.setChecked(true);
                                } else {
                                    notifManager.setNotifReminderOn (false);
                                    scReminderNotif.setChecked(false);
                                }
                            } else if(type.equalsIgnoreCase("result")){
                                if (status.equalsIgnoreCase("yes")) {
                                    notifManager.setNotifResultOn (true);
                                    scResultNotif.setChecked(true);
                                } else {
                                    notifManager.setNotifResultOn (false);
                                    scResultNotif.setChecked(false);
                                }
                            }
                        } else {
                            // Refused by the server: its api_message is shown and the switch
                            // returns to the stored flag. The listener then sees a value equal to
                            // NotifManager's flag and posts nothing. Example: turning news on with
                            // a stored false and api_status 0 sets the switch back to off.
                            homeActivity.customToast().showToast(getActivity(), api_message);
                            if(type.equalsIgnoreCase("news")) {
                                scNewsNotif.setChecked(notifManager.isNotifNewsOn());
                            } else if(type.equalsIgnoreCase("chat")){
                                scNotif.setChecked(notifManager.isNotifChatOn());
                            } else if(type.equalsIgnoreCase("reminder")){
                                scReminderNotif.setChecked(notifManager.isNotifReminderOn());
                            } else if(type.equalsIgnoreCase("result")){
                                scResultNotif.setChecked(notifManager.isNotifResultOn());
                            }
                        }
                    } catch (IOException e) {
                        // An unreadable or unparsable body only prints the trace; neither the
                        // stored flag nor the switch is changed here.
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-2xx reply returns the switch to the stored flag, the same as a refusal
                    // but without a toast.
                    Log.d("GSL", "error");
                    if(type.equalsIgnoreCase("news")) {
                        scNewsNotif.setChecked(notifManager.isNotifNewsOn());
                    } else if(type.equalsIgnoreCase("chat")){
                        scNotif.setChecked(notifManager.isNotifChatOn());
                    } else if(type.equalsIgnoreCase("reminder")){
                        scReminderNotif.setChecked(notifManager.isNotifReminderOn());
                    } else if(type.equalsIgnoreCase("result")){
                        scResultNotif.setChecked(notifManager.isNotifResultOn());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network or conversion failure also returns the switch to the stored flag,
                // without a toast.
                Log.d("GSL", "failure: " + t.getLocalizedMessage());
                if(type.equalsIgnoreCase("news")) {
                    scNewsNotif.setChecked(notifManager.isNotifNewsOn());
                } else if(type.equalsIgnoreCase("chat")){
                    scNotif.setChecked(notifManager.isNotifChatOn());
                } else if(type.equalsIgnoreCase("reminder")){
                    scReminderNotif.setChecked(notifManager.isNotifReminderOn());
                } else if(type.equalsIgnoreCase("result")){
                    scResultNotif.setChecked(notifManager.isNotifResultOn());
                }
            }
        });
    }

    /**
     * Wraps a text/plain send in a chooser titled with the share_using string, so the user picks
     * the target on each share.
     */
    public void showDialogShare(){

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        String strShare = "Come on join and play with us. Enjoy!" +" https://play.google.com/store/apps/details?id=id.drariren";
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT,strShare);
        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_using)));
    }

    /**
     * Reuses the error panel as a placeholder: shows it with fixed coming-soon text and hides its
     * button.
     */
    private void coomingSoon(){

        vError.setVisibility(View.VISIBLE);
        tvErrorContent.setText("This feature is not avaiable yet");
        tvErrorTitle.setText("Coming Soon");
        btnError.setVisibility(View.GONE);

    }

    @Override
    public void onPause() {
        // Closes the dialog that the share handlers opened, once another app has come in front of
        // this screen.
        loading.dismissDialog();
        super.onPause();
    }
}
