package com.fenriza.consumer.service;

import cn.jpush.android.service.JCommonService;

/**
 * 类PushService继承自JCommonService。
 */
public class PushService extends JCommonService {

}
