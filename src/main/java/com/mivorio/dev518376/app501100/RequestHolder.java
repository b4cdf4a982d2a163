package com.mivorio.dev518376.app501100;

import com.bumptech.glide.request.Request;

/**
 * Keeps the Glide request of a ClearingTarget, so that Glide can find and clear it later.
 */
public class RequestHolder {
	private Request request;

	public Request getRequest() {
		return request;
	}

	public void setRequest(Request request) {
		this.request = request;
	}
}
