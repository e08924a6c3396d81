/*
 * Reacts to pager events in ImagelibDetailActivity2. Each selection first resets the display and
 * flushes the shared SoftCache. It then either shows and loads the picture at that index, or sends
 * a toast and message 43 and moves the pager back into range. The scroll callbacks only request
 * garbage collection.
 */
package com.norlanix.mi.imglib;

import android.support.v4.view.ViewPager;

import com.norlanix.mi.R;
import com.norlanix.util.MessageSender;
import com.norlanix.util.SoftCache;
import com.norlanix.util.SoftCacheEntry;

/**
 * Moves ImagelibDetailActivity2's pager according to the index passed to onPageSelected(int). Index 0 and
 * indexes above details.size() act as boundary pages.
 */
final class ImagelibDetailPageListener implements ViewPager.OnPageChangeListener {
    
	final ImagelibDetailActivity2 activity;
	
	ImagelibDetailPageListener(ImagelibDetailActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageScrolled(int position, float offset, int offsetPixels) {
		System.gc();
	}

	@Override
	public final void onPageSelected(int index) {
		activity.resetDisplay();

		// The shared SoftCache is created on first use, so a selection works even if nothing has
		// touched the cache yet.
		if (SoftCache.instance == null) {
			SoftCache.instance = new SoftCache();
		}
		SoftCache softCache = SoftCache.instance;
        // Polls the cache's queue until it yields null, removing each polled entry's key from
        // entries. Once the queue is empty, every remaining entry is cleared before the page is
        // handled.
        do
        {
            SoftCacheEntry softCacheentry = (SoftCacheEntry)softCache.queue.poll();
            if(softCacheentry != null)
            {
                softCache.entries.remove(SoftCacheEntry.getKey(softCacheentry));                 
            } else
            {
            	softCache.entries.clear();
            	System.gc();
            	System.runFinalization();            	
            	// Index 0 bounces to 1. An index above details.size() bounces back one: with 5
            	// images, index 6 goes to 5.
            	if(index==0){
            		// The first-picture toast and message 43 are sent only once pageChanged is set
            		// by the normal branch below. Until then, index 0 moves to 1 without any
            		// message.
            		if(activity.pageChanged){		   
            			MessageSender.send(activity.handler,20,activity.getString(R.string.text_firstpicture));
               		    MessageSender.send(activity.handler,43);
            		}
    		 		activity.viewPager.setCurrentItem(1);
            	}else if(index > activity.details.size()){
            		MessageSender.send(activity.handler,20,activity.getString(R.string.text_lastpicture));
            		MessageSender.send(activity.handler,43);	               	    
            		activity.viewPager.setCurrentItem(index-1);
            	} else{
    	            // currentIndex is set before it is passed to loadPicture. pageChanged also
    	            // turns on the first-picture toast from this point on.
    	            activity.pageChanged = true;      
    	            activity.currentIndex = index; 
    	            activity.showPage(index);
    	            //加载数据
    	            activity.loadPicture(activity.currentIndex);    		
            	}
                // The return is the only exit from the endless do-while, and it is reached after
                // the pass that finds the queue empty.
                return;
            }
        } while(true);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		System.gc();
	}

}
