/*
 * 替身（stand-in）：极光推送 SDK 的 JCommonService。
 * JPush Android SDK 不由任何可用的仓库提供，这里只保留 PushService 所需的部分：
 * 一个普通的 android.app.Service，不做推送的长连接工作。
 */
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
