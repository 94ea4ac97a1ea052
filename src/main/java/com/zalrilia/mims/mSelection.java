/*
 * Loads up to 100 medicines for the current health facility into a searchable list, and lets the
 * user record stock received or stock issued for a chosen row through one of two popup dialogs.
 * The list adapter calls back into onStockInSelected or onStockOutSelected, each of which inflates
 * a form and wires its inputs to string fields. Spinner listeners and focus-loss listeners copy
 * input into those fields, and Submit or SubmitOut clear focus first so the last edit is copied
 * before validation and the save request. Sources load once at creation, while departments and
 * batches are fetched each time the stock-out form opens. A successful save calls recreate(),
 * which reloads the list and resets every field.
 */
package com.zalrilia.mims;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrilia.mims.Api.ServerCalls;
import com.zalrilia.mims.Models.DistrictModel;
import com.zalrilia.mims.Models.MedicineListModel;
import com.zalrilia.mims.Models.MedicineM;
import com.zalrilia.mims.Models.MedicineModel;
import com.zalrilia.mims.Models.MedicineRequestModel;
import com.zalrilia.mims.Models.medicine;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The adapter is given this activity as its listener, so the stock-in and stock-out actions on a
 * row arrive in the two callbacks below with that row's model and position.
 */
public class mSelection extends AppCompatActivity
        implements mAdapter.memberAdapterListener {

    /**
     * The adapter was built over this list, so LoadMedicines clears and refills it in place and
     * then notifies the adapter, rather than replacing the reference.
     */
    private List<MedicineModel> medicineList;
    private mAdapter mAdapter;
    private SearchView searchView;
    private RecyclerView recyclerView;

    MedicineModel selectedMedicine;
    TextView Title, mfgDateText, ReceivingDateText, expDateText;
    Spinner sourceSpinner, ToSpinner, BatchSpinner;
    ImageButton mfgDate, expDate, ReceivingDate;
    EditText Batch, Quantity, QuantityOut, remarks;
    Button Save, close;
    AlertDialog alertDialog;
    /**
     * Form values are kept as strings, and null means nothing was entered or selected, which is
     * what validate and SubmitOut test for. QuantityValue is shared by both forms, and the close
     * buttons reset it.
     */
    String BatchValue = null, QuantityValue = null, sourceValue = null, MedicineID = null, mfgDateValue = null, expDateValue = null, ReceivingDateValue = null,
    BatchSpinnerValue = null, ToSpinnerValue = null, RemarksValue = null;
    int position = 0;
    Integer total = null;
    /**
     * Set when a popup is created and cleared by its close button, so only one form dialog is
     * built at a time. recreate() after a save resets it with the rest of the activity.
     */
    Boolean isShowing = false;

    public Context context;
    /**
     * Each array holds a prompt at index 0 and the list names after it, so spinner position p maps
     * to list index p - 1. The arrays start empty until a reply fills them.
     */
    String[] SourceArray = {}, ToArray = {}, BatchArray = {};

    /**
     * These hold the raw replies whose getId values the spinner listeners read when an entry is
     * picked.
     */
    List<DistrictModel> BatchList, ToList, SourceList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_selection);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle("Medicines");

        recyclerView = findViewById(R.id.recycler_view);
        Title = findViewById(R.id.Title);
        medicineList = new ArrayList<>();
        mAdapter = new mAdapter(dashboardActivity.main, medicineList, this);

        whiteNotificationBar(recyclerView);


        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The third argument, 36, is passed to the divider decoration unexplained.
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, LinearLayoutManager.VERTICAL, 36));
        recyclerView.setAdapter(mAdapter);
        Title.setText(AppController.title);
        // Both requests start at creation, so the source names are usually ready by the time the
        // user opens a stock-in form.
        LoadMedicines();
        getSources();
    }

    /**
     * Requests the first page only: skip 0, page size 100 and an empty query, scoped by the
     * facility settings in AppController. Integer.parseInt throws NumberFormatException if HFID is
     * not a whole number. Search later only narrows the rows loaded here.
     */
    private void LoadMedicines() {
        final ProgressDialog PD = new ProgressDialog(this);

        PD.setMessage("Fetching Medicines, Please Wait...");
        PD.show();
        MedicineRequestModel model = new MedicineRequestModel();
        model.setGeoLvlCode(AppController.GeoLvlCode);
        model.setHfId(Integer.parseInt(AppController.HFID));
        model.setHfType(AppController.HfType);
        model.setPageSize(100);
        model.setQuery("");
        model.setSkip(0);
        ServerCalls.getInstance().GetMedData(model, new ServerCalls.OnMedResult() {
            @Override
            public void onSuccess(MedicineListModel medicines) {
                PD.dismiss();
                // An empty reply is treated like a failure: the user is told and the screen
                // closes, since there is nothing to act on.
                if (medicines.getList().size() != 0) {

                    medicineList.clear();
                    medicineList.addAll(medicines.getList());
                    mAdapter.notifyDataSetChanged();
                } else {
                    PD.dismiss();
                    Toast.makeText(mSelection.this, "No Medicine Found!", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailed(int Code, String message) {
                PD.dismiss();
                Toast.makeText(mSelection.this, message, Toast.LENGTH_SHORT).show();
                // Any load failure also closes the screen after showing the server's message.
                finish();
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The search widget is the action view of the menu item, so it only exists once the menu
        // is inflated. onBackPressed depends on this assignment.
        searchView =
                (SearchView) menu.findItem(R.id.action_search)
                        .getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setQueryHint(getResources().getString(R.string.search_hint));
        // Both submit and every text change send the query to the adapter's filter, so the list
        // narrows while typing. Returning false leaves the SearchView's own handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                mAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view when text is changed
                mAdapter.getFilter().filter(query);
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            // Returning true consumes the tap on the search item, and the action view expands by
            // itself.
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onBackPressed() {
        // The first back press collapses an open search box, and only a back press with the box
        // closed finishes the activity.
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
            return;
        }
        finish();
    }

    /**
     * On API 23 and above, the light status bar flag switches the status bar icons to dark so they
     * stay visible on the white bar. Older versions are left unchanged.
     */
    private void whiteNotificationBar(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags;
            flags = view.getSystemUiVisibility();
            // OR-ing keeps whatever system UI flags the view already had.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }

    @Override
    public void onStockOutSelected(MedicineModel medInfo, int position) {
        selectedMedicine = medInfo;
        MedicineID = medInfo.getFKMedID();
        this.position = position;
        getTo();
        getBatch();

        LayoutInflater layoutInflaterAndroid = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; the dialog becomes its container through setView.
        View mView = layoutInflaterAndroid.inflate(R.layout.med_out_papup, null);
        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(this);
        TextView title = mView.findViewById(R.id.title);
        ToSpinner = mView.findViewById(R.id.ToSpinner);
        BatchSpinner = mView.findViewById(R.id.BatchSpinner);
        QuantityOut = mView.findViewById(R.id.Quantity);
        remarks = mView.findViewById(R.id.remarks);
        Save = mView.findViewById(R.id.Save);
        close = mView.findViewById(R.id.Close);


        title.setText(medInfo.getMedicineName());


        // Position 0 is the placeholder prompt, so list entries are offset by one
        ToSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The prompt at position 0 maps to null, so the form counts as unselected. For
                // example, picking the third entry (position 3) reads ToList.get(2).
                if (ToSpinner.getSelectedItemPosition () != 0) {
                    ToSpinnerValue = ToList.get(i - 1).getId ().toString ();
                } else {
                    ToSpinnerValue = null;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        BatchSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (BatchSpinner.getSelectedItemPosition () != 0) {
                    // Same offset as for departments: position p reads BatchList.get(p - 1), and
                    // the prompt clears the value.
                    BatchSpinnerValue = BatchList.get(i-1).getId ().toString ();
                } else {
                    BatchSpinnerValue = null;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Quantity is copied only when the field loses focus, and empty text becomes null so the
        // missing check catches it. SubmitOut clears focus first to make sure this runs for the
        // last edit.
        QuantityOut.setOnFocusChangeListener((view, focused) -> {
            if (!focused && QuantityOut.isEnabled ()) {
                if (QuantityOut.length () != 0){
                    QuantityValue = QuantityOut.getText ().toString ();
                }else {
                    QuantityValue = null;
                }
            }
        });

        // Remarks follow the same focus-loss capture. They are optional, so null is sent as the
        // comment when the field is empty.
        remarks.setOnFocusChangeListener((view, focused) -> {
            if (!focused && remarks.isEnabled ()) {
                if (remarks.length () != 0){
                    RemarksValue = remarks.getText ().toString ();
                }else {
                    RemarksValue = null;
                }
            }
        });

        alertDialogBuilderUserInput.setView(mView);
        alertDialogBuilderUserInput.setCancelable(false);
        // A dialog is created and shown only when none is already up. The transparent window
        // background lets the inflated layout's own background be the visible shape.
        if (!isShowing) {
            alertDialog = alertDialogBuilderUserInput.create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();
            isShowing = true;
        }

        Save.setOnClickListener(nv-> {
            SubmitOut();
        });

        // Closing clears the stock-out values so the next form starts empty, and resets isShowing
        // so another dialog can open.
        close.setOnClickListener(v -> {
            alertDialog.dismiss();
            this.ToSpinnerValue = null;
            this.BatchSpinnerValue = null;
            this.QuantityValue = null;
            this.RemarksValue = null;
            isShowing = false;
        });
    }

    @Override
    public void onStockInSelected(MedicineModel medInfo, int position) {
        selectedMedicine = medInfo;
        MedicineID = medInfo.getFKMedID();
        this.position = position;
        LayoutInflater layoutInflaterAndroid = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View mView = layoutInflaterAndroid.inflate(R.layout.med_papup, null);
        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(this);
        TextView title = mView.findViewById(R.id.title);
        Batch = mView.findViewById(R.id.Batch);
        Quantity = mView.findViewById(R.id.Quantity);
        mfgDate = mView.findViewById(R.id.mfgDate);
        expDate = mView.findViewById(R.id.expDate);
        ReceivingDate = mView.findViewById(R.id.ReceivingDate);
        mfgDateText = mView.findViewById(R.id.mfgDateText);
        expDateText = mView.findViewById(R.id.expDateText);
        ReceivingDateText = mView.findViewById(R.id.ReceivingDateText);
        sourceSpinner = mView.findViewById(R.id.sourceSpinner);
        Save = mView.findViewById(R.id.Save);
        close = mView.findViewById(R.id.Close);


        title.setText(medInfo.getMedicineName());

        // SourceArray is filled by getSources() when the sources reply arrives. If this dialog
        // opens before that, the spinner gets the empty initial array and shows no entries.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, SourceArray);
        sourceSpinner.setAdapter(adapter);
        sourceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the prompt, so only later positions give a source id, read from
                // SourceList at p - 1.
                if (sourceSpinner.getSelectedItemPosition () != 0) {
                    sourceValue = SourceList.get(i - 1).getId().toString();
                } else {
                    sourceValue = null;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Batch text is captured on focus loss, like quantity; clearFocus() in Submit forces the
        // capture before validation.
        Batch.setOnFocusChangeListener((view, focused) -> {
            if (!focused && Batch.isEnabled ()) {
                if (Batch.length () != 0){
                    BatchValue = Batch.getText ().toString ();
                }else {
                    BatchValue = null;
                }
            }
        });
        Quantity.setOnFocusChangeListener((view, focused) -> {
            if (!focused && Quantity.isEnabled ()) {
                if (Quantity.length () != 0){
                    QuantityValue = Quantity.getText ().toString ();
                }else {
                    QuantityValue = null;
                }
            }
        });




        alertDialogBuilderUserInput.setView(mView);
        alertDialogBuilderUserInput.setCancelable(false);
        if (!isShowing) {
            alertDialog = alertDialogBuilderUserInput.create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();
            isShowing = true;
        }

        // The manufacturing date can only be today or earlier. DatePicker months are zero-based,
        // hence the +1. The value is stored as year-month-day for the request and shown as
        // day-month-year, without zero padding: month 3, day 7 gives year-3-7.
        mfgDate.setOnClickListener(nv->{
            Dialog dialog = new Dialog(mSelection.this);
            LinearLayout linearLayout = new LinearLayout(mSelection.this);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            DatePicker proDate = new DatePicker(mSelection.this);
            proDate.setMaxDate(new Date().getTime());
            Button Done = new Button(mSelection.this);
            Done.setText("Set");
            Done.setOnClickListener(v -> {
                try {
                    int month = proDate.getMonth() + 1;
                    int year = proDate.getYear();
                    int day = proDate.getDayOfMonth();
                    mfgDateValue = year + "-" + month + "-" + day;
                    mfgDateText.setText(day + "-" + month + "-" + year);
                    dialog.dismiss();
                } catch (Exception e) {
                    Toast.makeText(mSelection.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
            linearLayout.addView(proDate);
            linearLayout.addView(Done);
            dialog.setContentView(linearLayout);
            dialog.show();
        });
        // The expiry picker has a minimum of now, so only today or later dates can be chosen.
        // Storage and display follow the same formats as the manufacturing date.
        expDate.setOnClickListener(nv->{
            Dialog dialog = new Dialog(mSelection.this);
            LinearLayout linearLayout = new LinearLayout(mSelection.this);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            DatePicker proDate = new DatePicker(mSelection.this);
            proDate.setMinDate(new Date().getTime());
            Button Done = new Button(mSelection.this);
            Done.setText("Set");
            Done.setOnClickListener(v -> {
                try {
                    int month = proDate.getMonth() + 1;
                    int year = proDate.getYear();
                    int day = proDate.getDayOfMonth();
                    expDateValue = year + "-" + month + "-" + day;
                    expDateText.setText(day + "-" + month + "-" + year);
                    dialog.dismiss();
                } catch (Exception e) {
                    Toast.makeText(mSelection.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
            linearLayout.addView(proDate);
            linearLayout.addView(Done);
            dialog.setContentView(linearLayout);
            dialog.show();
        });
        // The receiving date is capped at today, like the manufacturing date.
        ReceivingDate.setOnClickListener(nv->{
            Dialog dialog = new Dialog(mSelection.this);
            LinearLayout linearLayout = new LinearLayout(mSelection.this);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            DatePicker proDate = new DatePicker(mSelection.this);
            proDate.setMaxDate(new Date().getTime());
            Button Done = new Button(mSelection.this);
            Done.setText("Set");
            Done.setOnClickListener(v -> {
                try {
                    int month = proDate.getMonth() + 1;
                    int year = proDate.getYear();
                    int day = proDate.getDayOfMonth();
                    ReceivingDateValue = year + "-" + month + "-" + day;
                    ReceivingDateText.setText(day + "-" + month + "-" + year);
                    dialog.dismiss();
                } catch (Exception e) {
                    Toast.makeText(mSelection.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
            linearLayout.addView(proDate);
            linearLayout.addView(Done);
            dialog.setContentView(linearLayout);
            dialog.show();
        });




        Save.setOnClickListener(nv-> {
            Submit();
        });

        close.setOnClickListener(v -> {
            alertDialog.dismiss();
            // Clears batch and quantity for the next dialog. Dates stay as they were; the source
            // goes back to its prompt when the next dialog sets its list.
            this.total = null;
            this.BatchValue = null;
            this.QuantityValue = null;
            isShowing = false;
        });
    }

    /**
     * Validates the stock-out form and sends it. Focus is cleared first so the focus listeners
     * copy the last typed quantity and remarks. The checks stop at the first missing value and
     * show one message. Integer.parseInt throws NumberFormatException for text that is not a whole
     * number.
     */
    void SubmitOut(){
        QuantityOut.clearFocus ();
        remarks.clearFocus ();
        if (ToSpinnerValue == null){
            Toast.makeText (this, "Please select dep.!", Toast.LENGTH_SHORT).show ();
        }else if (BatchSpinnerValue == null){
            Toast.makeText (this, "Please select batch!", Toast.LENGTH_SHORT).show ();
        }else if (QuantityValue == null){
            Toast.makeText (this, "Please enter quantity!", Toast.LENGTH_SHORT).show ();
        }else {
            ProgressDialog PD = new ProgressDialog (this);
            PD.setMessage ("Saving Record, Please Wait...");
            PD.show ();
            // The request carries each id wrapped in its own medicine object: the medicine, the
            // target department and the batch.
            medicine medicineRef = new medicine ();
            medicineRef.setId (MedicineID);

            medicine deptRef = new medicine ();
            deptRef.setId (ToSpinnerValue);

            medicine batchRef = new medicine ();
            batchRef.setId (BatchSpinnerValue);

            MedicineM stockOut = new MedicineM ();
            stockOut.setQuantity (Integer.parseInt (QuantityValue));
            stockOut.setBatchId (batchRef);
            stockOut.setDeptId (deptRef);
            stockOut.setMedicineId (medicineRef);
            stockOut.setComments (RemarksValue);

            // On success, recreate() rebuilds the activity, reloading the list and resetting all
            // form fields and isShowing. On failure the form stays open with its values, so the
            // user can retry.
            ServerCalls.getInstance ().SaveStockOut (stockOut, new ServerCalls.OnSaveResult () {
                @Override
                public void onSuccess() {
                    PD.dismiss ();
                    alertDialog.dismiss ();
                    Toast.makeText (mSelection.this, "Record Saved Successfully!", Toast.LENGTH_LONG).show ();
                    recreate ();
                }

                @Override
                public void onFailed(int Code, String message) {
                    PD.dismiss ();
                    Toast.makeText (mSelection.this, message, Toast.LENGTH_LONG).show ();
                }
            });
        }
    }

    /**
     * Sends the stock-in form after validate passes. Unlike SubmitOut, every missing field is
     * reported, not just the first one. The three dates go as the year-month-day strings built by
     * the pickers.
     */
    void Submit(){
        clearFocus();
        if (validate()){
            ProgressDialog PD = new ProgressDialog(this);

            PD.setMessage("Saving Record, Please Wait...");
            PD.show();
            medicine medicineRef = new medicine();
            medicineRef.setId (MedicineID);

            medicine sourceRef = new medicine();
            sourceRef.setId (sourceValue);

            MedicineModel stockIn = new MedicineModel();
            stockIn.setQuantity(Integer.parseInt(QuantityValue));
            stockIn.setBatch(BatchValue);
            stockIn.setSourceId(sourceRef);
            stockIn.setExpiryDate(expDateValue);
            stockIn.setManufacturingDate(mfgDateValue);
            stockIn.setRecevingDate(ReceivingDateValue);
            stockIn.setMedicineId (medicineRef);


            // The outcome is handled the same way as for stock-out: recreate() on success, and the
            // form stays open on failure.
            ServerCalls.getInstance().SaveMedData(stockIn, new ServerCalls.OnSaveResult() {
                @Override
                public void onSuccess() {
                    PD.dismiss();
                    alertDialog.dismiss ();
                    Toast.makeText(mSelection.this, "Record Saved Successfully!", Toast.LENGTH_LONG).show();
                    recreate ();
                }

                @Override
                public void onFailed(int Code, String message) {
                    PD.dismiss();
                    Toast.makeText(mSelection.this, message, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Checks all six stock-in values without stopping, so each missing one shows its own message,
     * and returns false if any is null.
     */
    public boolean validate() {
        boolean valid = true;

        if (BatchValue == null) {
            Toast.makeText(this, "Please enter batch!", Toast.LENGTH_SHORT).show();
            valid = false;
        }
        if (QuantityValue == null) {
            Toast.makeText(this, "Please enter quantity!", Toast.LENGTH_SHORT).show();
            valid = false;
        }
        if (sourceValue == null) {
            Toast.makeText(this, "Please select select!", Toast.LENGTH_SHORT).show();
            valid = false;
        }
        if (mfgDateValue == null) {
            Toast.makeText(this, "Please select mfg date!", Toast.LENGTH_SHORT).show();
            valid = false;
        }
        if (expDateValue == null) {
            Toast.makeText(this, "Please select exp date!", Toast.LENGTH_SHORT).show();
            valid = false;
        }
        if (ReceivingDateValue == null) {
            Toast.makeText(this, "Please select receiving date!", Toast.LENGTH_SHORT).show();
            valid = false;
        }


        return valid;
    }

    /**
     * Forces the Batch and Quantity focus listeners to run, so their fields hold the current text
     * before validate reads them.
     */
    void clearFocus(){
        Batch.clearFocus();
        Quantity.clearFocus();
    }

    /**
     * Fills SourceArray but sets no adapter; the stock-in form reads the array when it opens. With
     * two sources the array has three slots, the prompt plus two names. A null name leaves its
     * slot null, and an empty reply keeps the previous array.
     */
    void getSources(){
        ServerCalls.getInstance().GetSources(new ServerCalls.OndistrictResult() {
            @Override
            public void onSuccess(List<DistrictModel> list) {
                SourceList = list;
                if (SourceList != null){
                    if (SourceList.size() > 0){
                        SourceArray = new String[SourceList.size()+1];
                        SourceArray[0] = "Select Source";
                        for (int i = 0; i < SourceList.size(); i++){
                            if (SourceList.get(i).getName() != null){
                                SourceArray[i+1] = SourceList.get(i).getName();
                            }
                        }
                    }else {
                        sourceValue = null;
                    }
                }

            }

            @Override
            public void onFailed(int Code, String message) {
                Toast.makeText(mSelection.this,"Error Loading Sources",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetched again on every stock-out open. The reply builds ToArray with a prompt at index 0 and
     * sets it directly on the current ToSpinner. An empty reply sets no adapter and clears the
     * department value.
     */
    void getTo(){
        ServerCalls.getInstance().GetDeps(new ServerCalls.OndistrictResult() {
            @Override
            public void onSuccess(List<DistrictModel> list) {
                ToList = list;
                if (ToList != null) {
                    if (ToList.size () > 0) {
                        ToArray = new String[ToList.size () + 1];
                        ToArray[0] = "Select Dept.";
                        for (int i = 0; i < ToList.size (); i++) {
                            if (ToList.get (i).getName () != null) {
                                ToArray[i + 1] = ToList.get (i).getName ();
                            }
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<String> (mSelection.this, android.R.layout.simple_spinner_dropdown_item, ToArray);
                        ToSpinner.setAdapter (adapter);
                    }else {
                        ToSpinnerValue = null;
                    }
                }

            }

            @Override
            public void onFailed(int Code, String message) {
                Toast.makeText(mSelection.this,"Error Loading To",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests the batches for the medicine in MedicineID and fills BatchSpinner in the same
     * prompt-plus-names form as the department list. An empty reply leaves the spinner without new
     * choices and the batch value null.
     */
    void getBatch(){
        ServerCalls.getInstance().GetBatchs( MedicineID,new ServerCalls.OndistrictResult() {
            @Override
            public void onSuccess(List<DistrictModel> list) {
                BatchList = list;
                if (BatchList != null) {
                    if (BatchList.size () > 0) {
                        BatchArray = new String[BatchList.size () + 1];
                        BatchArray[0] = "Select Batch";
                        for (int i = 0; i < BatchList.size (); i++) {
                            if (BatchList.get (i).getName () != null) {
                                BatchArray[i + 1] = BatchList.get (i).getName ();
                            }
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<String> (mSelection.this, android.R.layout.simple_spinner_dropdown_item, BatchArray);
                        BatchSpinner.setAdapter (adapter);
                    }else {
                        BatchSpinnerValue = null;
                    }
                }

            }

            @Override
            public void onFailed(int Code, String message) {
                Toast.makeText(mSelection.this,"Error Loading Batch",Toast.LENGTH_SHORT).show();
            }
        });
    }
}
