/*
 * Shows, for a set of item codes, their missing-record history over up to five dates, loaded from
 * a server. onCreate reads optional report extras, sets up the list and a loading dialog, then
 * loads the item codes and a per-code details map from AMSValueDAO on a background thread. When
 * both are loaded, getDetails runs on the UI thread and posts them as JSON to the
 * CompareItemHistory endpoint. The response fills five date headers and the row list. A tap on a
 * row opens that row's dated history, and a long press opens the stored asset details for its item
 * code.
 */
package com.caldelia.tagitams.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.ValidAsyncHttpClient;
import com.caldelia.tagitams.R;
import com.caldelia.tagitams.adapters.MisComapreAdapter;
import com.caldelia.tagitams.adapters.MisComapreDetailsAdapter;
import com.caldelia.tagitams.databases.AMSValueDAO;
import com.caldelia.tagitams.dialogs.QustomDialogBuilder;
import com.caldelia.tagitams.holders.MisCompareMainHolder;
import com.caldelia.tagitams.holders.MismatchTags;
import com.caldelia.tagitams.holders.MissCompareBodyHolder;
import com.caldelia.tagitams.holders.MissingComparisonDetails;
import com.caldelia.tagitams.holders.MissingComparisonHolder;
import com.caldelia.tagitams.utils.Preferences;
import com.caldelia.tagitams.utils.UserUtils;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;
import cz.msebera.android.httpclient.protocol.HTTP;

import dmax.dialog.SpotsDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class MissingComparisonActivity extends Activity {
    private ListView miscompare_list;
    private MisComapreAdapter miscompareAdapter;
    /**
     * Rows shown in the list. Click positions index straight into this list, and it is cleared and
     * refilled on every successful response.
     */
    private ArrayList<MissingComparisonHolder> tempmiscompareList = new ArrayList<>();
    private View alertLayout;
    private int t_s_w = 0;
    private int t_s_p, t_s_q;
    private Gson gson = new Gson();
    private String tid = new String();
    private String date = new String();
    private String locationStock = new String();
    /**
     * Item codes read from AMSValueDAO on the background thread. They are sent as the itemCode
     * field of the request body.
     */
    private List<String> comp_list = new ArrayList<>();
    private TextView date1, date2, date3, date4, date5;
    private Preferences preferences = new Preferences();
    /**
     * When true, the date, location and tempsoldList come from the intent extras. Otherwise date
     * stays empty and the request uses the current time.
     */
    boolean from_report = false;
    private ArrayList<MismatchTags> tempsoldList = new ArrayList<>();
    /**
     * Stored asset details keyed by item code. displayDetails looks rows up here by their getIc()
     * value.
     */
    private HashMap<String, MissingComparisonDetails> detailsMap = new HashMap<>();
    /**
     * Loading dialog kept open for the length of the comparison request.
     */
    private SpotsDialog spotAlertDialogsyncsrdBT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mismatchcomp_list);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            from_report = extras.getBoolean("from_missing_report", false);
        }

        // When from_report is true, extras is known to be non-null, because the flag can only be
        // set inside the null check above.
        if (from_report) {
            date = extras.getString("date");
            this.locationStock = extras.getString("location");
            tempsoldList = extras.getParcelableArrayList("cat_data");
        }
        date1 = (TextView) findViewById(R.id.date1);
        date2 = (TextView) findViewById(R.id.date2);
        date3 = (TextView) findViewById(R.id.date3);
        date4 = (TextView) findViewById(R.id.date4);
        date5 = (TextView) findViewById(R.id.date5);
        // Placeholders for the five date columns. A date the server leaves empty keeps its "-".
        date1.setText("-");
        date2.setText("-");
        date3.setText("-");
        date4.setText("-");
        date5.setText("-");
        spotAlertDialogsyncsrdBT = new SpotsDialog(this, getResources().getString(R.string.loading), R.style.SpotsDialogDefault);
        spotAlertDialogsyncsrdBT.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Swallows the Back key on release, so the loading dialog cannot be dismissed
                // while the request is running. Only the response callbacks or onDestroy close it.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    return true;
                }
                return false;
            }
        });
        tempmiscompareList.clear();
        miscompare_list = (ListView) findViewById(R.id.missincomp_listview);
        miscompareAdapter = new MisComapreAdapter(this, R.id.itemcode, tempmiscompareList);
        miscompare_list.setAdapter(miscompareAdapter);
        miscompare_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // A tap opens the per-date history for the row. A long press opens the asset
                // details instead.
                displayOrdered(position);
            }
        });
        miscompare_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
               displayDetails(position);
                // Returning true consumes the long press, so the ordinary item click does not also
                // fire.
                return true;
            }
        });
        // Both DAO reads run off the main thread. getDetails needs comp_list and detailsMap filled
        // first, so it is posted back to the UI thread only after the reads return.
        new Thread(new Runnable() {
            @Override
            public void run() {
                comp_list.clear();
                detailsMap.clear();
                comp_list.addAll(AMSValueDAO.getInstance().getMissingCompList());
                detailsMap.putAll(AMSValueDAO.getInstance().getMissingDetails());
                System.out.println("comp list sie=" + comp_list.size());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getDetails();
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds the request body from the user name, location, item codes and stock date, shows the
     * loading dialog, and posts the body asynchronously. The callbacks fill the date headers and
     * rows, or show a toast.
     */
    public void getDetails() {
        StringEntity se = null;
        try {
            MissCompareBodyHolder holder = new MissCompareBodyHolder();
            holder.setUserName(preferences.getUserName(this));
            holder.setLocation(locationStock);
            holder.setItemCode(comp_list);
            // With no report date, the current time is sent in the dd/MMM/yyyy HH:mm:ss pattern. A
            // report date in dd/MM/yyyy form is parsed and re-rendered with the month as a short
            // name in the default locale, so month 03 becomes Mar.
            if (UserUtils.isEmpty(date)) {
                holder.setStockDate(new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss").format(Calendar.getInstance().getTime()));
            } else {
                try {
                    SimpleDateFormat sdff = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                    java.util.Date date1 = sdff.parse(date);
                    sdff.applyPattern("dd/MMM/yyyy HH:mm:ss");
                    date = sdff.format(date1);
                    holder.setStockDate(date);
                } catch (ParseException p) {
                }
            }
            // Gson serialises the holder. The entity is UTF-8 JSON with an explicit
            // application/json content type.
            StringBuffer json = new StringBuffer(gson.toJson(holder));
            se = new StringEntity(json.toString(), HTTP.UTF_8);
            System.out.println("JSDON" + json.toString());
            se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
                    "application/json"));
            System.out.println("DB" + se.toString());
        } catch (Exception e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        // The endpoint base comes from the connection string kept in preferences.
        String url = preferences.getConnectionString(MissingComparisonActivity.this) + "/api/AssetManagement/CompareItemHistory";
        System.out.println(url);
        // The dialog is shown before the post. Both onSuccess and onFailure dismiss it, so every
        // finished request closes it.
        spotAlertDialogsyncsrdBT.show();
        new ValidAsyncHttpClient().post(MissingComparisonActivity.this, url, se, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The response can arrive after the activity is gone. Touching its views or dialog
                // then would act on a destroyed window, so the callback returns early.
                if (isDestroyed())
                    return;
                spotAlertDialogsyncsrdBT.dismiss();
                System.out.println("res=" + new String(responseBody));
                // The body is parsed into MisCompareMainHolder, which carries the five date labels
                // D1 to D5 and the row list.
                MisCompareMainHolder holder = gson.fromJson(new String(responseBody), MisCompareMainHolder.class);
                // Old rows are cleared before the result is checked, so they are not kept as the
                // data behind a new response.
                tempmiscompareList.clear();
                if (holder != null) {
                    if (!UserUtils.isEmpty(holder.getD1()))
                        date1.setText(String.format("%s", holder.getD1()));
                    if (!UserUtils.isEmpty(holder.getD2()))
                        date2.setText(String.format("%s", holder.getD2()));
                    if (!UserUtils.isEmpty(holder.getD3()))
                        date3.setText(String.format("%s", holder.getD3()));
                    if (!UserUtils.isEmpty(holder.getD4()))
                        date4.setText(String.format("%s", holder.getD4()));
                    if (!UserUtils.isEmpty(holder.getD5()))
                        date5.setText(String.format("%s", holder.getD5()));
                    if (holder.getList() != null) {
                        if (holder.getList().size() > 0) {
                            tempmiscompareList.addAll(holder.getList());
                            // A new adapter is set over the refilled list, and it picks up the
                            // current rows.
                            miscompareAdapter = new MisComapreAdapter(MissingComparisonActivity.this, R.id.itemcode, tempmiscompareList);
                            miscompare_list.setAdapter(miscompareAdapter);
                            miscompareAdapter.notifyDataSetChanged();
                        } else
                            Toast.makeText(MissingComparisonActivity.this, getResources().getString(R.string.missingdetailsnotfnd), Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(MissingComparisonActivity.this, getResources().getString(R.string.missingdetailsnotfnd), Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(MissingComparisonActivity.this, getResources().getString(R.string.missingdetailsnotfnd), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isDestroyed())
                    return;
                // Failure also closes the loading dialog and shows the error text as a toast. The
                // list keeps whatever rows it had.
                spotAlertDialogsyncsrdBT.dismiss();
                System.out.println("error=" + error.getLocalizedMessage());
                Toast.makeText(MissingComparisonActivity.this, error.toString(), Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Builds a dialog whose inner list shows getDetails() of the row at position, titled with the
     * item code.
     */
    public void displayOrdered(final int position) {
        QustomDialogBuilder alertDialogBuilder = new QustomDialogBuilder(this);
        alertLayout = (View) getLayoutInflater().inflate(R.layout.miscomplist_dialog, null);
        alertDialogBuilder.setCustomView(alertLayout, this);
        ListView list = (ListView) alertLayout.findViewById(R.id.miscomp_lstview);
        // position comes from the list click, so it indexes the same tempmiscompareList that backs
        // the adapter.
        MisComapreDetailsAdapter av = new MisComapreDetailsAdapter(MissingComparisonActivity.this, R.id.miscomp_date, tempmiscompareList.get(position).getDetails());
        list.setAdapter(av);

        alertDialogBuilder.setTitle(getResources().getString(R.string.missingdetails));
        alertDialogBuilder.setMessage(getResources().getString(R.string.itemcode) + tempmiscompareList.get(position).getIc());
        alertDialogBuilder.setTitleColor(getResources().getColor(R.color.red));
        alertDialogBuilder.setDividerColor(getResources().getColor(R.color.red));
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.ok_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // As with the loading dialog, a Back release is consumed, so Back does not close
                // this dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    return true;
                }
                return false;
            }
        });
        AlertDialog alert = alertDialogBuilder.create();
        // SOFT_INPUT_STATE_VISIBLE asks for the soft keyboard to be shown when the dialog window
        // appears.
        alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        alert.show();

    }

    /**
     * Fills a details dialog from detailsMap, using the item code of the row at position as the
     * key. The entry comes from the DAO load in onCreate, not from the server response.
     */
    public void displayDetails(final int position) {
        QustomDialogBuilder alertDialogBuilder = new QustomDialogBuilder(this);
        alertLayout = (View) getLayoutInflater().inflate(R.layout.detail_holder, null);
        alertDialogBuilder.setCustomView(alertLayout, this);

        TextView miss_serial_no = (TextView) alertLayout.findViewById(R.id.miss_serial_no);
        TextView miss_category = (TextView) alertLayout.findViewById(R.id.miss_category);
        TextView miss_subcat = (TextView) alertLayout.findViewById(R.id.miss_subcat);
        TextView miss_description = (TextView) alertLayout.findViewById(R.id.miss_description);
        TextView miss_loc = (TextView) alertLayout.findViewById(R.id.miss_loc);
        TextView miss_building = (TextView) alertLayout.findViewById(R.id.miss_building);
        TextView miss_floor = (TextView) alertLayout.findViewById(R.id.miss_floor);
        TextView miss_price = (TextView) alertLayout.findViewById(R.id.miss_price);

        // The empty-string concatenation turns the item code into text whatever its type.
        alertDialogBuilder.setTitle(tempmiscompareList.get(position).getIc() + "");
        alertDialogBuilder.setTitleColor(getResources().getColor(R.color.red));
        alertDialogBuilder.setDividerColor(getResources().getColor(R.color.red));
        alertDialogBuilder.setCancelable(true);

        // Each field repeats the same map lookup by the row's item code. The "" + prefix renders
        // any value type as text, and a null field shows as "null".
        miss_serial_no.setText("" + detailsMap.get(tempmiscompareList.get(position).getIc()).getSno());
        miss_category.setText("" + detailsMap.get(tempmiscompareList.get(position).getIc()).getCat());
        miss_subcat.setText("" + detailsMap.get(tempmiscompareList.get(position).getIc()).getSubcat());
        miss_description.setText("" + detailsMap.get(tempmiscompareList.get(position).getIc()).getDesc());
        miss_loc.setText("" + detailsMap.get(tempmiscompareList.get(position).getIc()).getLoc());
        miss_building.setText("" + detailsMap.get(tempmiscompareList.get(position).getIc()).getBuild());
        miss_floor.setText("" + detailsMap.get(tempmiscompareList.get(position).getIc()).getFloor());
        miss_price.setText("" + detailsMap.get(tempmiscompareList.get(position).getIc()).getPrice());

        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.ok_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // A Back release is consumed here too. The OK button and the cancelable setting decide how
        // the dialog closes.
        alertDialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    return true;
                }
                return false;
            }
        });
        AlertDialog alert = alertDialogBuilder.create();
        alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        alert.show();

    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed before destruction so its window is not left attached.
        // Later callbacks return early through the isDestroyed check.
        spotAlertDialogsyncsrdBT.dismiss();
        super.onDestroy();
        // Clears the keep-screen-on flag that onCreate added to this window.
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

}
