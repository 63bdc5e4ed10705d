package com.caldelia.tagitams.inventory;

import com.caldelia.tagitams.utils.TagitEncrypt;
import com.uk.tsl.rfid.asciiprotocol.commands.BarcodeCommand;
import com.uk.tsl.rfid.asciiprotocol.commands.FactoryDefaultsCommand;
import com.uk.tsl.rfid.asciiprotocol.commands.InventoryCommand;
import com.uk.tsl.rfid.asciiprotocol.enumerations.QueryTarget;
import com.uk.tsl.rfid.asciiprotocol.enumerations.TriState;
import com.uk.tsl.rfid.asciiprotocol.responders.IBarcodeReceivedDelegate;
import com.uk.tsl.rfid.asciiprotocol.responders.ICommandResponseLifecycleDelegate;
import com.uk.tsl.rfid.asciiprotocol.responders.ITransponderReceivedDelegate;
import com.uk.tsl.rfid.asciiprotocol.responders.TransponderData;

/**
 * Uses two inventory commands. mInventoryCommand is sent to configure or scan. mInventoryResponder
 * only listens for tag replies once setEnabled(true) adds it to the commander.
 */
public class InventoryModel extends ModelBase
{
	TagitEncrypt tagitEncrypt = new TagitEncrypt();
	private String decodeEPC= new String();
	private String menu_name;

	public InventoryModel()
	{

		// Command used for configuration and scanning
		mInventoryCommand = new InventoryCommand();
		// These flags reach the reader only when mInventoryCommand is sent by updateConfiguration
		// or scan.
		mInventoryCommand.setIncludeTransponderRssi(TriState.YES);
		mInventoryCommand.setIncludeChecksum(TriState.YES);
		mInventoryCommand.setIncludePC(TriState.YES);

		// The responders is self responder that manages its own lifecycle
		mInventoryResponder = new InventoryCommand();

		// Configure the single shot tag responder
		mInventoryResponder.setQueryTarget(QueryTarget.TARGET_A);
		// Lets the responder pick up replies to commands the library did not send itself.
		mInventoryResponder.setCaptureNonLibraryResponses(true);

		mInventoryResponder.setTransponderReceivedDelegate(new ITransponderReceivedDelegate()
		{
			@Override
			public void transponderReceived(TransponderData t, boolean moreAvailable)
			{
				mAnyTagSeen = true;
				// Listeners get the decoded EPC, not the raw one. decodeEPC keeps only the latest
				// tag.
				decodeEPC=tagitEncrypt.PerformDecodeOperation(t.getEpc());
				sendMessageNotification(decodeEPC);

			}
		});
		
		mInventoryResponder.setResponseLifecycleDelegate(new ICommandResponseLifecycleDelegate()
		{
			// Clear the found tag indication
			@Override
			public void responseBegan() 
			{
				// Reset at the start of each response, so the check in responseEnded covers only
				// that one response.
				mAnyTagSeen = false;
			}

			// If no tags found then notify
			@Override
			public void responseEnded() 
			{
				if(!mAnyTagSeen)
				{
					// Sent once per response in which no transponder callback fired.
					sendMessageNotification("No transponders seen");
				}
			}
		});
		
		// setup responder for the barcode to get physical scan results
		mBarcodeResponder = new BarcodeCommand();
		mBarcodeResponder.setCaptureNonLibraryResponses(true);
		mBarcodeResponder.setUseEscapeCharacter(TriState.YES);
		mBarcodeResponder.setBarcodeReceivedDelegate( new IBarcodeReceivedDelegate()
		{
			@Override
			public void barcodeReceived(String barcode) 
			{
				sendMessageNotification("BC: " + barcode);
			}
		});
	}

	
	/**
	 * Set the enabled state of the model
	 * 
	 * <p>Enabling will add the responders to the commander. Disabling will remove them.
	 * @param enabled set to true to enable
	 */
	public void setEnabled(boolean enabled)
	{
		// Responders are added or removed only on a real change, so repeated setEnabled(true)
		// calls never register them twice.
		boolean changed = (mEnabled != enabled);
		mEnabled = enabled;
		
		if(changed)
		{
			if(mEnabled)
			{
				getCommander().addResponder(mInventoryResponder);
				getCommander().addResponder(mBarcodeResponder);
			}
			else
			{
				getCommander().removeResponder(mInventoryResponder);
				getCommander().removeResponder(mBarcodeResponder);
			}
		}
	}

	/**
	 * Check if the individual responders are enabled
	 * @return true if enabled
	 */
	public boolean enabled()
	{
		return mEnabled;
	}
	
	/**
	 * Access to the inventory command for configuration
	 * @return the inventory command instance
	 */
	public InventoryCommand getCommand()
	{
		return mInventoryCommand;
	}
	
	/**
	 * Reset the device to default settings
	 */
	public void resetDevice()
	{
		// Does nothing when the reader is not connected. updateConfiguration and scan behave the
		// same way.
		if(getCommander().isConnected())
		{
			FactoryDefaultsCommand factoryDefaults = new FactoryDefaultsCommand();
			getCommander().executeCommand(factoryDefaults);
		}
	}
	
	/**
	 * Update the configuration with any changes made 
	 */
	public void updateConfiguration()
	{
		if(getCommander().isConnected())
		{
			// Configure only (no scan)
			mInventoryCommand.setTakeNoAction(TriState.YES);
			getCommander().executeCommand(mInventoryCommand);
		}
	}
	
	/**
	 * Start a scan on the connected reader
	 */
	public void scan()
	{
		// A failed antenna test only sends an "ER:" message. The scan below is still sent.
		testForAntenna();	// Check for the presence of an antenna
		
		if(getCommander().isConnected())
		{
			mInventoryCommand.setTakeNoAction(TriState.NO);
			getCommander().executeCommand(mInventoryCommand);
		}
		
	}
	
	/**
	 * Run an InventoryCommand command with the takeNoAction flag set
	 * to check for the presence of an antenna
	 */
	public void testForAntenna()
	{
		if(getCommander().isConnected())
		{
			// Run a command with the "Take No Action" flag, to check for the presence of an antenna
			InventoryCommand testCommand = InventoryCommand.synchronousCommand();
			testCommand.setTakeNoAction(TriState.YES);
			getCommander().executeCommand(testCommand);
			if(!testCommand.isSuccessful())
			{
				sendMessageNotification("ER:Error! Code: " + testCommand.getErrorCode() + " " + testCommand.getMessages().toString());
			}
		}
	}


	private boolean mEnabled;
	private boolean mAnyTagSeen;
	private InventoryCommand mInventoryCommand;
	private InventoryCommand mInventoryResponder;
	private BarcodeCommand mBarcodeResponder;

	public void setSessionValue(String value) {
		// Applies only to mInventoryCommand and reaches the reader on the next updateConfiguration
		// or scan.
		mInventoryCommand.setSessionValue(value);
	}

	public void setMenuName(String value) {
		menu_name = value;
	}
}
