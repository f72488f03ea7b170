// Stand-in for Facebook Audience Network: why a load failed.
package com.facebook.ads;

public class AdError {
}
