// Stand-in for the JPush SDK (cn.jpush.android.service): the service an app extends for the push
// connection; with no push service here it binds to nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
