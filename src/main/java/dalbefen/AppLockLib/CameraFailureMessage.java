/*
 * Posted to the UI thread when opening the camera throws. It replaces the waiting text with the
 * camera failure message.
 */
package dalbefen.AppLockLib;

import android.widget.TextView;

class CameraFailureMessage implements Runnable
{
	final CameraOpener opener;
	
	CameraFailureMessage(CameraOpener opener)
	{
		this.opener = opener;
	}
	
	@Override
	public void run() {
		TextView errorMessage = (TextView) opener.activity.findViewById(ViewIds.CameraData);
		errorMessage.setText(StringResourceIds.camera_failure);		
	}			
}
