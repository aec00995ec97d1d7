package com.aldebex.zhuan800;

import io.dcloud.share.sina.AbsSinaCallbackActivity;

/**
 * 文件名：SinaCallbackActivity
 * 描述：框架新浪微博回调界面实现，继承AbsSinaCallbackActivity类。
 */
public class SinaCallbackActivity extends AbsSinaCallbackActivity {
	
}
