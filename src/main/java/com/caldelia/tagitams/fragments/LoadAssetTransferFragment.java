/*
 * Shows the asset_transfer_filter layout and keeps its container. The category and subcategory
 * lists and maps start empty beside the spinner, adapter and button fields, and the view callback
 * only forwards to Fragment.
 */
package com.caldelia.tagitams.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dd.processbutton.ProcessButton;
import com.caldelia.tagitams.R;
import com.caldelia.tagitams.holders.AssetCodeHolder;

import java.util.ArrayList;
import java.util.HashMap;

public class LoadAssetTransferFragment extends Fragment {

    private ViewGroup container;
    private ArrayList<String> categoryList = new ArrayList<>();
    private ArrayList<String> subcategoryList = new ArrayList<>();
    /**
     * Maps from a display string to its AssetCodeHolder.
     */
    private HashMap<String, AssetCodeHolder> categoryMap = new HashMap<>();
    private HashMap<String, AssetCodeHolder> subcategoryMap = new HashMap<>();
    private ProcessButton continueto;
    private Spinner categorySpinner, subcategorySpinner;
    private ArrayAdapter<String> categoryAdapter;
    private ArrayAdapter subcategoryAdapter;
    private String subcategory = new String(), codes = new String();

    public LoadAssetTransferFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the container before inflating; the layout is inflated with attachToRoot false, so
     * the fragment manager does the attaching.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        this.container = container;
        return inflater.inflate(R.layout.asset_transfer_filter, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
