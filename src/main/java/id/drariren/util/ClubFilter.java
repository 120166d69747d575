/*
 * Android Filter over a list of favourite clubs: performFiltering, run on a worker thread, builds
 * the matching sublist, and publishResults, on the UI thread, hands it to the adapter and redraws.
 * The list is kept by reference and rescanned on each run.
 */
package id.drariren.util;

import android.widget.Filter;

import id.drariren.adapter.ClubFavoriteAdapter;
import id.drariren.model.ClubFavoriteItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the clubs whose name contains the typed text, ignoring case, and hands them to the
 * adapter. An empty text keeps every club.
 */
public class ClubFilter extends Filter {

    private ClubFavoriteAdapter adapter;
    private List<ClubFavoriteItem> clubFavoriteItems;

    public ClubFilter(ClubFavoriteAdapter adapter, List<ClubFavoriteItem> clubFavoriteItems) {
        this.adapter = adapter;
        this.clubFavoriteItems = clubFavoriteItems;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        String text = constraint == null ? "" : constraint.toString().toLowerCase();
        List<ClubFavoriteItem> filtered = new ArrayList<>();
        for (ClubFavoriteItem item : clubFavoriteItems) {
            // String.valueOf turns a null name into "null", so such a club is kept by an empty
            // text or by typing "nul" rather than throwing.
            if (String.valueOf(item.getName()).toLowerCase().contains(text)) filtered.add(item);
        }
        FilterResults results = new FilterResults();
        results.values = filtered;
        results.count = filtered.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.setFilteredClubFavoriteItems((List<ClubFavoriteItem>) results.values);
        adapter.notifyDataSetChanged();
    }
}
