package com.aldebex.zhuan800.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

/**
 * 文件名：WXPayEntryActivity
 * 描述：框架微信支付回调界面实现，继承AbsWXPayCallbackActivity类。
 */
public class WXPayEntryActivity extends AbsWXPayCallbackActivity {
	
}
