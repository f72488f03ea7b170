// The support library's ContextCompat under the short name the app uses; hands on to the real one.
package android.support.v4.content;

import android.content.Context;

public class a_2 {
    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }
}
