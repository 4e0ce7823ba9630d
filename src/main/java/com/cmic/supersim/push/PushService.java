package com.cmic.supersim.push;

import cn.jpush.android.service.JCommonService;

/**
 * Push 后台服务
 */
public class PushService extends JCommonService {
}
