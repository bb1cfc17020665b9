/*
 * Drives the game's Android overlay UI: it turns a numeric UI status into which views show,
 * including a full-screen touch layer, news banners and the text and number input fields with
 * their soft keyboard. It also forwards hardware key presses to the Cocos2dx renderer.
 * onInitialize must run before setUIState or hideAllUI, since it creates fullTouch and looks up
 * the shared input fields. Widget and keyboard changes are posted to mHandler rather than done
 * inline, so they run in posting order on the looper of the thread that built the view.
 */
package com.rentevo.zenonia5.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.rentevo.circle.news.GvNews;
import com.rentevo.nexus2.Natives;
import com.rentevo.nexus2.NexusGLActivity;
import com.rentevo.nexus2.live.RentevoLive;
import com.rentevo.nexus2.ui.NeoUIArea;
import com.rentevo.nexus2.ui.NeoUIControllerView;
import com.rentevo.nexus2.ui.NexusSound;
import com.rentevo.nexus2.ui.UIEditNumber;
import com.rentevo.nexus2.ui.UIEditText;
import com.rentevo.zenonia5.global.R;

import org.cocos2dx.lib.Cocos2dxRenderer;

public class SkeletonUIControllerView extends NeoUIControllerView {

	/**
	 * Status codes compared against the inherited uiStatus in setUIState and hideAllUI; the
	 * numbering has gaps (19 jumps to 26, then 104 and 105).
	 */
	static public final int UI_STATUS_LOGO       	=  0;
   	static public final int UI_STATUS_TITLE     	=  1;
    static public final int UI_STATUS_MAINMENU  	=  2;
    static public final int UI_STATUS_EDIT      	=  3;
    static public final int UI_STATUS_HELP      	=  4;
    static public final int UI_STATUS_ABOUT     	=  5;
    static public final int UI_STATUS_GAME_LOADING	=  6;
    static public final int UI_STATUS_EDITPLAYER	=  7;
    static public final int UI_STATUS_CERT_CP_VERIFY=  8;
    static public final int UI_STATUS_SPECIAL       =  9;
    static public final int UI_STATUS_RANKING       = 10;
    static public final int UI_STATUS_TROPHY        = 11;
    static public final int UI_STATUS_CERTIFICATION = 12;
    static public final int UI_STATUS_GAME_DPAD		= 13;
    static public final int UI_STATUS_FULLTOUCH		= 14;
    static public final int UI_STATUS_GAME_DPAD_MY	= 15;
    static public final int UI_STATUS_EDIT_MY_INPUT_VISIBLE		= 16;
    static public final int UI_STATUS_EDIT_TEAM_INPUT_VISIBLE	= 17;
    /*
     * Gemplay Input Event
     */
    static public final int UI_STATUS_EDIT_INPUT_INVISIBLE      = 18;
    static public final int UI_STATUS_NEWS      	= 19;
    /*
     * Edit Number Input Event
     */
    static public final int UI_STATUS_EDIT_NUMBER_INPUT_VISIBLE		= 26;

	/*
	 * Exit UI Event
	 */
	static public final int UI_STATUS_EXIT			= 104;

	/*
	 * Thank you UI Event
	 */
	static public final int UI_STATUS_THANKYOU		= 105;

	/**
	 * Static, so every instance shares them; they stay null until onInitialize finds them in the
	 * activity layout, and only the hide helpers check for null.
	 */
	public static UIEditText   textInput;
	public static UIEditNumber numberInput;
    
	private Context mContext;

	/**
	 * Created in onInitialize; every status handled in setUIState unhides it except
	 * UI_STATUS_EXIT.
	 */
	UIFullTouch fullTouch;
    boolean togle;

    private FrameLayout.LayoutParams pl;
    
    /**
     * A no-argument Handler binds to the looper of the thread constructing this view, and every
     * posted widget change below runs there.
     */
    Handler mHandler = new Handler();
    Handler mHandler2 = new Handler();
    
    private final String helpUrl  = "http://www.google.com";
    private final String aboutUrl = "http://www.naver.com";
    
    /**
     * Makes sure the delayed second banner in UI_STATUS_NEWS is scheduled only once, since nothing
     * resets it to false.
     */
    private boolean isOpenedNewBanner = false;
    
    public SkeletonUIControllerView(Context context) 
    {
		super(context);
		mContext = context;		
	}
	
	public SkeletonUIControllerView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		mContext = context;
    }
	
	public void onInitialize() 
	{
		fullTouch = new UIFullTouch(); 
		fullTouch.initialize();
		addSubView(fullTouch);
		
		textInput   = NexusGLActivity.myActivity.findViewById(R.id.text_edit);
		numberInput = NexusGLActivity.myActivity.findViewById(R.id.number_edit);
		
		// Exact, case-sensitive match against a fixed list of model strings; any other model
		// passes false to the native side.
		if ( android.os.Build.MODEL.equals("Nexus One") || 
				android.os.Build.MODEL.equals("PC36100")  || 
				android.os.Build.MODEL.equals("ADR6300")  ||
				android.os.Build.MODEL.equals("HTC Desire") ||
				android.os.Build.MODEL.equals("LG-SU370")) 
		{
			System.out.println("+--------------------------");
			System.out.println("| Start Block");
			System.out.println("+--------------------------");
			
			Natives.NativeIsNexusOne(true);
		}
		else 
		{
			Natives.NativeIsNexusOne(false);
		}
	}
	
	// Keeps re-posting itself on the handler while the activity exists
	public void startBlock()
	{
		mHandler.post(new Runnable() {
			
			// Each run sleeps 10 ms on the handler's thread, then posts a fresh runnable, and
			// stops only once NexusGLActivity.myActivity is null.
			public void run()
			{
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				if ( NexusGLActivity.myActivity != null )
				{
					startBlock();
				}
			}
		});
	}
	
	protected void onDraw(Canvas canvas )
	{
		// Draws only while the status is UI_STATUS_LOGO, and only the first subview.
		if ( uiStatus == UI_STATUS_LOGO && subViews != null )
		{
			// The element is cast to NeoUIArea without a type check, so index 0 must hold one.
			NeoUIArea _area = (NeoUIArea)subViews.getElement(0);
			if ( _area != null && _area.mIsHidden == false ) {
				_area.onDraw(canvas);
			}
		}
	}
	
	/**
	 * Hides each visible subview and resets its mStatus to 0. The text field and its keyboard are
	 * kept while the status is UI_STATUS_EDIT_MY_INPUT_VISIBLE, but the number field is always
	 * hidden.
	 */
	public void hideAllUI()
	{
		int _subViewSize = subViews.getElemetsSize();
		
		for ( int _i = 0; _i < _subViewSize ; _i++ )
        {
            NeoUIArea _area = (NeoUIArea)subViews.getElement(_i);
            if ( _area.mIsHidden == false )
            {
                _area.setIsHidden(true);
                _area.mStatus = 0;
            }
        }
		
		if ( uiStatus != SkeletonUIControllerView.UI_STATUS_EDIT_MY_INPUT_VISIBLE ) {
			setTextInputInvisible();
		}
		setNumberInputInvisible();
	}
	
	/**
	 * Acts on the current uiStatus. Each case unhides fullTouch right away and posts its banner,
	 * keyboard or live-button work to mHandler to run later.
	 */
	public void setUIState()
	{
		switch ( uiStatus )
        {
		case UI_STATUS_LOGO :
			fullTouch.setIsHidden(false);
			break;
		case UI_STATUS_TITLE :
		{
			System.out.println(">>>>>>> UI_STATUS_TITLE");
			fullTouch.setIsHidden(false);
			mHandler.post(new Runnable() {
				
				public void run()
				{
					GvNews.showNewsBanner(1634);
				}
			});
			break;
		}
		case UI_STATUS_HELP  :
		{
			fullTouch.setIsHidden(false);
			System.out.println(">>>>>>> UI_STATUS_HELP");
			mHandler.post(new Runnable() {
				
				public void run()
				{
				}
			});
			break;
		}
		case UI_STATUS_FULLTOUCH :
		{
			System.out.println(">>>>>>> UI_STATUS_FULLTOUCH");
			fullTouch.setIsHidden(false);
			mHandler.post(new Runnable() {
				
				public void run()
				{
					RentevoLive.shared().hideLiveButton();
					GvNews.hideNewsBanner(1635);
					GvNews.hideNewsBanner(1636);
				}
			});
			break;
		}
		// setTextInputVisible posts its runnable before the setEnabled one, and both share one
		// handler, so the field is shown and focused before it is enabled.
		case UI_STATUS_EDIT_MY_INPUT_VISIBLE:
			System.out.println(">>>>>>> UI_STATUS_EDIT_MY_INPUT_VISIBLE");
			setTextInputVisible();
			
			mHandler.post(new Runnable() {
				
				public void run()
				{
					textInput.setEnabled(true);
				
				}
			});
			fullTouch.setIsHidden(false);
			
			// Unlike the posted widget work, this native call runs at once on the caller's thread.
			Natives.HideLoadingDialog();
			break;
		case UI_STATUS_EDIT_NUMBER_INPUT_VISIBLE :
			System.out.println("[DEBUG BB UIController] Call UI_STATUS_EDIT_NUMBER_INPUT_VISIBLE :::: ");
		
			setNumberInputVisible();
			
			mHandler.post(new Runnable() {
				
				public void run()
				{
					numberInput.setEnabled(true);
				}
			});
			
			fullTouch.setIsHidden(false);
			Natives.HideLoadingDialog();
			
			break;
		// Finishes the activity straight away; fullTouch and the inputs are left as they are.
		case UI_STATUS_EXIT :
		{
			System.out.println("===== Native : exit =====");
			NexusGLActivity.myActivity.finish();
			break;
		}
		case UI_STATUS_NEWS :
		{
			fullTouch.setIsHidden(false);
			System.out.println(">>>>>>> UI_STATUS_NEWS");
			// On the first UI_STATUS_NEWS, banner 1636 shows, then banner 1635 about 100 ms later.
			// On later ones only 1636 is shown, because isOpenedNewBanner is already true.
			mHandler.post(new Runnable() {
				
				public void run()
				{
					GvNews.showNewsBanner(1636);
					if ( !isOpenedNewBanner ) {
						isOpenedNewBanner = true;
						mHandler.postDelayed(new Runnable() {
							public void run()
							{
								GvNews.showNewsBanner(1635);
							}
						}, 100 );
					}
				}
			});
			break;
		}
		default :
			fullTouch.setIsHidden(false);
		break;
        }
	}
	
	public void OnEvent(int event)
	{
		
	}

	/**
	 * Returns true whatever the superclass does, so this view consumes every touch sequence that
	 * reaches it.
	 */
	@Override
    public boolean onTouchEvent(MotionEvent event) 
	{
		super.onTouchEvent(event);
		return true;
	}

	/**
	 * Forwards the key to the renderer with event type 2 only when the renderer exists. Back is
	 * sent only on its first press (repeat count 0), while other keys are sent on every
	 * auto-repeat. The superclass result is returned either way.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
		System.out.println("ZenoniaUIController onKeyDown....keyCode = " + keyCode);
		if ( Cocos2dxRenderer.mRenderder != null )
		{
			if (keyCode == KeyEvent.KEYCODE_BACK) 
			{ 
				if ( event.getRepeatCount() == 0 ) 
				{
					System.out.println("ZenoniaUIController onKeyDown....1 = " + keyCode);
					Cocos2dxRenderer.setTouchEvent(2, getHalKeyCode(keyCode), 0, 0);
				}

			} 
			else
			{
				Cocos2dxRenderer.setTouchEvent(2, getHalKeyCode(keyCode), 0, 0);
			}
			
		}

		return super.onKeyDown(keyCode, event);
		
    }
	
	/**
	 * Unlike onKeyDown, every key-up, back included, is forwarded with event type 3 and no repeat
	 * filter.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if ( Cocos2dxRenderer.mRenderder != null )
		{
			Cocos2dxRenderer.setTouchEvent(3, getHalKeyCode(keyCode), 0, 0);
		}
		
		return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * Just delegates to the inherited changeUIStatus with the status given.
	 */
	public void OnUIStatusChange(int myStatus)
    {
    	System.out.println("ZenoniaUIController OnUIStatusChange");
        changeUIStatus(myStatus);
    }

	@Override
	public void OnSoundPlay(int sndID, int vol, boolean isLoop)
	{
	}

	@Override
	public void OnStopSound()
	{
		NexusSound.stopAllSound();
	}
	
    @Override
    public void OnVibrate(int time)
    {
    		NexusSound.Vibrator(time);
    }
    
    /**
     * Shows the field, gives it focus, and then asks the input method manager to open the soft
     * keyboard for it.
     */
    private void setTextInputVisible()
    {
    	mHandler.post(new Runnable() {
			
			public void run()
			{
		    	textInput.setVisibility(VISIBLE);
		    	textInput.requestFocus();

		    	InputMethodManager mgr = (InputMethodManager)NexusGLActivity.myActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		    	mgr.showSoftInput(textInput, 0);
			}
		});
		
    }
    
    /**
     * Besides hiding the field, this clears its text, so a later show starts empty. The keyboard
     * is closed through the field's window token.
     */
    private void setTextInputInvisible()
    {
    		mHandler.post(new Runnable() {
			
			public void run()
			{
				if (textInput != null) 
				{
			    	textInput.setVisibility(INVISIBLE);
			    	textInput.clearText();
			    	
			    	InputMethodManager mgr = (InputMethodManager)NexusGLActivity.myActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			    	mgr.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
				}
		    	
			}
		});
    }
    
    /**
     * Same sequence as setTextInputVisible, but for the number field.
     */
    private void setNumberInputVisible()
    {
    	mHandler.post(new Runnable() {
			
			public void run()
			{
				numberInput.setVisibility(VISIBLE);
				numberInput.requestFocus();
		
				InputMethodManager mgr = (InputMethodManager)NexusGLActivity.myActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.showSoftInput(numberInput, 0);
			}
		});
		
    }
    
    /**
     * Clears the number field and closes its keyboard. It does nothing if onInitialize has not yet
     * assigned numberInput.
     */
    private void setNumberInputInvisible()
    {
    		mHandler.post(new Runnable() {
			
			public void run()
			{
				if (numberInput != null) 
				{
					numberInput.setVisibility(INVISIBLE);
					numberInput.clearText();
			    	
			    	InputMethodManager mgr = (InputMethodManager)NexusGLActivity.myActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			    	mgr.hideSoftInputFromWindow(numberInput.getWindowToken(), 0);
				}
		    	
			}
		});
    } 
}
