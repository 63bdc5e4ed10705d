/*
 * Drives a tag-encoding screen that works with either a connected Zebra reader from
 * TagitApp.getReader() or the AsciiCommander reader. onActivityCreated finds the views, sets up
 * the power bar and wires listeners whose behaviour depends on which reader is connected at that
 * moment. Pressing write saves the value to encode in Preferences. With a Zebra reader it then
 * hands that value, with the client-key prefix, to MainActivity.encodeTag; otherwise it runs a
 * CameraReadToEncodeCommand. The public pass* methods take read and write results, share the EPC
 * lists and message flags that the write button resets, and post all dialog and view work to the
 * UI thread. The tag-to-encode value in Preferences is the state shared between reading, typing,
 * resuming and writing.
 */
package com.caldelia.tagitams.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dd.processbutton.ProcessButton;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.zxing.client.android.CaptureActivity;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.caldelia.tagitams.MainActivity;
import com.caldelia.tagitams.R;
import com.caldelia.tagitams.TagitApp;
import com.caldelia.tagitams.inventory.InventoryModel;
import com.caldelia.tagitams.libr900.CameraEncodeTagCommand;
import com.caldelia.tagitams.libr900.CameraReadToEncodeCommand;
import com.caldelia.tagitams.utils.Preferences;
import com.caldelia.tagitams.utils.TagitEncrypt;
import com.caldelia.tagitams.utils.UserUtils;
import com.uk.tsl.rfid.asciiprotocol.AsciiCommander;
import com.uk.tsl.rfid.asciiprotocol.commands.AlertCommand;
import com.zebra.rfid.api3.Antennas;
import com.zebra.rfid.api3.InvalidUsageException;
import com.zebra.rfid.api3.OperationFailureException;

import java.util.ArrayList;
import java.util.List;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class EncodeCameraFragment extends Fragment {
    /**
     * Parent view passed to onCreateView; every findViewById in onActivityCreated searches it, so
     * the inflated layout must be attached to it by then.
     */
    private ViewGroup container;
    private ProcessButton writec,clear;
    private FloatingActionButton camerae,readc;
    private TextView rdwrst;
    private AlertDialog alertTHSDialog;
    /**
     * Set when a single-tag encode has been posted, so repeated reports of the same EPC start at
     * most one CameraEncodeTagCommand per write press; the write button resets it.
     */
    private boolean isEncodeStarted = false;
    /**
     * Current output power; updatePowerSetting pushes it to the seek bar, and it is saved through
     * Preferences when the user moves the bar.
     */
    private int mPowerLevel = 29;
    private DiscreteSeekBar seekbar_progress;
    private View alertLayout;
    private Preferences preferences = new Preferences();
    /**
     * Distinct EPCs reported to passEpcForEncode since the last write press; more than one means
     * several tags were in range.
     */
    private List<String> encodeEpcList = new ArrayList<>();
    /**
     * Distinct EPCs reported to passEpctoView; cleared by clearTags and by the write button.
     */
    private List<String> viewEpcList = new ArrayList<>();
    /**
     * These flags limit the multi-tag warning to one dialog per write press or clear.
     */
    private boolean isMessageEncodeShown = false;
    private boolean isMessageViewShown = false;
    /**
     * Kept as fields rather than locals because the UI-thread Runnables in onResume and
     * passEpctoView read them after the posting method has returned.
     */
    private String hex,val;

    /**
     * Client key reloaded each time passEpctoView decodes a tag and used only there; startPrefix
     * below is the copy read once in onActivityCreated for writes.
     */
    private String startprefix = new String();
    private String itemcode = new String();
    private String startPrefix = new String();
    private MaterialEditText serialno;
    /**
     * Static, so one model is shared by all instances; it is rebuilt and bound to the commander on
     * each onActivityCreated when no Zebra reader is connected.
     */
    private static InventoryModel mModel;

    /**
     * Looked up on every call, so it always returns the commander the application object currently
     * holds.
     */
    protected static AsciiCommander getCommander() {
        return TagitApp.getInstance().getCommander();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //Zebra
        if (TagitApp.getInstance().getReader() != null && TagitApp.getInstance().getReader().isConnected()) {
            TagitApp.getInstance().dpoEnabledZebra();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = container;

        // Inflated without a parent; the views inside are found later through container.
        return inflater.inflate(R.layout.camera_encode, null);
    }

    /**
     * Sets the bar maximum and moves the thumb to progress clamped into minimum..maximum; for
     * example, with minimum 10 and maximum 270, a progress of 300 becomes 270 and 5 becomes 10.
     */
    public void setPowerBarLimitsZebra(DiscreteSeekBar seekBar, int progress, int maximum, int minimum) {

        seekBar.setMax(maximum);

        if (progress > maximum) {
            progress = maximum;
        } else if (progress < minimum) {
            progress = minimum;
        }

        seekBar.setProgress(progress);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The seek bar must be found before the power branch below, which configures it.
        seekbar_progress = (DiscreteSeekBar) container.findViewById(R.id.consignment_seekbar_progress);

        // With a Zebra reader the level starts at 30, clamped into the POWER_MIN..POWER_MAX range.
        // Otherwise it starts at the device's minimum carrier power, and UserUtils sets the bar
        // limits.
        if (TagitApp.getInstance().getReader() != null && TagitApp.getInstance().getReader().isConnected()) {
            mPowerLevel = 30;
            setPowerBarLimitsZebra(seekbar_progress, mPowerLevel,TagitApp.POWER_MAX,TagitApp.POWER_MIN);
        } else {
            mPowerLevel = getCommander().getDeviceProperties().getMinimumCarrierPower();
            UserUtils.setPowerBarLimits(seekbar_progress, mPowerLevel);
        }

        writec = (ProcessButton)container.findViewById(R.id.writec);
        camerae = (FloatingActionButton) container.findViewById(R.id.camerae);
        rdwrst = (TextView) container.findViewById(R.id.rdwrst);
        serialno = (MaterialEditText)container.findViewById(R.id.serialno);
        clear = (ProcessButton)container.findViewById(R.id.clear_button);
        // Client key read once here; it is the prefix used in the write button's length check and
        // passed to the encode calls.
        startPrefix = preferences.getClientKey(getContext());

        // Applies the level chosen in the branch above to the bar again.
        updatePowerSetting(mPowerLevel);
        // The reader check is made once, so the listener installed here stays for the life of this
        // view.
        if (TagitApp.getInstance().getReader() != null && TagitApp.getInstance().getReader().isConnected()) {
            seekbar_progress.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean b) {
                    // Each tick only updates the stored level and Preferences; the reader is
                    // reconfigured once, when the touch ends.
                    mPowerLevel = progress;
                    updatePowerSetting(mPowerLevel);
                    preferences.putPowerLevel(getContext(), mPowerLevel);
                }

                @Override
                public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

                    try {
                        // Failures are only printed; the bar and the saved preference keep the new
                        // value anyway.
                        setZebraPowerLevel(mPowerLevel);
                    } catch (InvalidUsageException e) {
                        e.printStackTrace();
                    } catch (OperationFailureException e) {
                        e.printStackTrace();
                    }
                }
            });
        }else{
            // Binds a fresh model to the current commander so that the power changes below reach
            // the reader.
            mModel = new InventoryModel();
            mModel.setCommander(getCommander());
            seekbar_progress.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean b) {
                    mPowerLevel = progress;
                    updatePowerSetting(mPowerLevel);
                    // Unlike the Zebra branch, the output power is sent to the reader on every
                    // progress change through updateConfiguration.
                    mModel.getCommand().setOutputPower(mPowerLevel);
                    mModel.updateConfiguration();
                    preferences.putPowerLevel(getContext(), mPowerLevel);
                }

                @Override
                public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                    // Ending the drag sends an AlertCommand through the commander.
                    AlertCommand command = new AlertCommand();
                    getCommander().executeCommand(command);
                }
            });
        }



        camerae.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started with startActivity, so no result comes back here; onResume reloads the
                // tag to encode from Preferences when this fragment is shown again.
                Intent i = new Intent(getActivity(), CaptureActivity.class);
                startActivity(i);
            }
        });

        writec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each write press starts a fresh attempt: both EPC lists are emptied and the
                // one-shot flags are cleared.
                encodeEpcList.clear();
                isMessageEncodeShown = false;
                isEncodeStarted = false;
                viewEpcList.clear();
                isMessageViewShown = false;
                itemcode = serialno.getText().toString();

                // A non-empty field replaces the stored tag. An empty field leaves the stored
                // value in place, so the tag saved last, by passEpctoView or an earlier write, is
                // still used.
                if(null != itemcode && itemcode.length()>0){
                    preferences.putTagToEncode(getActivity(),itemcode);
                }

                itemcode = preferences.getTagToEncode(getActivity());

                // With a Zebra reader, the prefixed value and the bar's current progress go
                // straight to MainActivity.encodeTag; the other path first reads the tags in
                // range.
                if (TagitApp.getInstance().getReader() != null && TagitApp.getInstance().getReader().isConnected()) {
                    // An empty stored value means nothing was typed now and nothing was saved
                    // before, so only a warning is shown.
                    if(!"".equals(preferences.getTagToEncode(getActivity()))) {
                        // Prefix plus value may be at most 15 characters: with a 3-character
                        // prefix, a 12-character value gives 15 and is accepted, while 13
                        // characters gives 16 and the dialog reports a limit of 12.
                        if (15 - (startPrefix+itemcode).length() >= 0) {
                            ((MainActivity) getActivity()).encodeTag(startPrefix + preferences.getTagToEncode(getActivity()), seekbar_progress.getProgress());
                        }else{
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Value not valid!")
                                    .setContentText("Max allowed length is "+(15 - startPrefix.length()))
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                        }
                                    })
                                    .show();
                        }
                    }else{
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("No Tag Read")
                                .setContentText("Please Read/Enter a tag to encode.")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                    }

                } else {
                    if(!"".equals(preferences.getTagToEncode(getActivity()))) {
                        // Same 15-character rule as the Zebra branch.
                        if (15 - (startPrefix+itemcode).length() >= 0) {
                            Log.e("Encode:",preferences.getTagToEncode(getActivity()));
                            Log.e("Encode:",startPrefix+itemcode);
                            // Build and execute a synchronous read command
                            CameraReadToEncodeCommand command = CameraReadToEncodeCommand.synchronousCommand(EncodeCameraFragment.this, mPowerLevel);
                            getCommander().executeCommand(command);
                        }else{
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Value not valid!")
                                    .setContentText("Max allowed length is "+(15 - startPrefix.length()))
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                        }
                                    })
                                    .show();
                        }
                    }else{
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("No Tag Read")
                                .setContentText("Please Read/Enter a tag to encode.")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                    }
                }
            }
        });

        // Every time the view is built, the stored tag and the field are emptied, so a tag saved
        // earlier is dropped. onResume, which runs after this, then finds the empty value and
        // shows the read prompt.
        clearTags();
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                clearTags();
            }
        });
    }

    /**
     * Reads the RF config of antenna 1, sets its transmit power index to the given level and
     * resets the RF mode table index and Tari to 0 before writing it back. The level is used
     * directly as a power-table index.
     */
    private void setZebraPowerLevel(int mPowerLevel) throws InvalidUsageException, OperationFailureException {
        Antennas.AntennaRfConfig config = TagitApp.getInstance().getReader().Config.Antennas.getAntennaRfConfig(1);
        config.setTransmitPowerIndex(mPowerLevel);
        config.setrfModeTableIndex(0);
        config.setTari(0);
        TagitApp.getInstance().getReader().Config.Antennas.setAntennaRfConfig(1, config);
    }

    /**
     * Update the power levels on screen
     */
    private void updatePowerSetting(int power) {
        // Both reader paths use this. It writes back to the seek bar, so a call from
        // onProgressChanged sets the bar to the value it already holds.
        mPowerLevel = power;
        seekbar_progress.setProgress(mPowerLevel);
    }

    @Override
    public void onResume() {

        // A non-null stored value is shown in the field, and the label reads "Write to tag" only
        // when that value is non-empty; an empty value resets the field and the prompt.
        boolean epcInPreferences = preferences.getTagToEncode(getActivity()) != null;

        if (epcInPreferences) {

            val = preferences.getTagToEncode(getActivity());
            System.out.println("val="+val);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (val.length() > 0) {
                        serialno.setText("" + val);
                        rdwrst.setText("Write to tag");
                    }else{
                        serialno.setText("");
                        rdwrst.setText("Read/Enter a tag");
                    }
                }
            });

        }
        super.onResume();
        //Zebra
        if (TagitApp.getInstance().getReader() != null && TagitApp.getInstance().getReader().isConnected()) {
            // dpoZebra runs on every resume while a Zebra reader is connected; onDestroy calls
            // dpoEnabledZebra.
            TagitApp.getInstance().dpoZebra();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Collects EPCs reported for encoding and ignores repeats. Two or more distinct EPCs raise one
     * "Multiple Tags Found" warning. Exactly one EPC, if no encode has started since the last
     * write press, starts a CameraEncodeTagCommand on the UI thread with the stored tag, that EPC
     * and the prefix. Example: reports A, A, B give one encode on the first A, nothing on the
     * second, and the warning on B.
     */
    public void passEpcForEncode(final String epc){


        if(!encodeEpcList.contains(epc)){
            encodeEpcList.add(epc);
        }

        if(encodeEpcList.size() > 1){
            if(!isMessageEncodeShown) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Multiple Tags Found")
                                .setContentText("Please adjust the THS power!")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                    }
                });
                // Set outside the Runnable, so later calls skip the warning even before the dialog
                // has appeared.
                isMessageEncodeShown = true;
            }
        }else if(encodeEpcList.size() < 1){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("No Tags Found")
                            .setContentText("Please adjust the THS power or \nPlace tag closer to the reader!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            })
                            .show();

                }
            });
        }else if(encodeEpcList.size() == 1 && !isEncodeStarted){
            // Set before posting, so a repeat report that arrives before the Runnable runs cannot
            // post a second encode.
            isEncodeStarted = true;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Build and execute a synchronous encode command
                    CameraEncodeTagCommand command = CameraEncodeTagCommand.synchronousCommand(EncodeCameraFragment.this, preferences.getTagToEncode(getActivity()), encodeEpcList.get(0).toString(),startPrefix);
                    getCommander().executeCommand(command);
                }
            });

        }

    }

    /**
     * Setting isMessageEncodeShown suppresses the multi-tag warning for the rest of this write
     * attempt; confirming the dialog clears the stored tag and the field.
     */
    public void passWriteSuccess(){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                isMessageEncodeShown = true;
                new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("Encode")
                        .setContentText("Tag encoded successfully!")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {

                                clearTags();
                                sDialog.dismissWithAnimation();

                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Only informs the user; lists and flags stay as they are until the next write press resets
     * them.
     */
    public void passWriteFailed(){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Encode")
                        .setContentText("Tag not encoded.Please try again!")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Shows a warning only and changes no state.
     */
    public void passNoTransponderFound(){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("No Tags Found")
                    .setContentText("Please adjust the THS power!")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .show();
            }
        });
    }

    /**
     * Collects distinct EPCs for display, as passEpcForEncode does. With exactly one, it decodes
     * the hex with TagitEncrypt and shows the part after the client key, cut at the first "?"; for
     * example, the key followed by 1234?? shows 1234. A decoded value that does not start with the
     * key clears everything.
     */
    public void passEpctoView(String epc){
        if(!viewEpcList.contains(epc)){
            viewEpcList.add(epc);
        }
        if(viewEpcList.size() > 1){
            if(!isMessageViewShown) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Multiple Tags Found")
                                .setContentText("Please adjust the THS power!")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                    }
                });
                isMessageViewShown = true;
            }
        }else if(viewEpcList.size() < 1){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("No Tags Found")
                            .setContentText("Please adjust the THS power or \nPlace tag closer to the reader!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            })
                            .show();

                }
            });
        }else if(viewEpcList.size() == 1){

            hex = viewEpcList.get(0);

            TagitEncrypt decrypt = new TagitEncrypt();

            val = decrypt.PerformDecodeOperation(hex);
            // The key is read again here rather than reusing startPrefix, so it follows any change
            // in Preferences.
            startprefix = preferences.getClientKey(getActivity());

            if (val.startsWith(startprefix)) {

                val = val.substring(startprefix.length(), val.length());

                if (val.contains("?")) {

                    val = val.substring(0, val.indexOf("?"));
                }


                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        serialno.setText(""+val);
                        // Stores the raw hex, not the decoded text shown in the field; the next
                        // write press replaces it with the field's text if that is non-empty.
                        preferences.putTagToEncode(getActivity(),hex);
                        rdwrst.setText("Write to tag");
                    }
                });

            }else{
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clearTags();
                    }
                });
            }

        }
    }

    /**
     * Touches views, so it must run on the UI thread; callers in this class call it from listeners
     * or through runOnUiThread. Storing an empty tag makes a later write press show "No Tag Read"
     * unless the field is filled.
     */
    public void clearTags(){
        viewEpcList.clear();
        isMessageViewShown = false;
        preferences.putTagToEncode(getActivity(), "");
        rdwrst.setText("Read/Enter a tag");
        serialno.setText("");
    }

}
