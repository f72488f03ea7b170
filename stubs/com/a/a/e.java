// Picasso's Callback (onSuccess, onError) under the short name the app uses.
package com.a.a;

public interface e extends com.squareup.picasso.Callback {
}
