/*
 * Subclasses the JPush common service and adds no behaviour of its own.
 */
package com.online.hallpay.jpushutil;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
