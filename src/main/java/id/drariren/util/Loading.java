package id.drariren.util;

import android.content.Context;

/**
 * Same calls as DialogLoadingGif, but the dialog is built on the first showLoading, because
 * screens create this in field initialisers, before onCreate, when no dialog can be built yet.
 */
public class Loading {

    private Context context;
    private DialogLoadingGif dialogLoadingGif;

    public Loading(Context context) {
        this.context = context;
    }

    public void showLoading(String title) {
        if (dialogLoadingGif == null) dialogLoadingGif = new DialogLoadingGif(context);
        dialogLoadingGif.showLoading(title);
    }

    public void dismissDialog() {
        if (dialogLoadingGif != null) dialogLoadingGif.dismissDialog();
    }
}
