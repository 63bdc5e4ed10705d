/*
 * Builds a left drawer menu as an expandable list whose groups depend on stored permissions and a
 * stored permission type. onActivityCreated parses the saved permission JSON array into
 * permissionList and appends fixed names. addData then builds drawerList and left_drawer_titles,
 * and both go to SlidingAdapterM together with permissionList and this fragment. The listeners
 * keep at most one group expanded and show a no-permission toast on child clicks. clearBackStack
 * and scrollMyListViewToBottom are public helpers that need the list and the adapter to exist
 * already.
 */
package com.caldelia.tagitams.slidingdrawers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.caldelia.tagitams.R;
import com.caldelia.tagitams.adapters.SlidingAdapterM;
import com.caldelia.tagitams.holders.PermissionModel;
import com.caldelia.tagitams.utils.Preferences;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class DrawerMenuFragmentM extends Fragment {

	public static final String TAG = "DrawerMenuFragmentM";

	/**
	 * Kept from onCreateView so that onActivityCreated can find the list view through the parent
	 * rather than through the fragment's own view.
	 */
	private ViewGroup container;
	
	private ExpandableListView left_drawer_listview;

	/**
	 * Group titles in display order, each a key into drawerList.
	 */
	private ArrayList<String> left_drawer_titles = new ArrayList<>();

    private HashMap<String, ArrayList<PermissionModel>> drawerList = new HashMap<>();
    private ArrayList<PermissionModel> drawerData = new ArrayList<>();
    SlidingAdapterM adapter;

    ArrayList<String> permissionList = new ArrayList<>();
    /**
     * Index of the expanded group, or -1 before any group has been expanded.
     */
    private int lastExpandedPosition = -1;
	private Preferences preferences = new Preferences();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.container = container;
		return inflater.inflate(R.layout.left_main_menu, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		left_drawer_listview =  container.findViewById(R.id.left_drawer_listview);

		// The stored value is read as a JSON array of strings. On a parse error the stack trace is
		// printed, and entries added before the failure stay in the list.
		if (Preferences.getPermission(getContext())!= null){
			try {
				JSONArray jsonArray = new JSONArray(Preferences.getPermission(getContext()));
				for (int i = 0 ; i<jsonArray.length();i++){
					permissionList.add(jsonArray.getString(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// These names are appended whatever is stored, so the permissionList checks in addData for
		// transfer, identification and image always pass.
		permissionList.add("ASSET TRANSFER");
		permissionList.add("ASSET VERIFICATION ");
		permissionList.add("ASSET IDENTIFICATION");
		permissionList.add("GET ASSET IMAGE");
		permissionList.add("SETTINGS");
		permissionList.add("MY PROFILE");
		permissionList.add("ENCODE TAGS");

		// Must run after permissionList is complete, because addData reads it.
		addData();

		adapter = new SlidingAdapterM(getActivity(),
				drawerList,left_drawer_titles,permissionList,this);
		
		left_drawer_listview.setAdapter(adapter);
		
		// Every child click shows the same toast, and returning true marks the click as handled.
		left_drawer_listview
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
				{
					@Override
					public boolean onChildClick(ExpandableListView parent, View v,
												int groupPosition, int childPosition, long id) {

						Toast.makeText(getActivity(),"Ooops! You do not have permission to access this module",Toast.LENGTH_SHORT).show();

						return true;
					}
		});
		
		// Keep only one group expanded at a time
		left_drawer_listview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				// Example: expanding group 2 while group 0 is open collapses group 0 and records
				// 2; expanding a group for the first time collapses nothing.
				if (lastExpandedPosition != -1
						&& groupPosition != lastExpandedPosition) {
					left_drawer_listview.collapseGroup(lastExpandedPosition);
				}
				lastExpandedPosition = groupPosition;

			}
		});

	}

  /**
   * Transfer is included only when the permission type contains TYPE1 and not TYPE2, and the same
   * rule gates it in drawerList and in the titles. Both collections are cleared before refilling,
   * so a repeated call does not add their groups twice.
   */
  private void addData() {

        drawerData.add(new PermissionModel("ASSET VERIFICATION",0));
      // Example: type "TYPE1" adds transfer, but "TYPE1,TYPE2" does not, because TYPE2 excludes
      // it.
      if(!preferences.getPermissionType(getActivity()).contains("TYPE2")){

        if(preferences.getPermissionType(getActivity()).contains("TYPE1")){
            drawerData.add(new PermissionModel("ASSET TRANSFER", 1));
        }

    }
        drawerData.add(new PermissionModel("ASSET IDENTIFICATION",2));
        drawerData.add(new PermissionModel("ENCODE ASSETS",3));
        drawerData.add(new PermissionModel("ENCODE TAGS",4));
        drawerData.add(new PermissionModel("TAG ASSETS",5));
        drawerData.add(new PermissionModel("MY PROFILE",6));
        drawerData.add(new PermissionModel("SETTINGS",7));
        drawerData.add(new PermissionModel("GET ASSET IMAGE",8));

        drawerList.clear();

        if (permissionList.contains("ASSET TRANSFER") ) {
          if(!preferences.getPermissionType(getActivity()).contains("TYPE2")){

            if(preferences.getPermissionType(getActivity()).contains("TYPE1")){
                drawerList.put("ASSET TRANSFER", new ArrayList<>());
            }

        }
        }

        if (permissionList.contains("ASSET IDENTIFICATION")) {
        drawerList.put("ASSET IDENTIFICATION",new ArrayList<>());
        }

        if (permissionList.contains("GET ASSET IMAGE")) {
        drawerList.put("GET ASSET IMAGE",new ArrayList<>());
        }

        // The titles fix the order transfer, identification, image, since the HashMap keys have no
        // order.
        left_drawer_titles.clear();
        if (permissionList.contains("ASSET TRANSFER")) {
          if(!preferences.getPermissionType(getActivity()).contains("TYPE2")){

            if(preferences.getPermissionType(getActivity()).contains("TYPE1")){
                left_drawer_titles.add("ASSET TRANSFER");
            }

        }
        }
        if (permissionList.contains("ASSET IDENTIFICATION")) {
        left_drawer_titles.add("ASSET IDENTIFICATION");
        }
        if (permissionList.contains("GET ASSET IMAGE")) {
        left_drawer_titles.add("GET ASSET IMAGE");
        }
    }

    /**
     * Pops only the top back stack entry, and only when the stack is not empty. It needs the
     * fragment to be attached to an activity.
     */
    public void clearBackStack(){
		FragmentManager fm = getActivity().getSupportFragmentManager();
		int count = fm.getBackStackEntryCount();
		if(fm.getBackStackEntryCount()!=0){
			fm.popBackStackImmediate();
		}
	}

	public void scrollMyListViewToBottom() {
		// Posting delays the selection until the list has laid out, so the last group, at
		// getGroupCount() minus 1, scrolls into view.
		left_drawer_listview.post(new Runnable() {
			@Override
			public void run() {
				// Select the last row so it will scroll into view...
				left_drawer_listview.setSelection(adapter.getGroupCount()-1);
			}
		});
	}

}
