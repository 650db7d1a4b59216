// Stand-in for TrueTime's TrueTimeRx (truetime-android, served only by JitPack): one real SNTP query through
// commons-net. The system property "ntp.server" (a setting) overrides the host the app names.
package com.instacart.library.truetime;

import io.reactivex.Single;
import java.net.InetAddress;
import java.util.Date;
import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

public class TrueTimeRx {
    private static volatile Long offset;

    public static TrueTimeRx build() {
        return new TrueTimeRx();
    }

    public static boolean isInitialized() {
        return offset != null;
    }

    public static Date now() {
        if (offset == null) {
            throw new IllegalStateException("TrueTime was not initialized successfully yet");
        }
        return new Date(System.currentTimeMillis() + offset);
    }

    public Single<Date> initializeRx(String ntpHost) {
        return Single.fromCallable(() -> {
            NTPUDPClient client = new NTPUDPClient();
            client.setDefaultTimeout(10000);
            try {
                TimeInfo info = client.getTime(InetAddress.getByName(System.getProperty("ntp.server", ntpHost)));
                info.computeDetails();
                offset = info.getOffset() == null ? 0L : info.getOffset();
                return now();
            } finally {
                client.close();
            }
        });
    }
}
