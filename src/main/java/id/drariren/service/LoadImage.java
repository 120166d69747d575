package id.drariren.service;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import id.drariren.R;

/**
 * Image loading through Picasso. Callers pass String.valueOf(url), so an empty or "null" url
 * loads nothing.
 */
public class LoadImage {

    private Context context;

    public LoadImage(Context context) {
        this.context = context;
    }

    public void LoadImagePicasso(String url, ImageView imageView, final ProgressBar progressBar) {
        if (!hasImage(url)) {
            progressBar.setVisibility(View.GONE);
            return;
        }
        // The progress bar is hidden once the load ends, whether it worked or not.
        Picasso.with(context).load(url).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    public void LoadImagePicassoResize(String url, ImageView imageView, int width, int height) {
        if (!hasImage(url)) return;
        Picasso.with(context).load(url).resize(width, height).centerCrop().into(imageView);
    }

    public void LoadImageNoProgressPicasso(String url, ImageView imageView) {
        if (!hasImage(url)) return;
        Picasso.with(context).load(url).into(imageView);
    }

    /**
     * Shows the not-found drawable. It is given as the placeholder of an empty request, because
     * Picasso only decodes bitmaps and the drawable may be XML.
     */
    public void LoadImageRoundedDrawablePicasso(ImageView imageView) {
        Picasso.with(context).load((String) null).placeholder(R.drawable.img_not_found).into(imageView);
    }

    private boolean hasImage(String url) {
        return url != null && !url.isEmpty() && !url.equalsIgnoreCase("null");
    }
}
