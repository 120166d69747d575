/*
 * Shows short toasts, cancelling the previous toast from the same instance first so that messages
 * replace one another instead of queueing.
 */
package id.drariren.util;

import android.content.Context;
import android.widget.Toast;

public class CustomToast {

    private Toast mToast = null;

    public void showToast(Context context, String message){
        try {
            // Cancelling first stops rapid calls from stacking several toasts back to back.
            if(mToast != null) mToast.cancel();

            mToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            mToast.show();


        } catch (NullPointerException e){
            e.printStackTrace();
        }
    }
}
