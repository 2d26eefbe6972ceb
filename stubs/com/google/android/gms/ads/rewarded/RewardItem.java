// Stand-in for the Google Mobile Ads SDK: RewardItem, the reward of a watched test ad (the app reads nothing from it).
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
