/*
 * Backs a spinner-style list of ClubFavoriteItem names. It shows only filteredClubFavoriteItems,
 * not the full list given to the constructor. getCount and getView both read the filtered list,
 * which starts empty. getFilter hands a new ClubFilter this adapter and the full list, and the
 * filtered list is replaced through setFilteredClubFavoriteItems.
 */
package id.drariren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import id.drariren.R;
import id.drariren.model.ClubFavoriteItem;
import id.drariren.util.ClubFilter;

import java.util.ArrayList;
import java.util.List;

public class ClubFavoriteAdapter extends ArrayAdapter<ClubFavoriteItem> {
    private final List<ClubFavoriteItem> clubFavoriteItemList;
    /**
     * Starts empty, so getCount returns 0 and no rows show until a filtered list is set.
     */
    public List<ClubFavoriteItem> filteredClubFavoriteItems = new ArrayList<>();

    public ClubFavoriteAdapter(Context context, List<ClubFavoriteItem> clubFavoriteItemList) {
        super(context, 0, clubFavoriteItemList);

        this.clubFavoriteItemList = clubFavoriteItemList;
    }

    @Override
    public int getCount() {
        return filteredClubFavoriteItems.size();
    }

    @Override
    public Filter getFilter() {
        // Each call builds a fresh ClubFilter over the unfiltered list.
        return new ClubFilter(this, clubFavoriteItemList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ClubFavoriteItem item = filteredClubFavoriteItems.get(position);

        // A new row view is inflated on every call; convertView is not reused.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_spinner_profile, parent, false);

        TextView tvName = (TextView) view.findViewById(android.R.id.text1);
        tvName.setText(item.getName());

        return view;
    }

    public List<ClubFavoriteItem> getFilteredClubFavoriteItems() {
        return filteredClubFavoriteItems;
    }

    public void setFilteredClubFavoriteItems(List<ClubFavoriteItem> filteredClubFavoriteItems) {
        this.filteredClubFavoriteItems = filteredClubFavoriteItems;
    }
}
