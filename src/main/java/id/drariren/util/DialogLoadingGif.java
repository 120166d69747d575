/*
 * Wraps a non-cancelable, title-less loading dialog built from the dialog_loading_gif layout, with
 * show and guarded dismiss calls.
 */
package id.drariren.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import id.drariren.R;

public class DialogLoadingGif {

    private Dialog dialog;

    public DialogLoadingGif(Context context){

        dialog = new Dialog(context, R.style.DialogLight);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading_gif);
        // The user cannot dismiss the dialog with back or an outside tap; the owner must call
        // dismissDialog.
        dialog.setCancelable(false);
    }

    public void showLoading(String title) {
        dialog.show();
    }

    public void dismissDialog() {
        // The isShowing guard makes repeated dismiss calls harmless.
        if (dialog.isShowing()) dialog.dismiss();
    }
}
