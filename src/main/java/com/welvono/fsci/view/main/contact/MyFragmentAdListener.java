package com.welvono.fsci.view.main.contact;

/**
 * Callbacks a fragment uses to ask its host to show an interstitial ad.
 */
public interface MyFragmentAdListener {
	/**
	 * This method show an interstitial ad when the time counter is reached
	 */
	public void showPeriodicIntersticialAd();
	
	/**
	 * This method show an interstitial ad whathever is the remaining time before the next counted one
	 */
	public void showForcedIntersticialAd();
}
