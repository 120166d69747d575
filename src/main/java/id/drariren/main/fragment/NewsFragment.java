/*
 * Loads the news feed from the REST API and shows it two ways: a vertical list of news items and a
 * pager of newstick items, each page being a NewsDetailFragment. getNews runs the request
 * asynchronously and, on success, keeps the parsed response in the public news field, which the
 * detail pages read by index. That is why the pager is built with the child fragment manager: the
 * pages can then reach this fragment through getParentFragment. Network and server failures switch
 * to a shared error panel; network errors offer a retry that calls getNews again.
 */
package id.drariren.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;

import id.drariren.R;
import id.drariren.adapter.NewsAdapter;
import id.drariren.adapter.NewsPagerAdapter;
import id.drariren.main.NewsDetailActivity;
import id.drariren.model.News;
import id.drariren.model.NewsItem;
import id.drariren.service.API.APIInterface;
import id.drariren.service.API.RestClient;
import id.drariren.util.MenuClickRecyclerview;
import id.drariren.util.OnOneOffClickListener;
import id.drariren.util.WrapContentViewPager;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsFragment extends RootFragment {
    //ui
    private GifImageView pbNews;
    private Button btnError;
    private TextView tvErrorTitle, tvErrorContent;
    private WrapContentViewPager vpNews;
    private RecyclerView rvNews;
    private View vError;

    //adapter
    private NewsPagerAdapter newsPagerAdapter;
    private NewsAdapter adapter;

    //object
    public News news;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news, container, false);
        initUI(rootView);
        // Uses the child fragment manager so that the detail pages become children of this
        // fragment.
        getNews(getChildFragmentManager());
        return rootView;
    }

    private void initUI(View rootView) {
        pbNews = rootView.findViewById(R.id.pb_news);
        rvNews = rootView.findViewById(R.id.rv_news);
        vpNews = rootView.findViewById(R.id.vp_news);
        vError = rootView.findViewById(R.id.v_error);
        btnError = rootView.findViewById(R.id.btn_error);
        tvErrorTitle = rootView.findViewById(R.id.tv_error_title);
        tvErrorContent = rootView.findViewById(R.id.tv_error_content);
    }

    private void setPagerAdapter(List<NewsItem> newsItems, FragmentManager fragmentManager) {
        // When the list is empty no new adapter is built, so the pager receives whatever
        // newsPagerAdapter already held.
        if (newsItems.size() != 0) {
            newsPagerAdapter = new NewsPagerAdapter(fragmentManager);
            for (int i = 0; i < newsItems.size(); i++) {
                Log.e("posisi", "" + i);
                // Each page gets its zero-based index as a string and the total count; the item
                // title is used as the page title.
                newsPagerAdapter.addFrag(NewsDetailFragment.newInstance(String.valueOf(i), newsItems.size()), String.valueOf(newsItems.get(i).getTitle()));
            }
        }
        vpNews.setAdapter(newsPagerAdapter);
        // Keeps up to three pages on each side of the current one alive.
        vpNews.setOffscreenPageLimit(3);
    }

    private void setAdapter(final List<NewsItem> newsItems) {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvNews.setLayoutManager(layoutManager);
        rvNews.setNestedScrollingEnabled(false);
        // setHasFixedSize tells the RecyclerView that item changes do not change its own size,
        // which saves layout passes.
        rvNews.setHasFixedSize(true);
        rvNews.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        adapter = new NewsAdapter(getActivity(), newsItems);
        rvNews.setAdapter(adapter);

        MenuClickRecyclerview.addTo(rvNews).setOnItemClickListener(new MenuClickRecyclerview.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, final int position, View v)
            {
                // newsItems is the list captured when the adapter was set, so the click position
                // maps onto the same list that the adapter shows.
                NewsItem newsItem = newsItems.get(position);
                final Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                intent.putExtra("item", newsItem);
                intent.putExtra("from", "list");
                startActivity(intent);
            }
        });
    }

    /**
     * The list shows the "news" part of the response and the pager shows the "newstick" part.
     */
    private void setValue(News value, FragmentManager fragmentManager) {
        setAdapter(value.getNews());
        setPagerAdapter(value.getNewstick(), fragmentManager);
    }

    /**
     * The fragment manager is passed in so that the pager is built under whoever asked: this
     * fragment passes its child manager, a detail page passes its own manager.
     */
    public void getNews(final FragmentManager fragmentManager) {
        pbNews.setVisibility(View.VISIBLE);
        vError.setVisibility(View.GONE);
        APIInterface apiService = RestClient.getClient();
        final Gson gson = new Gson();
        Call<ResponseBody> call = apiService.newstick();
        // Retrofit delivers enqueue callbacks on the Android main thread, so the views can be
        // changed directly inside them.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("GSL", "status code: " + response.code());
                if (response.isSuccessful()) {
                    pbNews.setVisibility(View.GONE);
                    try {
                        // A response body can be read only once, so the text is kept in respon and
                        // parsed from there.
                        String respon = response.body().string();
                        Log.d("GSL", "response: " + respon);
                        JSONObject json = new JSONObject(respon);
                        final int api_status = json.getInt("api_status");
                        final String api_message = json.getString("api_message");
                        // Only status 1 fills news and the views; status 0, or an IO or JSON
                        // exception below, shows the data error. Any other status leaves only the
                        // progress indicator hidden.
                        if (api_status == 1) {
                            // Gson parses the whole response object into News, including
                            // api_status and api_message along with the lists.
                            news = gson.fromJson(json.toString(), News.class);
                            setValue(news, fragmentManager);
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
                    errorNetwork();
                    pbNews.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("GSL", "failure: " + t.getLocalizedMessage());
                errorNetwork();
                pbNews.setVisibility(View.GONE);
            }
        });
    }

    //ui error staff
    private void errorNetwork() {
        // getResources throws IllegalStateException when the fragment is no longer attached, which
        // can happen if the response arrives after the user leaves. These catches keep a late
        // callback from crashing the app.
        try {
            vError.setVisibility(View.VISIBLE);
            tvErrorTitle.setText(getResources().getString(R.string.error_network_problem));

            tvErrorContent.setText(getResources().getString(R.string.error_network_desc));

            btnError.setText(getResources().getString(R.string.btn_error));

            // OnOneOffClickListener is used for the retry button so that one tap on it starts a
            // single new request.
            btnError.setOnClickListener(new OnOneOffClickListener() {
                @Override
                public void onSingleClick(View v) {
                    pbNews.setVisibility(View.VISIBLE);
                    vError.setVisibility(View.GONE);
                    // Retry always rebuilds the pager with the child manager, whichever manager
                    // the failed call used.
                    getNews(getChildFragmentManager());
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void errorData() {
        try {
            vError.setVisibility(View.VISIBLE);
            tvErrorTitle.setText(getResources().getString(R.string.error_data_problem));

            tvErrorContent.setVisibility(View.GONE);

            btnError.setVisibility(View.GONE);

            // Replaces any retry listener set earlier by errorNetwork, so the hidden button can no
            // longer start a request.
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
     * Same layout as errorData, but the title is taken from the error_data_empty string.
     */
    private void errorDataEmpty() {
        try {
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

}
