// Stand-in for the Adjust SDK's configuration.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
	public static final String ENVIRONMENT_SANDBOX = "sandbox";

	final String appToken;
	final String environment;
	LogLevel logLevel = LogLevel.INFO;

	public AdjustConfig(Context context, String appToken, String environment) {
		this.appToken = appToken;
		this.environment = environment;
	}

	public void setLogLevel(LogLevel logLevel) {
		this.logLevel = logLevel;
	}

	/**
	 * Empty here; the real SDK keeps the secret to sign its requests.
	 */
	public void setAppSecret(long secretId, long info1, long info2, long info3, long info4) {
	}
}
