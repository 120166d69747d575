/*
 * Shows one news item as a page inside NewsFragment's pager. Its index and the list size come in
 * as arguments through newInstance and are read back in onCreate. When the page is visible and
 * resumed, it reads the item from the parent fragment's public news field. If that field is still
 * null, it asks the parent to fetch again instead of drawing anything. setValue fills the title,
 * date, content and a square image, and binds the share buttons to the item's text.
 */
package id.drariren.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import id.drariren.R;
import id.drariren.main.ChatListActivity;
import id.drariren.main.HomeActivity;
import id.drariren.model.NewsItem;
import id.drariren.service.LoadImage;
import id.drariren.util.ConvertDate;

public class NewsDetailFragment extends RootFragment {
    //ui
    private ImageView ivNews, ivShareNews, ivShareChat;
    private TextView tvTitle, tvDate, tvContent;
    private View vImage;
    private HomeActivity mainActivity;
    /**
     * Parent fragment, looked up in onCreateView. The cast needs this page to be added through
     * NewsFragment's child fragment manager, as NewsFragment.setPagerAdapter does.
     */
    private NewsFragment newsFragment;
    private LoadImage loadImage;

    //object
    private ConvertDate convertDate = new ConvertDate();
    private NewsItem newsItem;

    //util
    private int intSize;

    //variable
    private String strPosition;
    static final String POSITION = "POSITION";
    static final String SIZE = "SIZE";

    /**
     * Arguments go in a Bundle, not in fields, so the system still has them when it recreates the
     * fragment. The position is stored as a string and parsed back into an index in onResume.
     */
    public static NewsDetailFragment newInstance(String strPosition, int size) {
        NewsDetailFragment newsDetailFragment = new NewsDetailFragment();
        Bundle args = new Bundle();
        args.putString(POSITION, strPosition);
        args.putInt(SIZE, size);
        newsDetailFragment.setArguments(args);
        return newsDetailFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        strPosition = getArguments().getString(POSITION);
        intSize = getArguments().getInt(SIZE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainActivity = (HomeActivity) getActivity();
        newsFragment = (NewsFragment) getParentFragment();
        loadImage = new LoadImage(getActivity());
        View rootView = inflater.inflate(R.layout.fragment_news_detail, container, false);
        initUI(rootView);
        return rootView;
    }

    private void initUI(View rootView) {
        ivNews = rootView.findViewById(R.id.iv_news);
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvDate = rootView.findViewById(R.id.tv_date);
        ivShareNews = rootView.findViewById(R.id.iv_share_news);
        ivShareChat = rootView.findViewById(R.id.iv_share_chat);
        tvContent = rootView.findViewById(R.id.tv_content);
        vImage = rootView.findViewById(R.id.v_image);


        ivShareChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Temporary handler: setValue later replaces it with one that opens the chat list,
                // so this toast appears only if the button is tapped before any data is set.
                mainActivity.customToast().showToast(getActivity(), "Coming Soon");
            }
        });
    }

    /**
     * Builds a plain-text ACTION_SEND intent and shows it through a chooser whose title comes from
     * the share_using string, letting the user pick the target app each time.
     */
    public void showDialogShare(String strShare) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, strShare);
        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_using)));
    }

    private void setValue(final NewsItem value) {
        // String.valueOf turns null fields into the text "null", which is why each check below
        // also tests for "null".
        final String strContent = String.valueOf(value.getNewstick());
        final String strImage = String.valueOf(value.getImage());
        final String strTitle = String.valueOf(value.getTitle());
        String strDate = "";

        final String strRawDate = String.valueOf(value.getDate());

        if (!strRawDate.isEmpty() && !strRawDate.equalsIgnoreCase("null") && !strRawDate.equalsIgnoreCase("")) {
            // The date converter is called only when a real date exists; otherwise the date view
            // is set to an empty string.
            strDate = String.valueOf(convertDate.getKickoffDate(value.getDate()));
        }

        if (strTitle.isEmpty() || strTitle.equalsIgnoreCase("null") || strTitle.equalsIgnoreCase("")) {
            tvTitle.setText("");
        } else {
            tvTitle.setText(strTitle);
        }

        if (strContent.isEmpty() || strContent.equalsIgnoreCase("null") || strContent.equalsIgnoreCase("")) {
            // With no content the text view is hidden instead of left empty, so it takes up no
            // layout space.
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setText(strContent);
        }

        tvDate.setText(strDate);

        // The image container is made square, as wide and as tall as the display. Example: on a
        // 1080-pixel-wide screen it becomes 1080 by 1080.
        final int imageWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams layoutParams = vImage.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageWidth;

        // The placeholder drawable is loaded when the image URL is empty or null or the content is
        // empty; otherwise the URL is loaded without a progress indicator.
        if (strImage.equalsIgnoreCase("") || strContent.isEmpty() || strImage.equalsIgnoreCase("null")) {
            loadImage.LoadImageRoundedDrawablePicasso(ivNews);
        } else {
            loadImage.LoadImageNoProgressPicasso(strImage, ivNews);
        }

        ivShareNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared text is the item's content with "GSL Newstick - " in front of it.
                String strShare = "GSL Newstick - " + strContent;
                showDialogShare(strShare);
            }
        });

        ivShareChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChatListActivity.class);
                // The "from" value "share" and the "chat" extra tell ChatListActivity that the
                // content text is being forwarded.
                intent.putExtra("from", "share");
                intent.putExtra("chat", strContent);
                startActivity(intent);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reruns onResume when the page becomes visible after it was already resumed, so swiping
        // to it loads its item.
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            if (newsFragment.news == null) {
                // Passes this fragment's own manager, which for a child page is the parent's child
                // fragment manager, so the rebuilt pager stays under NewsFragment.
                newsFragment.getNews(getFragmentManager());
            } else {
                // The position passed in newInstance indexes the parent's newstick list directly;
                // an index that is no longer inside a refreshed list throws
                // IndexOutOfBoundsException.
                newsItem = newsFragment.news.getNewstick().get(Integer.parseInt(strPosition));
                setValue(newsItem);
            }
        }
    }
}
