// Interim: holds the place of the network-measurement service (src/main/java/com/bralatro/mcc/api/MccService.kt)
// so that MainActivity, which starts it, builds while that part is still out of the build. It does nothing,
// and goes when the measurement service comes in (README).
package com.bralatro.mcc.api;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MccService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
