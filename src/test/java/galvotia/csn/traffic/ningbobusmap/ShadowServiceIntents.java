package galvotia.csn.traffic.ningbobusmap;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The host's part: Robolectric refuses every implicit service Intent, while Android refuses them
 * only from target SDK 21 on; the app targets 19 and starts its services by action.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowServiceIntents extends ShadowContextImpl {

	@Override
	protected void validateServiceIntent(Intent service) {
		// From target 21 up, the normal check runs, so raising the target makes implicit service
		// starts fail here too.
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= 21) {
			super.validateServiceIntent(service);
		}
	}
}
