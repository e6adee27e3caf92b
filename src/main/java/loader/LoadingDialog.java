/*
 * Builds one progress dialog per Activity from the loader layout and lets callers show and dismiss
 * it any number of times. Each call checks whether the dialog is already showing, so repeated
 * calls do nothing extra, and exceptions from the window are caught and printed.
 */
package loader;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import common.AppConfig;

import com.bramerel.repeat.gif.R;

/**
 * Wraps a Dialog that has no title and cannot be cancelled, sized from config.screenWidth against a 720
 * base.
 */
public class LoadingDialog {

	AppConfig config = AppConfig.getInstance();
	
	Dialog dialog ;
	
	Activity activity;
	
	
	public LoadingDialog(Activity activ){
		
      activity = activ;
		
		dialog = new Dialog( activity , R.style.Theme_Transparent );
		dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
		
		dialog.setContentView( R.layout.loader );
		
		dialog.setCancelable( false );
		
		FrameLayout frame = dialog.findViewById( R.id.frame );
		
		ProgressBar bar = dialog.findViewById( R.id.progressBar1 );
		
		// Integer math multiplies before dividing, so a 1080-pixel-wide screen gives a 405-pixel
		// frame and, below, a 120-pixel progress bar. If screenWidth is still 0, both views get
		// zero size.
		int width = config.screenWidth * 270/ 720;
		
		frame.setLayoutParams( new FrameLayout.LayoutParams( width , width , Gravity.CENTER));
		
		width = config.screenWidth * 80 / 720;
		
		bar.setLayoutParams( new FrameLayout.LayoutParams( width , width , Gravity.CENTER ) );
		
		
		
	}
	
	public void show(){
		try
		{
			if( dialog != null ){
				if( !dialog.isShowing() ){
					dialog.show();
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void dismiss(){
		if( dialog != null ){
			if( dialog.isShowing() ){
				try
				{
					dialog.dismiss();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				
				
			}
		}
		
	}
	
}
