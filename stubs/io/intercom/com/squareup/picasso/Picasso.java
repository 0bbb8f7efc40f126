// Stand-in for the Picasso copy inside the Intercom SDK (not served): hands each load on to Glide.
package io.intercom.com.squareup.picasso;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class Picasso {

    private final Context context;

    private Picasso(Context context) {
        this.context = context;
    }

    public static Picasso with(Context context) {
        return new Picasso(context);
    }

    public Request load(String path) {
        return new Request(path);
    }

    public class Request {
        private final String path;

        Request(String path) {
            this.path = path;
        }

        public void into(ImageView target) {
            Glide.with(context).load(path).into(target);
        }
    }
}
