// Stand-in for fingerprintidentify's FingerprintIdentify: hands on to Android's FingerprintManager.
// Hardware and enrolment come from it (Robolectric's ShadowFingerprintManager lets a test set both);
// startIdentify authenticates through it, allowing maxTimes mismatches, until cancelIdentify.
package com.wei.android.lib.fingerprintidentify;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

public class FingerprintIdentify {

    private final Context context;
    private FingerprintManager manager;
    private boolean supportAndroidL;
    private BaseFingerprint.ExceptionListener exceptionListener;
    private BaseFingerprint.IdentifyListener identifyListener;
    private int maxTimes;
    private int failedTimes;
    private boolean identifying;
    private CancellationSignal cancellationSignal;

    public FingerprintIdentify(Context context) {
        this.context = context;
    }

    public void setSupportAndroidL(boolean supportAndroidL) {
        // The flag is only stored and read back. Identification here always goes through Android's
        // FingerprintManager and never through the vendor fingerprint SDKs the library can also
        // use.
        this.supportAndroidL = supportAndroidL;
    }

    public void setExceptionListener(BaseFingerprint.ExceptionListener exceptionListener) {
        this.exceptionListener = exceptionListener;
    }

    public void init() {
        try {
            manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        } catch (Throwable e) {
            onException(e);
        }
    }

    public boolean isHardwareEnable() {
        try {
            return manager != null && manager.isHardwareDetected();
        } catch (Throwable e) {
            onException(e);
            return false;
        }
    }

    public boolean isRegisteredFingerprint() {
        try {
            return isHardwareEnable() && manager.hasEnrolledFingerprints();
        } catch (Throwable e) {
            onException(e);
            return false;
        }
    }

    public void startIdentify(int maxTimes, BaseFingerprint.IdentifyListener listener) {
        this.maxTimes = maxTimes;
        this.identifyListener = listener;
        this.failedTimes = 0;
        authenticate();
    }

    public void cancelIdentify() {
        identifying = false;
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    public void resumeIdentify() {
        if (!identifying && identifyListener != null && failedTimes < maxTimes) {
            authenticate();
        }
    }

    private void authenticate() {
        if (!isRegisteredFingerprint()) {
            identifying = false;
            identifyListener.onFailed(false);
            return;
        }
        identifying = true;
        final CancellationSignal signal = new CancellationSignal();
        cancellationSignal = signal;
        try {
            manager.authenticate(null, signal, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    identifying = false;
                    identifyListener.onSucceed();
                }

                @Override
                public void onAuthenticationFailed() {
                    failedTimes++;
                    if (failedTimes < maxTimes) {
                        identifyListener.onNotMatch(maxTimes - failedTimes);
                    } else {
                        cancelIdentify();
                        identifyListener.onFailed(false);
                    }
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    if (signal.isCanceled()) {
                        return;
                    }
                    identifying = false;
                    boolean locked = errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                            || errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT;
                    if (locked && failedTimes == 0) {
                        identifyListener.onStartFailedByDeviceLocked();
                    } else {
                        identifyListener.onFailed(locked);
                    }
                }
            }, null);
        } catch (Throwable e) {
            identifying = false;
            onException(e);
            identifyListener.onFailed(false);
        }
    }

    private void onException(Throwable e) {
        if (exceptionListener != null) {
            exceptionListener.onCatchException(e);
        }
    }

    public boolean isSupportAndroidL() {
        return supportAndroidL;
    }

    public boolean isIdentifying() {
        return identifying;
    }

    public int getMaxTimes() {
        return maxTimes;
    }

    public BaseFingerprint.IdentifyListener getIdentifyListener() {
        return identifyListener;
    }
}
