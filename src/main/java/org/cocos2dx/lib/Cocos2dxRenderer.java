/*
 * Renders frames for an Android GLSurfaceView by calling into a native engine and forwards input
 * to it. setScreenWidthAndHeight must run before onSurfaceCreated, because nativeInit reads the
 * stored screenWidth and screenHeight; if it hasn't run, both are zero. onSurfaceChanged publishes
 * the real surface size into NexusGLActivity's static fields and resizes its UI controller. Each
 * onDrawFrame sends at most one queued UI event to native code, renders, checks UI status and then
 * sleeps to cap the frame rate at animationInterval. The touch, key and text handlers pass their
 * arguments straight to static native methods.
 */
package org.cocos2dx.lib;

import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;

import com.rentevo.nexus2.Natives;
import com.rentevo.nexus2.NexusGLActivity;
import com.rentevo.nexus2.ui.EventQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Cocos2dxRenderer implements GLSurfaceView.Renderer {
	// ===========================================================
	// Constants
	// ===========================================================

    private final static long NANOSECONDSPERSECOND = 1000000000L;
    /**
     * Turns the leftover nanoseconds into milliseconds for Thread.sleep; integer division drops
     * the remainder, so 6,666,666 ns becomes a 6 ms sleep.
     */
    private final static long NANOSECONDSPERMILLISECOND = 1000000L;
    // about 1/60 s in nanoseconds
    private static long animationInterval = 16666666L;

	// ===========================================================
	// Fields
	// ===========================================================

    private long last;
    
    /**
     * These hold the size chosen by setScreenWidthAndHeight and are read only by onSurfaceCreated.
     */
    private int screenWidth;
    private int screenHeight;
    
    public DisplayMetrics metrics;
    
    /**
     * Static handle to the renderer; it stays null until the first onSurfaceCreated.
     */
    public static Cocos2dxRenderer mRenderder;

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

    public Cocos2dxRenderer() {
    }

	@Override
	public void onSurfaceCreated(final GL10 pGL10, final EGLConfig pEGLConfig) {
		Cocos2dxRenderer.nativeInit(this.screenWidth, this.screenHeight);
		// Starts the frame clock so the first onDrawFrame measures its interval from surface
		// creation.
		this.last = System.nanoTime();
		mRenderder = this;
	}
	
    /**
     * Stores a corrected size and returns nothing. A landscape game on a portrait-reported surface
     * gets its axes swapped, and any system bar height is moved onto the width.
     */
    public void setScreenWidthAndHeight(final int pSurfaceWidth, final int pSurfaceHeight) {
        int newWidth  = pSurfaceWidth;
        int newHeight = pSurfaceHeight;
        
		metrics = new DisplayMetrics();
		NexusGLActivity.myActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		int orientation = NexusGLActivity.myActivity.getWindowManager().getDefaultDisplay().getOrientation();
		System.out.println("Cocos2dxRenderer orientation = " + orientation);
		
		System.out.println("Cocos2dxRenderer metrics.widthPixels = " + metrics.widthPixels);
		System.out.println("Cocos2dxRenderer metrics.heightPixels = " + metrics.heightPixels);
		
		System.out.println("Cocos2dxRenderer newWidth = " + newWidth);
		System.out.println("Cocos2dxRenderer newHeight = " + newHeight);
		
		System.out.println("Cocos2dxRenderer screenWidth = " + screenWidth);
		System.out.println("Cocos2dxRenderer screenHeight = " + screenHeight);
		
		// menuHeight is the gap between the display metrics and the given size, taken on the width
		// axis if the widths differ, otherwise on the height axis.
		int menuHeight = 0;
		if(newWidth != metrics.widthPixels) {
			menuHeight = Math.abs(metrics.widthPixels - newWidth);
		} else {
			if(newHeight != metrics.heightPixels) {
				menuHeight = Math.abs(metrics.heightPixels - newHeight);
			}
		}
		
		// Example: surface 720x1184, metrics 720x1280, landscape game. The widths match, so
		// menuHeight is 1280-1184=96; the swap gives width 1184+96=1280 and height 720-96=624.
		if ( (NexusGLActivity.gameScreenWidth > NexusGLActivity.gameScreenHeight) && (newWidth < newHeight) ) {
			int temp  = newWidth;
			newWidth  = newHeight + menuHeight;
			newHeight = temp - menuHeight;
		} 

		System.out.println("result newWidth=" + newWidth + " newHeight=" + newHeight + " menuHeight=" + menuHeight); 
        
        this.screenWidth  = newWidth;
        this.screenHeight = newHeight;
    }

	@Override
	public void onSurfaceChanged(final GL10 pGL10, final int pWidth, final int pHeight) {
		// The actual surface size goes to the static display fields, while native device info gets
		// the game's logical screen size, not pWidth and pHeight.
		NexusGLActivity.displayWidth 	= pWidth;
		NexusGLActivity.displayHeight 	= pHeight;
		if(NexusGLActivity.uiViewControll != null) {
			// Existing UI areas are cleared before setSize so none keep positions from the old
			// size.
			NexusGLActivity.uiViewControll.removeAllUIArea();
    		NexusGLActivity.uiViewControll.setSize(pWidth, pHeight);
    	}
    	Natives.NativeInitDeviceInfo(NexusGLActivity.gameScreenWidth, NexusGLActivity.gameScreenHeight);
	}

	@Override
	public void onDrawFrame(final GL10 pGL10) {
		// Only one event is dequeued per frame, so a burst of queued events is delivered over
		// several frames.
		this.sendHandleCletEvent();
        Cocos2dxRenderer.nativeRender();
        Natives.getStateHeapMemory();
        
        if(NexusGLActivity.uiViewControll != null)
        	NexusGLActivity.uiViewControll.checkUIStatus();
        
        // last was set after the previous frame's sleep, so interval covers the time since then,
        // including this frame's render.
        final long now = System.nanoTime();
        final long interval = now - this.last;

        // sleep for the rest of the frame interval to cap the frame rate
        if (interval < Cocos2dxRenderer.animationInterval) {
            // Example: with the default 16,666,666 ns and a 10,000,000 ns interval, the thread
            // sleeps 6 ms; a frame that runs over the interval does not sleep.
            try {
                // An exception here only ends the sleep early; the frame is still finished.
                Thread.sleep((Cocos2dxRenderer.animationInterval - interval)
                        / Cocos2dxRenderer.NANOSECONDSPERMILLISECOND);
            } catch (final Exception e) {
            }
        }

        // Read again after sleeping so the next interval does not count the sleep.
        this.last = System.nanoTime();
	}
	
	/**
	 * Queues a touch with empty string fields; sendHandleCletEvent delivers it on a later frame.
	 * uiViewControll must already be set.
	 */
	public static void setTouchEvent(int type, int pointerID, int x, int y) {
		NexusGLActivity.uiViewControll.eventQueue.Enqueue(type, "", "", "", "", pointerID, x, y);
	}
	
	private void sendHandleCletEvent() {
		if(NexusGLActivity.uiViewControll != null && !NexusGLActivity.uiViewControll.eventQueue.IsEmpty()) {
			EventQueue.EventItem currentEvent = NexusGLActivity.uiViewControll.eventQueue.Dequeue();
			
			// events 3001..3200 carry string parameters
			if(currentEvent.GetEvent() >= 3001 && currentEvent.GetEvent() <= 3200) {
				System.out.println("sendHandleCletEvent = " + currentEvent.GetEvent());
				System.out.println("sendHandleCletEvent = " + currentEvent.GetStrParam1());
				System.out.println("sendHandleCletEvent = " + currentEvent.GetStrParam2());
				System.out.println("sendHandleCletEvent = " + currentEvent.GetStrParam3());
				System.out.println("sendHandleCletEvent = " + currentEvent.GetStrParam4());
				System.out.println("sendHandleCletEvent = " + currentEvent.GetParam1());
				System.out.println("sendHandleCletEvent = " + currentEvent.GetParam2());
				System.out.println("sendHandleCletEvent = " + currentEvent.GetPointerID());
				
				Natives.handleCletEventEx(currentEvent.GetEvent(), currentEvent.GetStrParam1(), currentEvent.GetStrParam2(), currentEvent.GetStrParam3(), currentEvent.GetStrParam4(), currentEvent.GetParam1(), currentEvent.GetParam2(), currentEvent.GetPointerID());
				System.out.println("sendHandleCletEvent currentEvnet end");
			}
			else {
				Natives.handleCletEvent(currentEvent.GetEvent(), currentEvent.GetParam1(), currentEvent.GetParam2(), currentEvent.GetPointerID());
			}
		} 
		
	}
	
	/**
	 * Single-pointer begin and end events pass one ID and point, while move and cancel below pass
	 * parallel arrays.
	 */
	public void handleActionDown(final int pID, final float pX, final float pY) {
		Cocos2dxRenderer.nativeTouchesBegin(pID, pX, pY);		
	}
	
	public void handleActionUp(final int pID, final float pX, final float pY) {
		Cocos2dxRenderer.nativeTouchesEnd(pID , pX, pY);		
	}
	
	public void handleActionCancel(final int[] pIDs, final float[] pXs, final float[] pYs) {
		Cocos2dxRenderer.nativeTouchesCancel(pIDs, pXs, pYs);
	}
	
	public void handleActionMove(final int[] pIDs, final float[] pXs, final float[] pYs) {
		Cocos2dxRenderer.nativeTouchesMove(pIDs, pXs, pYs);
	}

    public void handleKeyDown(final int keyCode) {
        Cocos2dxRenderer.nativeKeyDown(keyCode);
    }
	
    public void handleOnPause() {
        Cocos2dxRenderer.nativeOnPause();
    }
    
    public void handleOnResume() {
        Cocos2dxRenderer.nativeOnResume();
    }
	
    /**
     * Seconds are converted to nanoseconds, so 1/30.0 gives 33,333,333. The field is static, so
     * the change applies to every renderer on its next frame.
     */
    public static void setAnimationInterval(final double pAnimationInterval) {
        animationInterval = (long)(pAnimationInterval * Cocos2dxRenderer.NANOSECONDSPERSECOND);
    }

    public void handleInsertText(final String pInsertText) {
        Cocos2dxRenderer.nativeInsertText(pInsertText);
    }

    public void handleDeleteBackward() {
        Cocos2dxRenderer.nativeDeleteBackward();
    }
    
    public String getContentText() {
        return Cocos2dxRenderer.nativeGetContentText();
    }
	
	// ===========================================================
	// Native Functions
	// ===========================================================
    
    private static native boolean nativeKeyDown(int keyCode);
    /**
     * These are implemented in the native library; they need it loaded before the first call.
     */
    private static native void nativeInit(final int pWidth, final int pHeight);
    private static native void nativeOnPause();
    private static native void nativeOnResume();
    private static native void nativeRender();
    private static native void nativeTouchesBegin(final int pID, final float pX, final float pY);
    private static native void nativeTouchesEnd(final int pID, final float pX, final float pY);
    private static native void nativeTouchesMove(final int[] pIDs, final float[] pXs, final float[] pYs);
    private static native void nativeTouchesCancel(final int[] pIDs, final float[] pXs, final float[] pYs);
    private static native void nativeInsertText(final String pText);
    private static native void nativeDeleteBackward();
    private static native String nativeGetContentText();
}
