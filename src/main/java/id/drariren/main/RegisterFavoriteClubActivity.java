package id.drariren.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import id.drariren.R;
import id.drariren.model.FavoriteClub;

import io.realm.RealmList;

/**
 * Registration step after the username: ProfileEditFavoriteClubActivity's screen, picking and
 * checks, but its save opens RegisterClubActivity (request 101) with the earlier extras and
 * favorite_club_1..3 instead of updating a profile; the inherited onActivityResult passes that
 * step's OK back.
 */
public class RegisterFavoriteClubActivity extends ProfileEditFavoriteClubActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.actionbar_textview)).setText(R.string.favorite_club);
    }

    @Override
    protected void postEditProfile(RealmList<FavoriteClub> favoriteClubs) {
        Intent intent = new Intent(this, RegisterClubActivity.class);
        intent.putExtras(getIntent());
        intent.putExtra("favorite_club_1", strIDClub1);
        intent.putExtra("favorite_club_2", strIDClub2);
        intent.putExtra("favorite_club_3", strIDClub3);
        startActivityForResult(intent, 101);
    }
}
