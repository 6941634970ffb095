/*
 * Callbacks an ad view uses to report a failed load or a closed ad.
 */
package vn.calridor.util.ads;

public interface AdEventInterface {
	public enum ErrorCode {
		NETWORK_ERROR, TIME_OUT, NO_ADS
	}

	public void onLoadAdError(ErrorCode error);

	public void onAdViewClose();
}
