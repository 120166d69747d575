/*
 * Shows a home screen made of an auto-rotating banner slider above a pager with one schedule page
 * per league, both filled from a single home API response. On resume it either fetches that
 * response with Retrofit or, if one was already loaded, redraws from the cached Home object. A
 * reply with api_status 1 is parsed by Gson into Home and passed to setValue, which feeds
 * setSlider and setPagerAdapter. Failures show an error overlay, and network errors get a retry
 * button. Tapping a paid banner opens league registration for a result, and a successful result
 * clears isLoaded so the next resume fetches again.
 */
package id.drariren.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.gson.Gson;

import id.drariren.R;
import id.drariren.adapter.LeagueAdapter;
import id.drariren.adapter.SchedulePagerAdapter;
import id.drariren.main.BannerDetailActivity;
import id.drariren.main.ChatListActivity;
import id.drariren.main.HomeActivity;
import id.drariren.main.LeagueRegistrationActivity;
import id.drariren.model.Home;
import id.drariren.model.LeagueSchedule;
import id.drariren.model.Slider;
import id.drariren.service.API.APIInterface;
import id.drariren.service.API.RestClient;
import id.drariren.util.OnOneOffClickListener;
import id.drariren.util.ScreenSize;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScheduleFragment extends RootFragment {

    /**
     * Request code that onActivityResult checks to recognise a return from
     * LeagueRegistrationActivity.
     */
    private static final int LEAGUE_REGISTER_REQ_ID = 1101;
    private SliderLayout slHome;
    private GifImageView pbSchedule;
    private Button btnError;
    private TextView tvErrorTitle, tvErrorContent;
    private View vErrorBg, vError;
    private HomeActivity mainActivity;

    private LeagueAdapter leagueAdapter;

    /**
     * Becomes true only after a reply with api_status 1 is parsed, and goes back to false after a
     * successful registration; onResume reads it to choose between fetching and redrawing from
     * home.
     */
    private boolean isLoaded = false;
    private boolean isFirst = true;
    /**
     * Last parsed response, which onResume reuses while isLoaded is true.
     */
    private Home home;
    private ViewPager vpSchedule;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast assumes the host is HomeActivity, and any other host throws ClassCastException
        // here; mainActivity later supplies the local DB, login state, chat badge and toast
        // helpers.
        mainActivity = ((HomeActivity) getActivity());
        final View rootView = inflater.inflate(R.layout.fragment_schedule, container, false);
        // Views must be bound here, because onResume touches pbSchedule without a null check.
        initUI(rootView);
        return rootView;
    }

    /**
     * initialize UI
     *
     * @param rootView -> of fragment
     */
    private void initUI(View rootView) {
        slHome = (SliderLayout) rootView.findViewById(R.id.sl_home);
        pbSchedule = (GifImageView) rootView.findViewById(R.id.pb_schedule);

        vErrorBg = rootView.findViewById(R.id.v_error_bg);
        vError = rootView.findViewById(R.id.v_error);
        btnError = (Button) rootView.findViewById(R.id.btn_error);
        tvErrorTitle = (TextView) rootView.findViewById(R.id.tv_error_title);
        tvErrorContent = (TextView) rootView.findViewById(R.id.tv_error_content);

        vpSchedule = (ViewPager) rootView.findViewById(R.id.vp_schedule);

        //Ubah tinggi SliderLayout dengan sepertiga dari tinggi layar
        int sliderHeight = new ScreenSize(getActivity()).getScreenHeight() / 3;
        // Both sides MATCH_PARENT, then the height is overridden, so the slider fills the width and
        // is one third of the screen height; for example, a 1920 px tall screen gives 640 px.
        FrameLayout.LayoutParams resize = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        resize.height = sliderHeight;
        slHome.setLayoutParams(resize);

        //initialize slider view
        slHome.setPresetTransformer(SliderLayout.Transformer.Default);
        slHome.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        slHome.setCustomAnimation(new DescriptionAnimation());
        // Slides advance every 3000 ms.
        slHome.setDuration(3000);

        // Every callback is empty, so page changes do nothing beyond the slider's own behaviour.
        slHome.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Set slider
     *
     * @param sliders
     */
    private void setSlider(final List<Slider> sliders) {
        // Clears earlier slides, because setValue runs again on every resume and would otherwise
        // stack duplicate banners.
        slHome.removeAllSliders();
        /****** Creating slider ******/
        HashMap<String, String> file_maps = new HashMap<String, String>();
        for (int i = 0; i < sliders.size(); i++) {
            Slider slider = sliders.get(i);
            file_maps.put(String.valueOf(slider.getId()), slider.getImage());
        }

        // Builds one DefaultSliderView per slider in list order, using the slider id as both the
        // description and the bundle extra.
        for (final Slider s : sliders) {

            DefaultSliderView sliderView = new DefaultSliderView(getActivity());
            sliderView
                    .description(String.valueOf(s.getId()))
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                    .image(s.getImage())
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                            // A null product code marks a plain banner, which opens the detail
                            // screen with only its id; otherwise the banner is a paid league
                            // entry, and registration is started for a result so onActivityResult
                            // can react to it.
                            if (s.getPayKodeProduk() == null) {
                                Intent intentBanner = new Intent(getActivity(), BannerDetailActivity.class);

                                intentBanner.putExtra("id_slider", String.valueOf(s.getId()));
                                startActivity(intentBanner);
                            } else {
                                Intent intentBanner = new Intent(getActivity(), LeagueRegistrationActivity.class);

                                // The user id comes from the host's local DB and is sent as a
                                // String, like the slider id.
                                intentBanner.putExtra("id_user", String.valueOf(mainActivity.getDb().getIDUser()));
                                intentBanner.putExtra("id_slider", String.valueOf(s.getId()));
                                intentBanner.putExtra("title", s.getTitle());
                                intentBanner.putExtra("sku", s.getPayKodeProduk());
                                intentBanner.putExtra("id_league", s.getPayIDLeague());
                                intentBanner.putExtra("is_paid", s.getIsPaid());
                                startActivityForResult(intentBanner, LEAGUE_REGISTER_REQ_ID);
                            }
                        }
                    });

            //add your extra information
            sliderView.bundle(new Bundle());
            sliderView.getBundle()
                    .putString("extra", String.valueOf(s.getId()));
            slHome.addSlider(sliderView);
        }
    }

    private void setLeagueAdapter(List<LeagueSchedule> leagueSchedules) {

    }

    /**
     * Builds a new adapter on every call, with one ScheduleDetailFragment per schedule that
     * receives its index as a string, the total count and its schedule, and is titled by league
     * name; the child fragment manager is used because these pages are nested inside this
     * fragment.
     */
    private void setPagerAdapter(List<LeagueSchedule> leagueSchedules) {
        SchedulePagerAdapter adapter = new SchedulePagerAdapter(getChildFragmentManager());
        for (int i = 0; i < leagueSchedules.size(); i++) {
            Log.e("posisi", "" + i);
            adapter.addFrag(ScheduleDetailFragment.newInstance(Integer.toString(i), leagueSchedules.size(), leagueSchedules.get(i)), String.valueOf(leagueSchedules.get(i).getLeagueName()));

        }
        vpSchedule.setAdapter(adapter);
        // The offscreen limit equals the page count, so every league page stays alive once created
        // instead of being destroyed as the user swipes away.
        vpSchedule.setOffscreenPageLimit(leagueSchedules.size());
        adapter.notifyDataSetChanged();
    }

    /**
     * Get Home JSON from APIs
     */
    private void getHomeData() {
        // Shows the spinner and hides any earlier error overlay before the request starts.
        pbSchedule.setVisibility(View.VISIBLE);
        vErrorBg.setVisibility(View.GONE);
        vError.setVisibility(View.GONE);

        // The request is keyed by the user id read from the host's local DB.
        APIInterface service = RestClient.getClient();
        final Gson gson = new Gson();

        Call<ResponseBody> call = null;
        if (mainActivity.isLogin()) {
            call = service.home(mainActivity.getDb().getIDUser());
        } else {
            call = service.home();
        }

        // enqueue runs the call asynchronously, and Retrofit on Android delivers these callbacks
        // on the main thread, so views can be changed directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("GSL", "status code: " + response.code());
                // Only HTTP 2xx replies are parsed; any other status shows the same network-error
                // overlay as a transport failure.
                if (response.isSuccessful()) {
                    pbSchedule.setVisibility(View.GONE);
                    try {
                        // The body can be read only once, so it is kept in respon for both the log
                        // and the parse.
                        String respon = response.body().string();
                        Log.d("GSL", "response: " + respon);
                        final JSONObject json = new JSONObject(respon);
                        int api_status = json.getInt("api_status");
                        // getString throws JSONException when api_message is missing, so such a
                        // reply is handled like a parse failure: the data-error overlay shows.
                        json.getString("api_message");
                        // Any api_status other than 0 or 1 changes nothing except hiding the
                        // spinner.
                        if (api_status == 1) {
                            isLoaded = true;
                            // Gson maps the whole object onto Home, so the sliders and the
                            // schedules both come from this one reply.
                            home = gson.fromJson(json.toString(), Home.class);
                            setValue(home);
                        } else if (api_status == 0) {
                            errorData();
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
                    pbSchedule.setVisibility(View.GONE);
                    errorNetwork();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("GSL", "failure: " + t.getLocalizedMessage());
                pbSchedule.setVisibility(View.GONE);
                errorNetwork();
            }
        });
    }

    /**
     * Redraws both the slider and the pager from a Home, whether it has just been fetched or was
     * cached; the chat badge is reset to 0 only for logged-in users.
     */
    private void setValue(Home value) {
        setSlider(value.getSliders());
        setPagerAdapter(value.getLeagueSchedules());
        if (mainActivity.isLogin()) {
            mainActivity.updateBadgeChat(0); // Update badge

        }
    }

    /**
     * Show layout when error in connection or internet issue
     */
    private void errorNetwork() {
        // A NullPointerException, or the IllegalStateException of getResources once the fragment
        // is detached, is only logged, so a late network callback does not crash.
        try {
            vErrorBg.setVisibility(View.VISIBLE);
            vError.setVisibility(View.VISIBLE);

            tvErrorTitle.setText(getResources().getString(R.string.error_network_problem));
            tvErrorContent.setText(getResources().getString(R.string.error_network_desc));
            tvErrorContent.setVisibility(View.VISIBLE);

            btnError.setText(getResources().getString(R.string.btn_error));
            btnError.setVisibility(View.VISIBLE);
            // The retry hides the overlay, shows the spinner and calls getHomeData again, which
            // repeats the whole request path.
            btnError.setOnClickListener(new OnOneOffClickListener() {
                @Override
                public void onSingleClick(View v) {
                    pbSchedule.setVisibility(View.VISIBLE);
                    vErrorBg.setVisibility(View.GONE);
                    vError.setVisibility(View.GONE);
                    getHomeData();
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Show layout when error in data
     */
    private void errorData() {
        try {
            vErrorBg.setVisibility(View.VISIBLE);
            vError.setVisibility(View.VISIBLE);

            tvErrorTitle.setText(getResources().getString(R.string.error_data_problem));

            // Data errors hide both the message body and the retry button, so the overlay stays
            // until getHomeData runs again from a later onResume.
            tvErrorContent.setVisibility(View.GONE);
            btnError.setVisibility(View.GONE);
            btnError.setOnClickListener(new OnOneOffClickListener() {
                @Override
                public void onSingleClick(View v) {

                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Show layout when data empty or zero
     */
    private void errorDataEmpty() {
        // Same overlay as errorData, differing only in its title.
        try {
            vErrorBg.setVisibility(View.VISIBLE);
            vError.setVisibility(View.VISIBLE);

            tvErrorTitle.setText(getResources().getString(R.string.error_data_empty));

            tvErrorContent.setVisibility(View.GONE);
            btnError.setVisibility(View.GONE);
            btnError.setOnClickListener(new OnOneOffClickListener() {
                @Override
                public void onSingleClick(View v) {

                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Exposes the pager to other code; replacing it through setVpSchedule does not move the
     * adapter onto the new pager.
     */
    public ViewPager getVpSchedule() {
        return vpSchedule;
    }

    public void setVpSchedule(ViewPager vpSchedule) {
        this.vpSchedule = vpSchedule;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the two handled items, and the result of super for any other item.
        boolean handled = true;
        switch (item.getItemId()) {

            // The toolbar home button opens the chat list and tags the launch with from=home.
            case android.R.id.home:
                Intent intent = new Intent(getActivity(), ChatListActivity.class);
                intent.putExtra("from", "home");
                startActivity(intent);
                break;
            case R.id.action_notif:
                mainActivity.customToast().showToast(getActivity(), "Coming Soon");
                break;

            default:
                handled = super.onOptionsItemSelected(item);

        } // switch

        return handled;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The spinner is hidden first, and getHomeData shows it again only when a fetch is
        // actually needed.
        pbSchedule.setVisibility(View.GONE);
        if (!isLoaded) {
            getHomeData();
        } else {
            // Redraws from the cached home without a network call.
            setValue(home);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful registration counts. It broadcasts the action "refreshguess" for other
        // receivers and clears isLoaded. Android delivers onActivityResult before onResume, so the
        // onResume that follows on this same return fetches fresh data.
        if (requestCode == LEAGUE_REGISTER_REQ_ID && resultCode == Activity.RESULT_OK) {
            Intent intentBroadcast = new Intent("refreshguess");
            getContext().sendBroadcast(intentBroadcast);
            Log.e(this.getClass().getSimpleName(), "REFRESHING HOME - Frag");
            isLoaded = false;
        }

    }

}
