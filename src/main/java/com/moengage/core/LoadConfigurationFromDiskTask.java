/*
 * Restores the persisted remote config and allowed events into CoreInstance, then marks
 * configuration as loaded.
 */
package com.moengage.core;

import android.content.Context;

import java.util.Set;

import org.json.JSONObject;

import com.moengage.core.dispatch.BaseTask;
import com.moengage.core.dispatch.TaskResult;
import com.moengage.core.model.RemoteConfig;

public class LoadConfigurationFromDiskTask extends BaseTask {

	LoadConfigurationFromDiskTask(Context context) {
		super(context);
	}

	private void loadRemoteConfigFromDisk() {
		try {
			String jsonString = CorePreferences.getInstance(context).getRemoteConfigJson();
			RemoteConfig defaultConfig = new RemoteConfig();
			// Falls back to defaults when nothing is stored or parsing yields null.
			RemoteConfig remoteConfig = defaultConfig;
			if (jsonString != null) {
				// Malformed JSON throws here and skips both the install and markConfigLoaded, so
				// CoreInstance keeps its current config and the loaded mark is not set.
				RemoteConfig fetchedConfig = RemoteConfig.fromJson(new JSONObject(jsonString));
				if (fetchedConfig != null) {
					remoteConfig = fetchedConfig;
				}
			}
			CoreInstance.getInstance().setRemoteConfig(remoteConfig);
			Set<String> allowedEvents = CorePreferences.getInstance(context).getPersistedAllowedEvents();
			// Without persisted events, whatever allowed events CoreInstance already holds are
			// left as they are.
			if (allowedEvents != null) {
				CoreInstance.getInstance().setAllowedEvents(allowedEvents);
			}
			CorePreferences.getInstance(context).markConfigLoaded();
		} catch (Exception e) {
			Logger.error("LoadConfigurationFromDiskTask loadRemoteConfigFromDisk() : Exception ", e);
		}
	}

	@Override
	public TaskResult execute() {
		loadRemoteConfigFromDisk();
		return null;
	}

	@Override
	public boolean isReady() {
		return true;
	}

	@Override
	public String getTag() {
		return "LOAD_CONFIGURATION_FROM_DISK";
	}
}
