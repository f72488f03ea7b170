// The Picasso image loader under the short name the app uses; hands on to the real Picasso.
package com.a.a;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class t {
    private final Picasso picasso;

    private t(Picasso picasso) {
        this.picasso = picasso;
    }

    public static t a(Context context) {
        return new t(Picasso.with(context));
    }

    public Request a(String url) {
        return new Request(picasso.load(url));
    }

    /** Picasso's RequestCreator. */
    public static class Request {
        private final RequestCreator creator;

        Request(RequestCreator creator) {
            this.creator = creator;
        }

        public Request a(int width, int height) { creator.resize(width, height); return this; }
        public Request a(int placeholder) { creator.placeholder(placeholder); return this; }
        public Request b(int error) { creator.error(error); return this; }

        public Request a(p policy, p... more) {
            MemoryPolicy[] rest = new MemoryPolicy[more.length];
            for (int i = 0; i < more.length; i++) rest[i] = MemoryPolicy.valueOf(more[i].name());
            creator.memoryPolicy(MemoryPolicy.valueOf(policy.name()), rest);
            return this;
        }

        public void a(ImageView target, e callback) {
            creator.into(target, callback);
        }
    }
}
