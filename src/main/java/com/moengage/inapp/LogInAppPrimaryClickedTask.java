/*
 * Background task that, when run, records a primary click on an in-app campaign through the event
 * tracker and then refreshes the in-app cache, using click details passed in at construction.
 */
package com.moengage.inapp;

import android.content.Context;
import com.moengage.core.Logger;
import com.moengage.core.dispatch.BaseTask;
import com.moengage.core.dispatch.TaskResult;

class LogInAppPrimaryClickedTask extends BaseTask {

	InAppClickInfo clickInfo;

	public LogInAppPrimaryClickedTask(Context context, InAppClickInfo clickInfo) {
		super(context);
		this.clickInfo = clickInfo;
	}

	@Override
	public boolean isReady() {
		return false;
	}

	@Override
	public TaskResult execute() {
		Logger.verbose("LogInAppPrimaryClickedTask : executing task");
		// Only the campaign id is forwarded, so clickInfo and its campaignInfo must be non-null
		// here or execution throws.
		InAppEventTracker.getInstance(context)
				.trackPrimaryClick(clickInfo.campaignInfo.campaignId);
		InAppManager.getInstance().updateInAppCache(context, false);
		Logger.verbose("LogInAppPrimaryClickedTask : completed task");
		return null;
	}
	
	@Override
	public String getTag() {
		return "IN_APP_CLICKED";
	}
}
