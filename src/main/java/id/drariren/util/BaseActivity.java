package id.drariren.util;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import id.drariren.db.DB;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base of every screen: the shared DB, one CustomToast per screen, and the Calligraphy font wrap.
 */
public class BaseActivity extends AppCompatActivity {

    private CustomToast customToast = new CustomToast();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public DB getDb() {
        return DB.with(this);
    }

    public CustomToast customToast() {
        return customToast;
    }
}
