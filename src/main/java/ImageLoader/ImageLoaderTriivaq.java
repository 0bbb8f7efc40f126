package ImageLoader;

import android.content.Context;

/**
 * Created by the screens that show a logo. The logos themselves are loaded by the callers
 * through Glide.
 */
public class ImageLoaderTriivaq {
    Context context;

    public ImageLoaderTriivaq(Context context) {
        this.context = context;
    }
}
