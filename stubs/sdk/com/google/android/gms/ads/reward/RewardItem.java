// Stand-in for Google Mobile Ads' RewardItem: only the parameter type of
// RewardedVideoAdListener.onRewarded (the app reads nothing from it).
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
