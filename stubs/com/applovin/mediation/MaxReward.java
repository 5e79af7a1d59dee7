// Stand-in for the AppLovin MAX SDK: the reward a rewarded ad grants (nothing here reads it).
package com.applovin.mediation;

public class MaxReward {
}
