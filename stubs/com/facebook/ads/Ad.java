// Stand-in for the Facebook Audience Network Ad type passed to the listener callbacks.
package com.facebook.ads;

public interface Ad {
}
