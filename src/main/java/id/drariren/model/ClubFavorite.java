package id.drariren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The clubs response: every club a user can pick as a favourite.
 */
public class ClubFavorite
{

    @SerializedName("clubs")
    @Expose
    private List<ClubFavoriteItem> clubs = null;

    public List<ClubFavoriteItem> getClubs() {
        return clubs;
    }

    public void setClubs(List<ClubFavoriteItem> clubs) {
        this.clubs = clubs;
    }

}
