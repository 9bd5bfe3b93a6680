// Stand-in for Facebook Audience Network's Ad (SDK not served here): the ad handed to listeners.
package com.facebook.ads;

public interface Ad {
}
