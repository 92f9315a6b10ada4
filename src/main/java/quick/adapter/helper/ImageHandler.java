package quick.adapter.helper;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads pictures into image views (by URL or by resource) through Glide. */
public class ImageHandler {

    public static ImageHandler imageHandle = new ImageHandler();

    public void display(ImageView view, String url) {
        Glide.with(view).load(url).into(view);
    }

    public void display(ImageView view, int resId) {
        Glide.with(view).load(resId).into(view);
    }
}
