package com.calnenix.mobile.analytics;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * Holds the SDK configuration read from the application's string resources and the persisted key-value store.
 */
class WTConfig extends Observable {
	private final WTCoreKvpStore kvpStore;

	private final Context context;
	
	private URL rcsUrl;
	private URL collectionUrl;
	private URL[] collectionUrls = null;
	
	private int cachedDcApiVersion;

	/**
     * @param context The context used to access the resources and the config store
     */
	protected WTConfig(Context context) {
		this.context = context;
		this.kvpStore = new WTCoreKvpStore("WTConfig", context);
	}
	
	/**
	 * Has a side effect: when the stored version is missing or differs, the current version is
	 * saved, so only the first call after an upgrade returns true.
	 */
	private boolean hasPackageVersionChanged() {
		String currentPackageVersion = WTCorePackageUtils.getPackageVersion(context);
		if (kvpStore.hasValue("previous_package_version") && kvpStore.getValueOrNull("previous_package_version").equals(currentPackageVersion)) {
			return false;
		}
		
		kvpStore.putValue("previous_package_version", currentPackageVersion);
		return true;
	}
	
	/**
	 * Priority:
	 * 	1. DCSID
	 * 	2. AccountGuid
	 * 	-1. Empty String/null
	 */
	@Nullable
	private String getAccountId() {
		String accountId = (String)WTCoreConfigSetting.DCSID.getParsedValue();
		
		// An empty DCSID counts as missing, and the account GUID is used instead. The result may
		// still be null or empty.
		if (accountId == null || accountId.length() == 0) {
			accountId = (String)WTCoreConfigSetting.ACCOUNT_GUID.getParsedValue();
		}
		
		if (accountId == null || accountId.length() == 0) {
			WTCoreLog.error("You must have either a DCSID or Account GUID configured");
		}
		
		return accountId;
	}

	/**
	 * Read the settings and update the current config.
	 * Priority:
	 * 	1. a resource value prefixed with "upgrade:", if userUpgrade is true
	 * 	2. the value previously stored in the config store
	 * 	3. the value from the string resources
	 * 	4. nothing => the default value
	 * @param resources The resources for this application.
	 * @param kvpStore The KvpStore object used to get the previously stored configs
	 * @param userUpgrade True if we want to use the upgrade value from the resources instead of the stored config.
	 */
    protected void applySettings(Resources resources, WTCoreKvpStore kvpStore, boolean userUpgrade) {
		for(WTCoreConfigSetting setting : WTCoreConfigSetting.values())
		{
			String settingVal = getResourceValue(resources, setting);
			
			if (settingVal != null && settingVal.startsWith("upgrade:")) {
				// Removes the 8-character "upgrade:" prefix. For example, "upgrade:abc" becomes
				// "abc".
				settingVal = settingVal.substring(8);
				
				// If the upgrade value is rejected or this is not an upgrade, the stripped value
				// is still used as the resource fallback below.
				if (userUpgrade && setting.validate(settingVal)) {
					// This is a newer value, so we will use this instead of what's in the kvpStore.
					setting.setValue(settingVal);
					continue;
				}
			}
			
			String kvpSettingVal = kvpStore.getValueOrNull(setting.getKey());
			
			if (kvpSettingVal != null && setting.validate(kvpSettingVal)) {
				setting.setValue(kvpSettingVal);
			}
			else if (settingVal != null && setting.validate(settingVal)) {
				setting.setValue(settingVal);
			}
			else {
				if (setting.isRequired()) {
					WTCoreLog.error("No value found for required config: " + setting.getKey());
				}
				setting.setDefault();
			}
		}
		
		// Run after all settings have been applied, because both values are derived from
		// COLLECTION_URL_BASE, DCSID and DEBUG.
		cachedDcApiVersion = 0;
		collectionUrl = null;
		collectionUrls = null;
		rcsUrl = null;
		cachedDcApiVersion = getDcApiVersion();
		collectionUrl = getCollectionUrl();
		
		notifySettingChanged(null);
	}
	
	/**
	 * Get the relevant Collection URLs setup.
	 */
	@NonNull
	protected URL[] getCollectionUrls() {
		// Computed once and cached until applySettings clears it. If parsing throws partway
		// through, the array may contain null entries, or the field may stay null.
		if (collectionUrls == null) {
			try {
				String[] parsedUrls = (String[]) WTCoreConfigSetting.COLLECTION_URL_MULTI.getParsedValue();
				collectionUrls = new URL[parsedUrls.length];

				for (int i=0; i< parsedUrls.length; ++i) {
					collectionUrls[i] = new URL(parsedUrls[i] + "/events.svc" + (((Boolean)WTCoreConfigSetting.DEBUG.getParsedValue()) ? "?dcsverbose=true" : ""));
				}
			}
			catch (Exception e) {
				WTCoreLog.error("Error parsing collection URL", e);
			}
		}
		
		return collectionUrls;
	}
	
	/**
	 * Get the relevant Collection URL setup.
	 */
	@NonNull
	protected URL getCollectionUrl() {
		// Stays null if the version is unsupported or the URL cannot be parsed, despite the
		// NonNull annotation.
		if (collectionUrl == null) {
			try {
				int dcApiVersion = getDcApiVersion();
				switch(dcApiVersion) {
					case 1:
						collectionUrl = new URL(WTCoreConfigSetting.COLLECTION_URL_BASE.getParsedValue() + getAccountId() + "/events.svc" + (((Boolean)WTCoreConfigSetting.DEBUG.getParsedValue()) ? "?dcsverbose=true" : ""));
						break;
					case 2: 
						collectionUrl = new URL(WTCoreConfigSetting.COLLECTION_URL_BASE.getParsedValue() + getAccountId() + (((Boolean)WTCoreConfigSetting.DEBUG.getParsedValue()) ? "?dcsverbose=true" : ""));
						break;
					case 3:
						collectionUrl = new URL((String)WTCoreConfigSetting.COLLECTION_URL_BASE.getParsedValue());
						break;
					default:
						WTCoreLog.error("Unsupported DCAPI version: " + dcApiVersion);
				}
			}
			catch (Exception e) {
				WTCoreLog.error("Error parsing collection URL", e);
			}
		}
		
		return collectionUrl;
	}

	/**
	 * Return an int for the version of the Collection API we're using.
	 */
	protected int getDcApiVersion() {
		// Zero means not yet computed. If an exception is thrown, it stays 0 and the next call
		// tries again.
		if (cachedDcApiVersion == 0) {
			try {
				URL dcUrl = new URL((String)WTCoreConfigSetting.COLLECTION_URL_BASE.getParsedValue());
				boolean isDcOts3 = dcUrl.getProtocol().toLowerCase().startsWith("http")
						&& dcUrl.getPath().toLowerCase().startsWith("/ots/api/rest-")
						&& dcUrl.toString().endsWith("/");
	
				if (isDcOts3) {
					cachedDcApiVersion = 3;
				}
				else {
					// Looks for a path segment made of one leading character followed by a digit
					// string. Because the check uses indexOf on "0123456789", "v2" gives 2 and
					// "v23" gives 23, but "v32" is not found. The last matching segment wins.
					String[] pathArr = dcUrl.getPath().split("/");
					String targetVersion = "0123456789";
					
					for (String path: pathArr) {
						if (path.length() >= 2
								&& targetVersion.indexOf(path.substring(1)) != -1) {
							cachedDcApiVersion = Integer.valueOf(path.substring(1));
						}
					}
					
					if (cachedDcApiVersion == 0) {
						cachedDcApiVersion = 1;
					}
				}
			}
			catch (Exception e) {
				WTCoreLog.error("Error parsing URL collection version", e);
			}
		}
		
		return cachedDcApiVersion;
	}
	
	/**
     * Reload all of the configuration properties from the resources and the config store.
     */
	protected void reload() {
		applySettings(context.getResources(), kvpStore, hasPackageVersionChanged());
	}
	
	/**
	 * Return the setting's value based on the given key.
	 * If the given key is not in the map, return null.
	 * @param key The key to the value
	 */
	@Nullable
	protected Object getSettingValue(String key) {
		WTCoreConfigSetting setting = WTCoreConfigSetting.getEnum(key);
		
		if (setting == null)
		{
			return null;
		}
		
		return setting.getValue();
	}

	/**
	 * Update the config and optionally save it into the config store.
	 * @param key The key of the config that we want to update
	 * @param val The value of the config that we want to update
	 * @param storeValue try to save the value into the config store if this value is true; otherwise, don't save it.
	 * @return false if the value was rejected by the setting; otherwise true.
	 */
	protected boolean setSetting(String key, String val, boolean storeValue) {
		boolean valid = true;
		
		WTCoreConfigSetting setting = WTCoreConfigSetting.getEnum(key);
		
		if (setting != null) {
			if (setting.setValue(val))
			{
				if (key.equals(WTCoreConfigSetting.COLLECTION_URL_BASE.getKey())) {
					// Clearing the version also clears the URL, because the URL's format depends
					// on the version.
					cachedDcApiVersion = 0;
					collectionUrl = null;
				}
				else if (key.equals(WTCoreConfigSetting.DCSID.getKey())) {
					collectionUrl = null;
					rcsUrl = null;
				}
				else if (key.equals(WTCoreConfigSetting.ACCOUNT_GUID.getKey())) {
					collectionUrl = null;
					rcsUrl = null;
				}
				else if (key.equals(WTCoreConfigSetting.DEBUG.getKey())) {
					collectionUrl = null;
				}
				
				notifySettingChanged(setting);
			}
			else
			{
				valid = false;
			}
		}
		
		// A key with no matching setting still counts as valid and is stored. This is how
		// arbitrary keys reach getSetting.
		if (storeValue && valid) {
			kvpStore.putValue(key, val);
		}
		
		return valid;
	}
	
	/**
	 * Return the string resource named after the setting's key.
	 * @param resources The resources for this application.
	 * @param setting The setting wanted to parse.
	 * @return The String of its value, or null if there is no such resource.
	 */
	private String getResourceValue(Resources resources, WTCoreConfigSetting setting)
    {
    	String value = null;

		// A resource ID of 0 means no string resource has the setting's key as its name.
		int resourceID = resources.getIdentifier(context.getPackageName() + ":string/" + setting.getKey(), null, null);

		// Try to get the data in String format.
		if( resourceID != 0 )
		{
			value = resources.getString(resourceID);
		}
		
		return value;
    }
	
	/**
	 * Notify interested parties if one of the configs was changed.
     *
	 * @param setting the affected config setting.  null if all settings have been changed.
	 */
	private void notifySettingChanged(WTCoreConfigSetting setting) {
		// Observable delivers notifications only when the changed flag is set, so it must be set
		// first.
		setChanged();
		notifyObservers(setting);
		clearChanged();
	}
	
	/**
	 * Sets the cached DC API version, falling back to the given default when none can be determined.
	 */
	protected void setDcApiVersion(int defaultVersion) {
		int dcApiVersion = getDcApiVersion();
		// Falls back to the default only when detection failed and left the value at 0.
		cachedDcApiVersion = dcApiVersion != 0 ? dcApiVersion : defaultVersion;
	}
	
	/**
	 * Get the relevant RCS Url by adding/substituting the path and query parameters.
	 * @param path RCS URL Path
	 * @param queryParams RCS QUery Parameters
	 */
	protected URL getRcsUrl(String path, String queryParams) {
		if (rcsUrl == null) {
			try {
				rcsUrl = new URL(WTCoreConfigSetting.RCS_URL_BASE.getParsedValue() + getAccountId() + "/");			
			}
			catch (Exception e) {
				WTCoreLog.error("Error parsing collection URL", e);
				return null;
			}
		}
		
		try {
			// Resolved relative to the base, which ends in "/". A path starting with "/" would
			// replace the account segment.
			return new URL(rcsUrl, path + "?" + queryParams);
		} catch (MalformedURLException e) {
			WTCoreLog.error("Error building RCS URL", e);
			return null;
		}
	}
	
	/**
	 * Return the setting's parsed value based on the given key, or the stored value for an unknown key.
	 * If the given key is not found, return null.
	 * @param key The key to the value
	 */
	protected Object getSetting(String key) {
		WTCoreConfigSetting setting = WTCoreConfigSetting.getEnum(key);
		
		if (setting != null)
		{
			return setting.getParsedValue();
		}
		else
		{
			return kvpStore.hasValue(key) ? kvpStore.getValueOrNull(key) : null;
		}
	}
	
	/**
	 * Get all the settings.
	 */
	protected Map<String,Object> getAllSettings() {
		Map<String,Object> settings = new HashMap<>();
		
		for(WTCoreConfigSetting setting : WTCoreConfigSetting.values()) {
			settings.put(setting.getKey(), setting.getParsedValue());
		}
		
		return settings;
	}
}
