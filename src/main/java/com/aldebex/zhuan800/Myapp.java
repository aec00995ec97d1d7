/*
 * Extends the base application so that, after its own setup, the Bugtags SDK starts with the
 * listed tracking options and crash screenshots turned off.
 */
package com.aldebex.zhuan800;

import com.aldebex.MyApplication;

import com.bugtags.library.Bugtags;
import com.bugtags.library.BugtagsOptions;

public class Myapp extends MyApplication {

	@Override
	public void onCreate() {
		// The parent's setup runs first, before Bugtags starts.
		super.onCreate();
		BugtagsOptions options = new BugtagsOptions.Builder()
		.trackingLocation(false)//是否获取位置
		.trackingCrashLog(false)//是否收集crash
		.trackingConsoleLog(false)//是否收集console log
		.trackingUserSteps(false)//是否跟踪用户操作步骤
		.crashWithScreenshot(false)//crash时是否获取截屏
		.build(); 

		// 2: invocation event mode
		Bugtags.start("YOUR_BUGTAGS_APP_KEY", this, 2, options);
	}
}
