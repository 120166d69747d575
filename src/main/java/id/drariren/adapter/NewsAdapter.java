/*
 * Binds a list of NewsItem records into RecyclerView rows inflated from item_news_new, each
 * showing a thumbnail, a converted date and a title. The adapter keeps the very list passed to its
 * constructor, so getItemCount and onBindViewHolder read it live, and callers that change it must
 * notify the adapter. Each bind reads one item, blanks out missing text, and hands the image to
 * LoadImage at a 72 dp square converted to pixels by dpToPixel.
 */
package id.drariren.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import id.drariren.R;
import id.drariren.model.NewsItem;
import id.drariren.service.LoadImage;
import id.drariren.util.ConvertDate;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {

    Activity context;
    List<NewsItem> list;
    LoadImage loadImage;

    /**
     * One converter is shared by every bind instead of being created per row.
     */
    ConvertDate convertDate = new ConvertDate();

    public NewsAdapter(Activity context, List<NewsItem> data) {
        this.list = data;
        this.context = context;
        loadImage = new LoadImage(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_news_new, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        NewsItem data = list.get(i);
        // String.valueOf turns a null field into the text "null", which is why the checks below
        // compare against that literal.
        String strImage = String.valueOf(data.getImage());
        String strDate;
        String strDateOriginal = String.valueOf(data.getDate());
        // Only a real date reaches getKickoffDate, and it receives the raw getDate() value rather
        // than the string; an empty or "null" date shows as a blank line.
        if (!strDateOriginal.isEmpty() && !strDateOriginal.equalsIgnoreCase("null") && !strDateOriginal.equalsIgnoreCase("")) {
            strDate = String.valueOf(convertDate.getKickoffDate(data.getDate()));
        } else {
            strDate = "";
        }
        String strTitle = String.valueOf(data.getTitle());

        // Both sides are 72 dp, so on a 320 dpi screen the target is 72 * 2 = 144 px square.
        loadImage.LoadImagePicassoResize(strImage, viewHolder.ivNews, dpToPixel(context, 72), dpToPixel(context, 72));
        viewHolder.tvDate.setText(strDate);

        if (!strTitle.equalsIgnoreCase("") && !strTitle.equalsIgnoreCase("null")) {
            viewHolder.tvTitle.setText(strTitle);
        } else {
            viewHolder.tvTitle.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's child views once per inflated row so rebinding a recycled row skips the
     * findViewById lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle, tvDate, tvLeague;
        private ImageView ivNews;
        private View vItem;

        public ViewHolder(View itemView) {
            super(itemView);
            ivNews = (ImageView) itemView.findViewById(R.id.iv_news);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            vItem = (View) itemView.findViewById(R.id.v_item);
        }
    }

    /**
     * Scales by densityDpi / 160, truncating toward zero: 72 dp on a 480 dpi screen gives 72 * 3.0
     * = 216 px. If the density field is missing at runtime, it falls back to
     * TypedValue.applyDimension.
     */
    private int dpToPixel(Context context, float dp) {
        Resources r = context.getResources();
        DisplayMetrics displayMetrics = r.getDisplayMetrics();
        int px;
        try {
            px = (int) (dp * (displayMetrics.densityDpi / 160f));
        } catch (NoSuchFieldError e) {
            px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        }
        return px;
    }
}
