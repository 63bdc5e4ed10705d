package com.caldelia.tagitams.inventory;

import com.uk.tsl.rfid.asciiprotocol.enumerations.ChargeState;
import com.uk.tsl.rfid.asciiprotocol.responders.AsciiSelfResponderCommandBase;

/**
 * Uses the same ".lk" command as LicensegetKeyCommand but sends " -d yes" and a quoted -s value.
 * It never stores a key from the reply.
 */
public class LicensesetKeyCommand extends AsciiSelfResponderCommandBase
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
     * The license key of the device
     * 
     */
    public final String getLicenseKey()
        {
        return licenseKey;
        }
    /**
     * The license key of the device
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
    public LicensesetKeyCommand()
        {
        super(".lk");
        }

    /**
     * Create a synchronous license key command
     * @return the constructed command
     */
    public static LicensesetKeyCommand synchronousCommand()
        {
    	LicensesetKeyCommand command = new LicensesetKeyCommand();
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
        // After a clear, getLicenseKey returns "" because no line handled here sets it again.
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
    	boolean lineProcessed = super.processReceivedLine(fullLine, tag, data, valid);
    	
    	System.out.println("fullline"+fullLine);
        // Display unhandled lines
    	if (lineProcessed)
    		{
    		return true;
    		}
    	// Only BP and CH lines are accepted and kept in the response. Every other line returns
    	// false.
    	if("BP".equals(tag))
    		{
    		// If data holds no character 37, indexOf gives -1 and substring throws
    		// StringIndexOutOfBoundsException.
    		data.substring(0, data.indexOf(37));
    		}
    	else if("CH".equals(tag))
    		{
    		// Trimming first keeps surrounding whitespace out of the parse. The result is what
    		// getChargeStatus returns.
    		ChargeState chargeState = ChargeState.Parse(data.trim());
    		setChargeState(chargeState);
    		}
    	else
			{
			return false;
			}

    	    	
    	appendToResponse(fullLine);
    	return true;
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
        // The -s value is wrapped in double quotes inside the command line.
        commandLine.append(" -d yes"+ " -s "+ "\"ACMEVENDOR\"");
        }
    }
