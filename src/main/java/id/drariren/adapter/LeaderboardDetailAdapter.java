/*
 * Shows a league's leaderboard table, one row per LeagueLeaderboardDetail, with rank, username,
 * games played, the 3p, 2p and 1p counts and total points. onBindViewHolder turns each value into
 * a String and shows "-" for any that is missing. It then colours the row from the highlight
 * value: "Yes" gets the primary colour with white text, and everything else gets a white row with
 * black text. Every bind sets all colours because holders are reused between rows.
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
import id.drariren.model.LeagueLeaderboardDetail;
import id.drariren.util.ConvertDate;

import java.util.List;

public class LeaderboardDetailAdapter extends RecyclerView.Adapter<LeaderboardDetailAdapter.ViewHolder>
{
    /**
     * Used only to reach Resources for colours; the layout inflater comes from the parent
     * ViewGroup instead.
     */
    Activity context;
    /**
     * Read on every bind and on getItemCount, so changes to this list appear only after the
     * adapter is notified.
     */
    List<LeagueLeaderboardDetail> list;
    ConvertDate convertDate = new ConvertDate();
    MatchAdapter matchAdapter;

    public LeaderboardDetailAdapter(Activity context, List<LeagueLeaderboardDetail> list)
    {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        final View v = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.item_leaderboard_detail, viewGroup, false);

        ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i)
    {
        // String.valueOf turns a null field into "null", so each check below treats "null" like an
        // empty value and shows "-"; a numeric 0 stays "0".
        LeagueLeaderboardDetail item = list.get(i);
        String strNo = String.valueOf(item.getNoUrut());
        String strUsername = String.valueOf(item.getUsername());
        String strGP = String.valueOf(item.getGp());
        String str3p = String.valueOf(item.get3p());
        String str2p = String.valueOf(item.get2p());
        String str1p = String.valueOf(item.get1p());
        String strpts = String.valueOf(item.getPoint());
        String strhightlight = String.valueOf(item.getHighlight());

        // Rank is shown as given by getNoUrut; the list position i is not used for numbering, so
        // the order on screen follows the list while the number follows the data.
        if (!strNo.equalsIgnoreCase("") &&
                !strNo.isEmpty() &&
                !strNo.equalsIgnoreCase("null"))
        {
            viewHolder.tvNo.setText(strNo);
        }
        else
        {
            viewHolder.tvNo.setText("-");
        }

        if (!strUsername.equalsIgnoreCase("") &&
                !strUsername.isEmpty() &&
                !strUsername.equalsIgnoreCase("null"))
        {
            viewHolder.tvUsername.setText(strUsername);
        }
        else
        {
            viewHolder.tvUsername.setText("-");
        }

        if (!strGP.equalsIgnoreCase("") &&
                !strGP.isEmpty() &&
                !strGP.equalsIgnoreCase("null"))
        {
            viewHolder.tvGp.setText(strGP);
        }
        else
        {
            viewHolder.tvGp.setText("-");
        }

        if (!str3p.equalsIgnoreCase("") &&
                !str3p.isEmpty() &&
                !str3p.equalsIgnoreCase("null"))
        {
            viewHolder.tv3p.setText(str3p);
        }
        else
        {
            viewHolder.tv3p.setText("-");
        }

        if (!str2p.equalsIgnoreCase("") &&
                !str2p.isEmpty() &&
                !str2p.equalsIgnoreCase("null"))
        {
            viewHolder.tv2p.setText(str2p);
        }
        else
        {
            viewHolder.tv2p.setText("-");
        }

        if (!str1p.equalsIgnoreCase("") &&
                !str1p.isEmpty() &&
                !str1p.equalsIgnoreCase("null"))
        {
            viewHolder.tv1p.setText(str1p);
        }
        else
        {
            viewHolder.tv1p.setText("-");
        }

        if (!strpts.equalsIgnoreCase("") &&
                !strpts.isEmpty() &&
                !strpts.equalsIgnoreCase("null"))
        {
            viewHolder.tvPts.setText(strpts);
        }
        else
        {
            viewHolder.tvPts.setText("-");
        }

        // Highlight decides the colours for the whole row, so it must be bound after the text
        // fields; skipping any colour call would let a reused holder keep the colours of the row
        // it showed before.
        if (!strhightlight.equalsIgnoreCase("") &&
                !strhightlight.isEmpty() &&
                !strhightlight.equalsIgnoreCase("null"))
        {
            // The match ignores case, so "yes" and "YES" also highlight; any other non-empty
            // value, such as "No", falls to the plain branch.
            if(strhightlight.equalsIgnoreCase("Yes"))
            {
                // The background goes on vItem, the container looked up as v_item, not on the
                // itemView itself.
                viewHolder.vItem.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));

                // White text is set on all seven columns here and black on all seven in the other
                // branches, so a row never mixes both.
                viewHolder.tvNo.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.tvUsername.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.tvGp.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.tv3p.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.tv2p.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.tv1p.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.tvPts.setTextColor(context.getResources().getColor(R.color.white));
            }
            else
            {
                viewHolder.vItem.setBackgroundColor(context.getResources().getColor(R.color.white));

                viewHolder.tvNo.setTextColor(context.getResources().getColor(R.color.text_black));
                viewHolder.tvUsername.setTextColor(context.getResources().getColor(R.color.text_black));
                viewHolder.tvGp.setTextColor(context.getResources().getColor(R.color.text_black));
                viewHolder.tv3p.setTextColor(context.getResources().getColor(R.color.text_black));
                viewHolder.tv2p.setTextColor(context.getResources().getColor(R.color.text_black));
                viewHolder.tv1p.setTextColor(context.getResources().getColor(R.color.text_black));
                viewHolder.tvPts.setTextColor(context.getResources().getColor(R.color.text_black));
            }
        }
        else
        {
            // With no highlight value the row is plain too, text colors included, so a recycled
            // view that was once highlighted does not keep white text on a white background.
            viewHolder.vItem.setBackgroundColor(context.getResources().getColor(R.color.white));

            viewHolder.tvNo.setTextColor(context.getResources().getColor(R.color.text_black));
            viewHolder.tvUsername.setTextColor(context.getResources().getColor(R.color.text_black));
            viewHolder.tvGp.setTextColor(context.getResources().getColor(R.color.text_black));
            viewHolder.tv3p.setTextColor(context.getResources().getColor(R.color.text_black));
            viewHolder.tv2p.setTextColor(context.getResources().getColor(R.color.text_black));
            viewHolder.tv1p.setTextColor(context.getResources().getColor(R.color.text_black));
            viewHolder.tvPts.setTextColor(context.getResources().getColor(R.color.text_black));
        }
    }

    @Override
    public int getItemCount()
    {
        return list.size();
    }

    /**
     * Looks up the seven text columns and the row container once per inflated view, so binding
     * avoids repeated findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView tvNo;
        private TextView tvUsername;
        private TextView tvGp;
        private TextView tv3p;
        private TextView tv2p;
        private TextView tv1p;
        private TextView tvPts;
        private View vItem;

        public ViewHolder(View itemView)
        {
            super(itemView);

            // Kept as a plain View because only its background colour is changed.
            vItem = itemView.findViewById(R.id.v_item);
            tvNo = (TextView)itemView.findViewById(R.id.tv_no);
            tvUsername = (TextView)itemView.findViewById(R.id.tv_username);
            tvGp = (TextView)itemView.findViewById(R.id.tv_gp);
            tv3p = (TextView)itemView.findViewById(R.id.tv_3p);
            tv2p = (TextView)itemView.findViewById(R.id.tv_2p);
            tv1p = (TextView)itemView.findViewById(R.id.tv_1p);
            tvPts = (TextView)itemView.findViewById(R.id.tv_pts);
        }
    }

    /**
     * Converts dp to whole pixels as densityDpi / 160 × dp, truncated: at 320 dpi, 12.5 dp gives
     * 25 px. A missing densityDpi field raises NoSuchFieldError, and the TypedValue.applyDimension
     * path then computes the value from the same metrics.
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
