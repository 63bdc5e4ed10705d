/*
 * Lists missing asset categories. onResume reloads them from AMSValueDAO into
 * categorizedTagListmiss and attaches a new MissingCategoryAdapter over that list, and tapping a
 * row opens MissingCategoyDetailActivity with that row's category and quantity. onViewCreated also
 * copies any CloudHolder entries from tagList into tagListmiss, which the list view does not
 * display.
 */
package com.caldelia.tagitams.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.caldelia.tagitams.R;
import com.caldelia.tagitams.activities.MissingCategoyDetailActivity;
import com.caldelia.tagitams.adapters.MissingCategoryAdapter;
import com.caldelia.tagitams.databases.AMSValueDAO;
import com.caldelia.tagitams.holders.CategoryHolder;
import com.caldelia.tagitams.holders.CloudHolder;

import java.util.ArrayList;

public class CategoryFragment extends Fragment {
	
	private ArrayList<CloudHolder> tagList = new ArrayList<CloudHolder>();
	private ArrayList<CategoryHolder> tagListmiss = new ArrayList<CategoryHolder>();
	private ListView missing_list;
	/**
	 * Read by both the adapter and the click listener, so a clicked position indexes the same row
	 * the adapter drew.
	 */
	private ArrayList<CategoryHolder> categorizedTagListmiss = new ArrayList<CategoryHolder>();
	private ArrayList<String> categorytagList = new ArrayList<String>();
	private MissingCategoryAdapter missingadap;
	private int qty=0;
	private ViewGroup container;
	public CategoryFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Saved so that onViewCreated can find the list view through it.
		this.container = container;
		tagList.clear();

		return inflater.inflate(R.layout.missing_category_layout, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Looked up in the saved container rather than in the view argument.
		missing_list = (ListView) container
				.findViewById(R.id.missing_category_listview);

		missingadap = new MissingCategoryAdapter(getActivity(),
				R.id.missing_category_tag, categorizedTagListmiss);

		missing_list.setAdapter(missingadap);
		// Each CloudHolder becomes a CategoryHolder that carries only its category and quantity.
		if(tagList.size()!=0) {
			for (CloudHolder hold : tagList) {
				tagListmiss.add(new CategoryHolder(hold.getCategory(),hold.getQty()));
			}
		}
		missing_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i=new Intent(getActivity(), MissingCategoyDetailActivity.class);
				Bundle bundle=new Bundle();
				// The category goes into the extras under "header" and its quantity under "count",
				// for the detail screen's intent.
				bundle.putString("header",categorizedTagListmiss.get(position).getCategory());
				bundle.putInt("count",categorizedTagListmiss.get(position).getQty());
				i.putExtras(bundle);
				startActivity(i);
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// The missing categories are read again from the database, and a fresh adapter over the
		// same list redraws the rows. missing_list is already set because onViewCreated runs
		// before onResume.
		categorizedTagListmiss.clear();
		categorizedTagListmiss.addAll(AMSValueDAO.getInstance().getMissingCategories());
		missingadap = new MissingCategoryAdapter(getActivity(),
				R.id.missing_category_tag, categorizedTagListmiss);

		missing_list.setAdapter(missingadap);
	}

}
