// Picasso's MemoryPolicy under the short name the app uses.
package com.a.a;

public enum p { NO_CACHE, NO_STORE }
