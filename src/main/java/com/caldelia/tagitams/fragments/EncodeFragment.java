/*
 * A simple encode form with an asset id field, a power bar that starts at 10 and two buttons. The
 * buttons pass the field text and the last bar value to MainActivity, which must host this
 * fragment for the casts to succeed. verifyReadTag and encodeTag receive the text as typed, with
 * no prefix or length check here.
 */
package com.caldelia.tagitams.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dd.processbutton.iml.ActionProcessButton;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.caldelia.tagitams.MainActivity;
import com.caldelia.tagitams.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class EncodeFragment extends Fragment {
    /**
     * Parent from onCreateView; the views are found in it once the activity has been created.
     */
    private ViewGroup encode_container;
    private MaterialEditText assetid;
    private DiscreteSeekBar power_seek;
    private int seek_value;
    private ActionProcessButton encode,verify;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        encode_container = container;
        return inflater.inflate(R.layout.encode_layout, null);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        assetid = (MaterialEditText) encode_container.findViewById(R.id.assetid);
        power_seek = (DiscreteSeekBar) encode_container.findViewById(R.id.power_seek);
        encode = (ActionProcessButton) encode_container.findViewById(R.id.encode);
        verify = (ActionProcessButton) encode_container.findViewById(R.id.verify);

        power_seek.setProgress(10);
        // Kept in step with the bar, so a press before any drag still sends 10.
        seek_value = 10;
        power_seek.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean b) {

                // Sets the progress back to the value just reported, then records it for the
                // buttons.
                seekBar.setProgress(progress);
                seek_value = progress;
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });

        // Both buttons read the field text at the moment they are pressed.
        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((MainActivity)getActivity()).verifyReadTag(assetid.getText().toString(),seek_value);
            }
        });

        encode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((MainActivity)getActivity()).encodeTag(assetid.getText().toString(),seek_value);
            }
        });



    }

    @Override
    public void onResume() {

        super.onResume();

    }

    @Override
    public void onPause() {

        super.onPause();

    }
}
