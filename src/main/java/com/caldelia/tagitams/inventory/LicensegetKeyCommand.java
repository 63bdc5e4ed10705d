package com.caldelia.tagitams.inventory;

import com.uk.tsl.rfid.asciiprotocol.enumerations.ChargeState;
import com.uk.tsl.rfid.asciiprotocol.responders.AsciiSelfResponderCommandBase;

/**
 * Sends ".lk -p" and keeps the data of the LK reply line as the license key.
 */
public class LicensegetKeyCommand extends AsciiSelfResponderCommandBase
    {
    ////////////////////////////////////////
    // Fields
    ///////////////////////////////////////

    private String licenseKey;
    private ChargeState privateChargeStatus;
    ///////////////////////////////////////
    // Properties
    ///////////////////////////////////////


    /**
     * The license key reported by the device
     * 
     */
    public final String getLicenseKey()
        {
        return licenseKey;
        }
    /**
     * The license key reported by the device
     * 
     */
    private void setLicenseKey(String value)
        {
        licenseKey = value;
        }

    /**
     * The battery charge status for rechargeable devices
     * 
     */
    public final ChargeState getChargeStatus()
        {
        return privateChargeStatus;
        }
    /**
     * The battery charge status for rechargeable devices
     * 
     */
    private void setChargeState(ChargeState value)
        {
        privateChargeStatus = value;
        }


    ///////////////////////////////////////
    // Constructors
    ///////////////////////////////////////
    /**
     * Constructs the command to be executed on the asynchronous command queue.
     */
    public LicensegetKeyCommand()
        {
        // The base class is given the ".lk" command name.
        super(".lk");
        }

    /**
     * Create a synchronous license key command
     * @return the constructed command
     */
    public static LicensegetKeyCommand synchronousCommand()
        {
    	// Registering itself as the synchronous responder lets the caller read getLicenseKey right
    	// after executing it.
    	LicensegetKeyCommand command = new LicensegetKeyCommand();
        command.setSynchronousCommandResponder(command);

        return command;
        }

    ///////////////////////////////////////
    // override
    ///////////////////////////////////////

    /**
     * Called to reset the last response received - typically via a synchronous command
     */
    @Override
    public void clearLastResponse()
        {
        super.clearLastResponse();
        // After a clear, the key is "" rather than null until an LK line arrives. Before the first
        // clear it is null.
        setLicenseKey("");
        }

    /**
     * Called whenever a response line is received from the reader
     * 
     * To see if it is one understood.
     * 
     * @param fullLine
     * @param tag The 2 character tag of this line
     * @param data The data contained in this line (may be empty)
     * @param valid True if the line has a valid checksum
     * @return true if this line is in a format recognised and processed, false if it cannot be used.
     * @throws Exception 
     */
    @Override
    protected boolean processReceivedLine(String fullLine, String tag, String data, boolean valid) throws Exception
        {
    	// The base class sees each line first. A line it handles returns true below and never
    	// reaches the LK check.
    	boolean lineProcessed = super.processReceivedLine(fullLine, tag, data, valid);
    	
    	System.out.println("fullline"+fullLine);
        // Display unhandled lines
    	if (lineProcessed)
    		{
    		return true;
    		}
    	
    	// Only LK lines set the key, and a later LK line overwrites an earlier one. data may be
    	// empty, giving an empty key.
    	if("LK".equals(tag))
    	{
    		// Get the license key value and save it
    		System.out.println("LKfullline"+data);
    		setLicenseKey(data);
    		appendToResponse(fullLine);
    		return true;
    	
    	}

    	// false marks the line as not recognised by this command.
    	return false;
        }
    ///////////////////////////////////////
    // Methods
    ///////////////////////////////////////
    /**
     * Builds the command to be sent to the device.
     * @param commandLine The instance of the StringBuilder to build the command line in.
     */
    @Override
    protected void buildCommandLine(StringBuilder commandLine)
        {
        super.buildCommandLine(commandLine);
        // " -p" follows the part of the line the base class built.
        commandLine.append(" -p");
        }
    }
