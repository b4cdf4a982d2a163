package com.mivorio.dev518376.app501100;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.f.a.c;
import com.bumptech.glide.f.b.g;
import com.bumptech.glide.f.b.i;
import com.bumptech.glide.f.b_2;

/**
 * Glide target that keeps only the request, through a RequestHolder; its lifecycle and resource
 * callbacks do nothing.
 */
public final class ClearingTarget<Z> implements i<Z>
{
	private RequestHolder delegate;
	
	public ClearingTarget(RequestHolder requestHolder)
	{
		this.delegate = requestHolder;
	}
	
	@Override
	public void c() {
		// Don't do anything!
	}
	
	@Override
	public void b() {
		// Don't do anything!
	}
	
	@Override
	public void e_() {
		// Don't do anything!
	}

	@Override
	public void a(Drawable drawable) {
		// Don't do anything!
	}

	@Override
	public void a(g sizeCallback) {
		// Reports the original size before throwing, so the waiting request is answered even
		// though this call is not supported.
		sizeCallback.a(Integer.MIN_VALUE, Integer.MIN_VALUE);
		throw new IllegalArgumentException("May need to properly implement getSize() in ClearingTarget. (Didn't expect this to get called!)");
	}

	@Override
	public void b(Drawable drawable) {
		// Don't do anything!
	}

	@Override
	public b_2 a() {
		return delegate.getRequest();
	}

	@Override
	public void a(b_2 request) {
		delegate.setRequest(request);
	}

	@Override
	public void a(Z resource, c<? super Z> animation) {
		// Don't do anything!
	}

	@Override
	public void a(Exception e, Drawable errorDrawable) {
		// Don't do anything!
	}
}
