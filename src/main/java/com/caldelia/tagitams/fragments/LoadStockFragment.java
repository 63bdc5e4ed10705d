/*
 * Builds a stock-loading filter screen: category/subcategory and location/building/floor spinners
 * filled from AMSValueDAO master data, plus a spinner of extra mapped columns fetched from a
 * server for the current user, with a free-text value. Picking a parent item reloads the child
 * spinner's list filtered by that item, so location drives building, building drives floor and
 * category drives subcategory. The name-to-AssetCodeHolder maps and the FilterHolder lists are
 * shared between setup and the listeners, and onViewCreated fills them before any listener reads
 * them. The load button gathers the selected IDs and names and hands them to
 * MainActivity.loadStockFileFromWeb.
 */
package com.caldelia.tagitams.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dd.processbutton.ProcessButton;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.EternalAsyncHttpClient;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.caldelia.tagitams.MainActivity;
import com.caldelia.tagitams.R;
import com.caldelia.tagitams.adapters.MappedSpinnerAdapter;
import com.caldelia.tagitams.databases.AMSValueDAO;
import com.caldelia.tagitams.holders.AssetCodeHolder;
import com.caldelia.tagitams.holders.AssetIdentificationModel;
import com.caldelia.tagitams.holders.AssetIdentificationResponseModel;
import com.caldelia.tagitams.holders.CustodHolder;
import com.caldelia.tagitams.holders.ReturnHolder;
import com.caldelia.tagitams.utils.Commons;
import com.caldelia.tagitams.utils.NetworkController;
import com.caldelia.tagitams.utils.Preferences;
import com.caldelia.tagitams.utils.UserUtils;

import cz.msebera.android.httpclient.Header;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoadStockFragment extends Fragment{
    /**
     * Clicking this gathers the current filter selection and starts the stock download in the host
     * activity.
     */
    private ProcessButton loadstock;
    private TextView building_tv,location_tv,floor_tv;
    private Spinner categorySpinner,subcategorySpinner, locationSpinner,buildingSpinner,floorSpinner,
            mapped_spinner;
    MaterialEditText mappedEditText;
    private ViewGroup container;
    /**
     * Handed to MainActivity.loadStockFileFromWeb together with the filters.
     */
    private TextView stockcount;
    /**
     * Display names for the category spinner; index 0 is "All", added before the DAO names.
     */
    private ArrayList<String> categoryList=new ArrayList<>();
    /**
     * Display names for the subcategory spinner; the adapter holds this same list object, so it is
     * cleared and refilled in place and then notified rather than replaced.
     */
    private ArrayList<String>    subcategoryList=new ArrayList<>();
    /**
     * Location rows: fil_code filters buildings and fil_oid becomes the location ID sent on load.
     */
    private ArrayList<FilterHolder> locationList =new ArrayList<>();
    /**
     * Building rows, refilled whenever a location is chosen; fil_id filters floors and fil_oid
     * becomes the building ID.
     */
    private ArrayList<FilterHolder> buildingList =new ArrayList<>();
    /**
     * Floor rows, refilled when a building other than the "No …" placeholder is chosen.
     */
    private ArrayList<FilterHolder> floorList =new ArrayList<>();
    private ArrayList<CustodHolder> custodList=new ArrayList<>();

    private ArrayAdapter<String> categoryAdapter;
    private ArrayAdapter    custodAdapter ,subcategoryAdapter ,locationAdapter,buildingAdapter,floorAdapter;

    /**
     * Category display name to AssetCodeHolder: CODE filters subcategories, ID builds the asset
     * code and OID becomes the category ID.
     */
    private HashMap<String, AssetCodeHolder> categoryMap=new HashMap<>();
    /**
     * Subcategory display name to AssetCodeHolder, looked up by the selected spinner text when
     * loading.
     */
    private HashMap<String, AssetCodeHolder> subcategoryMap=new HashMap<>();
    private HashMap<String, AssetCodeHolder> locationMap =new HashMap<>();
    private HashMap<String, AssetCodeHolder> buildingMap =new HashMap<>();
    private HashMap<String, AssetCodeHolder> floorMap =new HashMap<>();

    private String categoryid;
    private String subcategoryid,subcategory="";
    /**
     * locationid is set by the location listener; codes holds the asset code rebuilt on each load
     * click.
     */
    private String locationid,codes="";

    private Preferences preferences=new Preferences();
    /**
     * Progress dialog shown while the mapped-column request runs; it must be created before
     * getMappingClient is called.
     */
    private AlertDialog spotAlertDialogsyncsrdBT;
    /**
     * Set by the building listener from the selected row's fil_oid.
     */
    private String buildingid;
    private String floorid="";
    MappedSpinnerAdapter mapped_Adapter;
    /**
     * Mapped columns returned by the server, backing mapped_Adapter; refilled in place so
     * notifyDataSetChanged shows the new rows.
     */
    List<AssetIdentificationModel> mapdata=new ArrayList();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept because onViewCreated looks up every child view through this parent rather than
        // through the inflated view.
        this.container = container;
        return inflater.inflate(R.layout.stock_filter, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.loadstock = (ProcessButton) container.findViewById(R.id.loadstock);
        this.stockcount = (TextView) container.findViewById(R.id.stockcount);
        this.location_tv =container.findViewById(R.id.location_tv);
        this.building_tv =container.findViewById(R.id.building_tv);
        this.floor_tv =container.findViewById(R.id.floor_tv);
        this.categorySpinner = (Spinner) container.findViewById(R.id.category_spinner);
        this.subcategorySpinner = container.findViewById(R.id.subcategory_spinner);
        this.locationSpinner = container.findViewById(R.id.location_spinner);
        this.buildingSpinner =container.findViewById(R.id.building_spinner);
        this.floorSpinner =container.findViewById(R.id.floor_spinner);
        this.mapped_spinner =container.findViewById(R.id.mapped_spinner);
        this.mappedEditText =container.findViewById(R.id.mappedText);

        // Labels come from stored preference names, the same names used below to spot the "No …"
        // building and floor entries.
        location_tv.setText(preferences.getLocationName(getActivity())+"");
        building_tv.setText(preferences.getBuildingName(getActivity())+"");
        floor_tv.setText(preferences.getFloorName(getActivity())+"");
        categoryMap.clear();
        spotAlertDialogsyncsrdBT = new SpotsDialog(getActivity(), "Loading",  R.style.SpotsDialogDefault);
        // "All" goes into both the map and the list so the click handler's lookup by spinner text
        // finds a holder for it.
        categoryMap.put("All",new AssetCodeHolder("",""));
        categoryMap.putAll(AMSValueDAO.getInstance()
                .getMasterStockByCategory("category"));

        categoryList.clear();
        categoryList.add("All");
        categoryList.addAll(AMSValueDAO.getInstance()
                .getMasterStockListByCategory("category"));
        categoryAdapter =new ArrayAdapter<>(getActivity(),
                R.layout.item_spinner, categoryList);
        categoryAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        categorySpinner.setAdapter(categoryAdapter);

        mapdata.clear();
        mapped_Adapter=new MappedSpinnerAdapter(getActivity(),mapdata);
        mapped_spinner.setAdapter(mapped_Adapter);

        subcategoryList.clear();
        // The map holds every subcategory, so lookups by name work whichever category filtered the
        // list.
        subcategoryMap.putAll(AMSValueDAO.getInstance()
                .getMasterStockByCategory("subcategory"));
        subcategoryList.clear();
        // The initial list is queried with the filter argument "x"; the category listener replaces
        // it once a category is selected.
        subcategoryList.addAll(AMSValueDAO.getInstance()
                .getMasterStockListByCategory("subcategory","x"));
        subcategoryAdapter =new ArrayAdapter<>(getActivity(),
                R.layout.item_spinner,subcategoryList);
        subcategoryAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        subcategorySpinner.setAdapter(subcategoryAdapter);

        locationMap.clear();
        locationMap.putAll(AMSValueDAO.getInstance()
                .getMasterStockByCategory("location"));
        locationList.clear();
        locationList.addAll(AMSValueDAO.getInstance()
                .getMasterStockLocationByCategory("location"));

       // For clients whose UID contains "DMS" the "Document Returned" location is hidden, for all
       // others "Dispose"; containsName reports whether the entry exists and which holder to
       // remove.
       if (preferences.getClientUID(getActivity()).contains("DMS"))
        {
            ReturnHolder containsName = UserUtils.containsName("Document Returned",
                    locationList);
            if (containsName.isFound()) {
                locationList.remove(containsName.getFilterHolder());
            }
        }
        else
        {
            ReturnHolder containsName = UserUtils.containsName("Dispose",
                    locationList);
            if (containsName.isFound()) {
                locationList.remove(containsName.getFilterHolder());
            }
        }
        locationAdapter =new ArrayAdapter<>(getActivity(),
                R.layout.item_spinner, locationList);
        locationAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        locationSpinner.setAdapter(locationAdapter);


        buildingMap.clear();
        buildingMap.putAll(AMSValueDAO.getInstance()
                .getMasterStockByCategory("building"));
        buildingList.clear();
        // Building and floor lists also start with the "x" filter argument until a parent
        // selection reloads them.
        buildingList.addAll(AMSValueDAO.getInstance()
                .getMasterStockLocationByCategory("building","x"));
        buildingAdapter =new ArrayAdapter<>(getActivity(),
                R.layout.item_spinner, buildingList);
        buildingAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        buildingSpinner.setAdapter(buildingAdapter);


        floorMap.clear();
        floorMap.putAll(AMSValueDAO.getInstance()
                .getMasterStockByCategory("floor"));
        floorList.clear();
        floorList.addAll(AMSValueDAO.getInstance()
                .getMasterStockLocationByCategory("floor","x"));
        floorAdapter =new ArrayAdapter<>(getActivity(),
                R.layout.item_spinner, floorList);
        floorAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        floorSpinner.setAdapter(floorAdapter);

        // Child spinners start disabled; the parent listeners enable them when they load a
        // filtered list.
        subcategorySpinner.setEnabled(false);
        buildingSpinner.setEnabled(false);
        floorSpinner.setEnabled(false);
        // A Spinner also reports its initial selection after layout, so this fills the building
        // list for the first location without user action.
        locationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                buildingList.clear();
                buildingSpinner.setEnabled(true);
                buildingList.addAll(AMSValueDAO.getInstance()
                        .getMasterStockLocationByCategory("building",locationList.get(position).getFil_code()));
                buildingAdapter.notifyDataSetChanged();
                // The location ID sent on load is fil_oid, while fil_code above only filters
                // buildings.
                locationid = locationList.get(position).getFil_oid();
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
                return;
            }
        });


        buildingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // If the chosen building is the "No <stored building name>" placeholder (case
                // ignored), the floor spinner is locked to the "No <stored floor name>" entry;
                // otherwise floors are reloaded for this building's fil_id.
                if (preferences.getClientUID(getActivity()).contains("DMS"))
                {
                    if (buildingList.get(position).getFil_name().equalsIgnoreCase("No "+preferences.getBuildingName(getActivity())))
                    {
                        floorSpinner.setEnabled(false);
                        // indexOf searches the current floor list for the holder containsName
                        // returned, so the placeholder must be present in floorList for the
                        // selection to land on it.
                        floorSpinner.setSelection(floorList.indexOf(UserUtils.containsName("No "+preferences.getFloorName(getActivity()), floorList).getFilterHolder()));
                    }
                    else {

                        floorList.clear();
                        floorSpinner.setEnabled(true);
                        floorList.addAll(AMSValueDAO.getInstance()
                                .getMasterStockLocationByCategory("floor",buildingList.get(position).getFil_id()));
                        floorAdapter.notifyDataSetChanged();
                    }
                }
                else {
                    if (buildingList.get(position).getFil_name().equalsIgnoreCase("No "+preferences.getBuildingName(getActivity())))
                    {
                        floorSpinner.setEnabled(false);
                        floorSpinner.setSelection(floorList.indexOf(UserUtils.containsName("No "+preferences.getFloorName(getActivity()), floorList).getFilterHolder()));
                    }
                    else {

                        floorList.clear();
                        floorSpinner.setEnabled(true);
                        floorList.addAll(AMSValueDAO.getInstance()
                                .getMasterStockLocationByCategory("floor",buildingList.get(position).getFil_id()));
                        floorAdapter.notifyDataSetChanged();
                    }
                }

                // Recorded after the floor handling so the load click sends this building's
                // fil_oid.
                buildingid = buildingList.get(position).getFil_oid();
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
                return;
            }
        });

        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // "All" disables the subcategory spinner and selects its "No SubCategory" entry
                // instead of loading subcategories.
                if (categoryList.get(position).equalsIgnoreCase("All"))
                {
                    subcategorySpinner.setEnabled(false);
                    subcategorySpinner.setSelection(subcategoryList.indexOf("No SubCategory"));
                }
                else {
                    subcategoryList.clear();
                    subcategorySpinner.setEnabled(true);
                    subcategoryList.addAll(AMSValueDAO.getInstance()
                            .getMasterStockListByCategory("subcategory",categoryMap.get(categoryList.get(position)).getCODE()));
                    subcategoryAdapter.notifyDataSetChanged();
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
                return;
            }
        });


        loadstock.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The subcategory ID decides the asset code: "001" gives the category ID alone,
                // anything else joins both IDs, e.g. category "AB" and subcategory "07" give
                // "AB07".
                subcategory = subcategoryMap.get(subcategorySpinner.getSelectedItem().toString()).getID();
                if (subcategory.equals("001"))
                {
                    codes=categoryMap.get(categorySpinner.getSelectedItem().toString()).getID();
                }
                else
                {
                    codes=categoryMap.get(categorySpinner.getSelectedItem().toString()).getID() + subcategoryMap.get(subcategorySpinner.getSelectedItem().toString()).getID();
                }
                System.out.println("asset  code="+codes);
                // The OIDs, not the IDs, are what is sent as the category and subcategory IDs.
                categoryid = "" + categoryMap.get(categorySpinner.getSelectedItem().toString()).getOID();
                subcategoryid = "" + subcategoryMap.get(subcategorySpinner.getSelectedItem().toString()).getOID();

                // id and val stay null when no mapped column is selected, because the cast or
                // lookup throws and the exception is ignored; they are then passed on as null.
                String id=null,val=null;
                try{
                    id=((AssetIdentificationModel)mapped_spinner.getSelectedItem()).getId();
                    val=mappedEditText.getText().toString();
                    System.out.println("id="+id+"val="+val);
                }
                catch (Exception e)
                {

                }
                // With no floor selected, both the floor ID and the floor name are passed as empty
                // strings; the other filters are passed as IDs plus their display texts.
                Object floorItem = floorSpinner.getSelectedItem();
                floorid = floorItem == null ? "" : ((FilterHolder) floorItem).getFil_oid();
                ((MainActivity) getActivity()).loadStockFileFromWeb(id,val,stockcount, categoryid, subcategoryid, locationid,buildingid,
                        categorySpinner.getSelectedItem().toString(),
                        subcategorySpinner.getSelectedItem().toString(),
                        locationSpinner.getSelectedItem().toString(),
                        buildingSpinner.getSelectedItem().toString(),
                        codes,floorItem == null ? "" : floorItem.toString(),floorid);
            }
        });
        // Mapped columns are fetched only after all spinners and listeners are set up; that
        // spinner is empty until the response arrives.
        getMappingClient();
    }
    private void getMappingClient(){

        // Without a connection nothing is requested, no dialog is shown and the mapped spinner
        // stays empty.
        if (NetworkController.isConnectingToInternet(getActivity())) {
            spotAlertDialogsyncsrdBT.show();
            EternalAsyncHttpClient client = new EternalAsyncHttpClient();
            // GET to the client-mapping URL built from the stored user name, with no request
            // parameters.
            client.get(NetworkController.getClientMapping(preferences.getUserName(getActivity())), null, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        Commons.testLog("TAG","Params Status="+new String(response));
                        Gson gson = new Gson();
                        // A parse failure or a missing list throws into the catch below, which
                        // shows the server-error alert.
                        AssetIdentificationResponseModel responseBody = gson.fromJson(new String(response),
                                AssetIdentificationResponseModel.class);
                        // When status is false the previous mapped data stays as it was and only
                        // the dialog is dismissed.
                        if (responseBody.isStatus())
                        {
                            Commons.testLog("TAG","Params Size="+responseBody.getLstData().size());

                            mapdata.clear();
                            for (AssetIdentificationModel p:responseBody.getLstData()
                            ) {
                                // Columns already covered by the category, subcategory, building,
                                // floor and location spinners are left out, so the mapped spinner
                                // offers only the other columns.
                                if (!p.getColumnName().equals("CategoryName") &&
                                        !p.getColumnName().equals("SubCategoryName")
                                        &&  !p.getColumnName().equals("BuildingName")
                                        &&  !p.getColumnName().equals("FloorName")
                                        &&  !p.getColumnName().equals("LocationName")
                                ) {
                                    mapdata.add(p);
                                }

                            }
                            mapped_Adapter.notifyDataSetChanged();
                        }
                        spotAlertDialogsyncsrdBT.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                        spotAlertDialogsyncsrdBT.dismiss();
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Server Error")
                                .setContentText("Server encountered a problem.\nPlease try again!")
                                .show();
                    }
                }


                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    spotAlertDialogsyncsrdBT.dismiss();
                    System.out.println("Params Err="+e);
                    // If the fragment is detached when the request fails, no alert is shown
                    // because there is no activity to host it.
                    if (getActivity() == null) {
                        return;
                    }
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Server Error")
                            .setContentText("Server encountered a problem.\nPlease try again!")
                            .show();
                }
            });
        }
    }
}
