/*
 * A Glide target that ignores all lifecycle and load callbacks and drops any resource it receives.
 * It only stores the request, passing getRequest and setRequest through to a RequestHolder, so a
 * load can run without a view to display it.
 */
package com.mivorio.dev518376.app501100;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

public final class ClearingTarget<Z> implements Target<Z>
{
	/**
	 * Holds the request for this target; this class keeps no request field of its own.
	 */
	private RequestHolder delegate;
	
	public ClearingTarget(RequestHolder requestHolder)
	{
		this.delegate = requestHolder;
	}
	
	@Override
	public void onStop() {
		// Don't do anything!
	}
	
	@Override
	public void onStart() {
		// Don't do anything!
	}
	
	@Override
	public void onDestroy() {
		// Don't do anything!
	}

	@Override
	public void onLoadStarted(Drawable drawable) {
		// Don't do anything!
	}

	@Override
	public void getSize(SizeReadyCallback sizeCallback) {
		sizeCallback.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
		throw new IllegalArgumentException("May need to properly implement getSize() in ClearingTarget. (Didn't expect this to get called!)");
	}

	@Override
	public void onLoadCleared(Drawable drawable) {
		// Don't do anything!
	}

	@Override
	public Request getRequest() {
		// Both request accessors delegate, so whatever request Glide stores here is the one the
		// holder exposes.
		return delegate.getRequest();
	}

	@Override
	public void setRequest(Request request) {
		delegate.setRequest(request);
	}

	@Override
	public void onResourceReady(Z resource, GlideAnimation<? super Z> animation) {
		// Don't do anything!
	}

	@Override
	public void onLoadFailed(Exception e, Drawable errorDrawable) {
		// Don't do anything!
	}
}
