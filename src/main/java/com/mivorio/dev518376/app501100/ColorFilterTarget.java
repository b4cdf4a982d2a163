/*
 * An ImageView target for Glide that tints every drawable it shows with a ColorMatrix filter.
 * onResourceReady may wrap a nearly square static image in a SquaringDrawable, applies the filter,
 * shows it, keeps it in drawable and starts it. onStart and onStop then start or stop that kept
 * drawable. setColorMatrix re-tints the kept drawable in place, and setDrawable tints placeholder
 * and error drawables too.
 */
package com.mivorio.dev518376.app501100;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SquaringDrawable;

public class ColorFilterTarget extends ImageViewTarget
{
	/**
	 * Null means drawables are shown untinted.
	 */
	private ColorMatrix colorMatrix;
	
	private GlideDrawable drawable;
	
	/**
	 * Applied to each drawable the target keeps; no shown code changes it from loop forever.
	 */
	private int loopCount = GlideDrawable.LOOP_FOREVER;
	
	public ColorFilterTarget(ImageView view, ColorMatrix colorMatrix) {
		super(view);
		this.colorMatrix = colorMatrix;
	}

	@Override
	public void onLoadStarted(Drawable drawable)
	{
		 super.onLoadStarted(drawable);
	}
	
	/**
	 * Sets the drawable on the target ImageView.
	 */
	private void showDrawable(GlideDrawable drawable) {
	    ((ImageView) view).setImageDrawable(drawable);
	}
	
	public final void setColorMatrix(ColorMatrix value) 
	{
		this.colorMatrix = value;
		
		// With no loaded drawable yet, only the matrix is stored; the next onResourceReady applies
		// it.
		if (this.drawable != null && this.colorMatrix != null)
		{
			ColorFilter colorFilter = new ColorMatrixColorFilter(this.colorMatrix);
        	// mutate() gives this drawable its own state, so the filter does not tint other
        	// drawables that share the same constant state.
        	drawable.mutate();
        	drawable.setColorFilter(colorFilter);
        	drawable.setLoopCount(this.loopCount);
        	showDrawable(drawable);
		}
	}
	
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
        // Nearly square drawable in a nearly square view: wrap it to the view's width
        if (!resource.isAnimated()) 
        {
            // Example: a 100x98 view gives about 1.02 and a 200x200 image gives 1.0; both are
            // within 0.05 of 1, so the image is wrapped to the view's width of 100.
            final float viewRatio = ((float) view.getWidth()) / view.getHeight();
            final float drawableRatio = ((float) resource.getIntrinsicWidth()) / resource.getIntrinsicHeight();
            if (Math.abs(viewRatio - 1f) <= 0.05f && Math.abs(drawableRatio - 1f) <= 0.05f) {
                resource = new SquaringDrawable(resource, view.getWidth());	
            }
        }
        
        if (resource != null && this.colorMatrix != null) 
        {
    	    ColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
        	resource.mutate();
        	resource.setColorFilter(colorFilter);
        }
        
        super.onResourceReady(resource, animation);
        
        // Kept so onStart, onStop and setColorMatrix can act on the drawable now on screen.
        drawable = resource;
        
        drawable.setLoopCount(loopCount);
        
        // Start playing in case the drawable is animated
    	drawable.start();
    }

	@Override
	public final void onStart() 
	{
		if (drawable != null)
        {
        	drawable.start();
        }
	}

	@Override
	public final void onStop() 
	{
		if (drawable != null)
        {
        	drawable.stop();
        }
	}
	
	@Override
	public final void setResource(Object value) 
	{
		// Glide's display step goes straight to the ImageView; any filter has already been set on
		// the drawable.
		showDrawable((GlideDrawable)value);
	}

	@Override
	public void onResourceReady(Object value, GlideAnimation animation) 
	{
		onResourceReady((GlideDrawable)value, animation);
	}
	
	@Override
	public void onLoadFailed(Exception e, Drawable errorDrawable)
	{
		super.onLoadFailed(e, errorDrawable);
	}
	
	@Override
	public final void onLoadCleared(Drawable placeholder) 
	{
		super.onLoadCleared(placeholder);
	}


	@Override
	public final void setDrawable(Drawable errorDrawable) {
		// Placeholder and error drawables get the same filter, so every state shows the same tint.
		if (errorDrawable != null && this.colorMatrix != null) 
    	{	
    	    ColorFilter colorFilter = new ColorMatrixColorFilter(this.colorMatrix);
    	    errorDrawable.mutate();
    	    errorDrawable.setColorFilter(colorFilter);
    	}
		
    	((ImageView) view).setImageDrawable(errorDrawable);
	}
}
