/*
 * Renders one row per MatchDate in a RecyclerView, with the formatted kickoff date as a header and
 * a nested RecyclerView listing that date's matches through MatchAdapter. Each bind creates a
 * fresh LinearLayoutManager and MatchAdapter for the inner list, so a recycled row never keeps the
 * previous date's matches. The outer list is kept by reference, and getItemCount reads its size.
 */
package id.drariren.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import id.drariren.R;
import id.drariren.model.Match;
import id.drariren.model.MatchDate;
import id.drariren.util.ConvertDate;

import java.util.List;

public class GameweekAdapter extends RecyclerView.Adapter<GameweekAdapter.ViewHolder> {
    Activity context;
    ConvertDate convertDate = new ConvertDate();
    List<MatchDate> list;
    /**
     * Overwritten on every bind, so it only ever refers to the adapter of the most recently bound
     * row.
     */
    MatchAdapter matchAdapter;

    public GameweekAdapter(Activity context, List<MatchDate> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gameweek, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        MatchDate item = list.get(position);

        // The date is formatted by ConvertDate.getKickoffDate and then passed through
        // String.valueOf, so a null result shows as "null".
        String strKickOfDate = String.valueOf(convertDate.getKickoffDate(item.getDate()));
        List<Match> matches = item.getMatch();

        viewHolder.tvTanggal.setText(strKickOfDate);

        // When a date has no matches, v_item is hidden; the date text is still set above. A null
        // match list would throw here.
        if(matches.size() == 0) {
            viewHolder.vItem.setVisibility(View.GONE);
        } else {
            viewHolder.vItem.setVisibility(View.VISIBLE);
        }

        // The inner list needs its own layout manager; one instance can't be shared between
        // RecyclerViews.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        matchAdapter = new MatchAdapter(context, matches);
        viewHolder.rvMatch.setLayoutManager(layoutManager);
        // Turning off nested scrolling lets the inner list move with the outer one instead of
        // scrolling on its own.
        viewHolder.rvMatch.setNestedScrollingEnabled(false);
        viewHolder.rvMatch.setAdapter(matchAdapter);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private int dpToPixel(Context context, float dp){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int px;
        try {
            px = (int)(dp * (metrics.densityDpi / 160f));
        }catch (NoSuchFieldError e){
            px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        }

        return px;
    }

    /**
     * Caches the date label, the inner match list and the v_item container for the row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTanggal;
        private RecyclerView rvMatch;
        private View vItem;

        public ViewHolder(View itemView) {
            super(itemView);

            tvTanggal = (TextView) itemView.findViewById(R.id.tv_tanggal);
            rvMatch = (RecyclerView) itemView.findViewById(R.id.rv_match);
            vItem = itemView.findViewById(R.id.v_item);
        }
    }
}
