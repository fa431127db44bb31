// Stand-in for the Facebook Audience Network AdError passed to onError.
package com.facebook.ads;

public class AdError {
}
