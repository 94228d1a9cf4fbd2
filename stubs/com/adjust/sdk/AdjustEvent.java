// Stand-in for the Adjust SDK's event.
package com.adjust.sdk;

public class AdjustEvent {
	final String eventToken;

	public AdjustEvent(String eventToken) {
		this.eventToken = eventToken;
	}
}
