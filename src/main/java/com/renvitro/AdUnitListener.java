package com.renvitro;

import com.ironsource.mobilcore.AdUnitEventListener;
import com.ironsource.mobilcore.MobileCore;

/**
 * Shows MobileCore ads as soon as the SDK reports them ready, but only while an activity exists.
 * Other ad units and events are ignored.
 */
final class AdUnitListener implements AdUnitEventListener {

	final gmstart owner;

	AdUnitListener (gmstart parentInstance)  {

		owner = parentInstance;
	}

	@Override
	public void onAdUnitEvent(MobileCore.AD_UNITS adUnitType, EVENT_TYPE eventType) {

		if (gmstart.instance != null)  {

			switch (adUnitType) {
				case INTERSTITIAL:
					// Any later ready event for an interstitial also shows it, using the APP_START
					// trigger.
					if (EVENT_TYPE.AD_UNIT_READY == eventType) {

						// Interstitial ad is ready to be shown, display it at app launch

						MobileCore.showInterstitial (gmstart.instance, MobileCore.AD_UNIT_SHOW_TRIGGER.APP_START, null);
					}
					break;
				case STICKEEZ:
					if (EVENT_TYPE.AD_UNIT_READY == eventType) {

						// Stickeez ad is ready to be shown, display it

						MobileCore.showStickee (gmstart.instance);
					}
					break;
				default:
					break;
			}
		}
	}
}
