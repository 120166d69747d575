/*
 * Lists the private leaderboards a user belongs to, one line per PrivateLeaderboard, with its name
 * and the user's position joined by " - ". A row without a name shows only "-". A LoadImage helper
 * is created in the constructor, but binding uses only the text view.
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
import android.widget.TextView;

import id.drariren.R;
import id.drariren.model.PrivateLeaderboard;
import id.drariren.service.LoadImage;
import id.drariren.util.ConvertDate;

import java.util.List;

public class LeaderboardPrivateAdapter extends RecyclerView.Adapter<LeaderboardPrivateAdapter.ViewHolder>
{
    Activity context;
    List<PrivateLeaderboard> list;
    ConvertDate convertDate = new ConvertDate();
    LoadImage loadImage;

    public LeaderboardPrivateAdapter(Activity context, List<PrivateLeaderboard> list)
    {
        this.list = list;
        this.context = context;
        // Built once per adapter with the activity, not once per row.
        loadImage = new LoadImage(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View v = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.item_leaderboard_private, viewGroup, false);

        ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i)
    {
        PrivateLeaderboard item = list.get(i);
        // String.valueOf gives "null" for a null name, which the check below rejects along with
        // the empty string.
        String strName = String.valueOf(item.getName());
        String strPosition = String.valueOf(item.getPosition());

        if (!strName.equalsIgnoreCase("") &&
                !strName.isEmpty() &&
                !strName.equalsIgnoreCase("null"))
        {
            // Only the name is checked, so a named row with no position reads as the name followed
            // by " - null".
            viewHolder.tvLeaderboard.setText(strName + " - " + strPosition);
        }
        else
        {
            viewHolder.tvLeaderboard.setText("-");
        }
    }

    @Override
    public int getItemCount()
    {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView tvLeaderboard;

        public ViewHolder(View itemView)
        {
            super(itemView);

            tvLeaderboard = (TextView)itemView.findViewById(R.id.tv_leaderboard);
        }
    }

    /**
     * Returns densityDpi / 160 × dp truncated to an int, e.g. 240 dpi and 4 dp give 6 px, and
     * falls back to TypedValue.applyDimension if densityDpi is missing at runtime.
     */
    private int dpToPixel(Context context, float dpValue)
    {
        Resources r = context.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        int result = 0;
        try
        {
            result = (int) (metrics.densityDpi / 160f * dpValue);
        }
        catch (NoSuchFieldError f)
        {
            result = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, metrics);
        }

        return result;
    }
}
