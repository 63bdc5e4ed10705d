package com.caldelia.tagitams.inventory;

import android.os.Handler;

import com.uk.tsl.rfid.asciiprotocol.AsciiCommander;

/**
 * Base of the reader models: holds the commander the model drives and the handler that receives
 * its notifications (msg.what MESSAGE_NOTIFICATION, msg.obj the text).
 */
public class ModelBase
{
	public static final int MESSAGE_NOTIFICATION = 1;

	private AsciiCommander mCommander;
	private Handler mHandler;

	public AsciiCommander getCommander()
	{
		return mCommander;
	}

	public void setCommander(AsciiCommander commander)
	{
		mCommander = commander;
	}

	public void setHandler(Handler handler)
	{
		mHandler = handler;
	}

	/**
	 * Posts the message to the handler; dropped while no handler is set.
	 */
	protected void sendMessageNotification(String message)
	{
		if(mHandler != null)
		{
			mHandler.obtainMessage(MESSAGE_NOTIFICATION, message).sendToTarget();
		}
	}
}
