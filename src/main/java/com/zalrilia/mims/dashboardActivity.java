/*
 * Lets the user pick the health facility to work with and hands that choice to mSelection through
 * static fields on AppController. On creation it reads the saved name and role from SharedPref. An
 * "HF" role takes its facility straight from the stored location ID. Any other role walks three
 * cascading spinners: district, then facility type, then facility. Choosing a district requests
 * the type list, and choosing a type requests the facilities for that district and type. Each list
 * builds a spinner whose row 0 is a prompt, so row i maps to list item i-1. Proceed validates the
 * selections the role requires and then copies them into AppController.
 */
package com.zalrilia.mims;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrilia.mims.Api.ServerCalls;
import com.zalrilia.mims.Models.DistrictModel;
import com.zalrilia.mims.Models.HfModel;
import com.zalrilia.mims.Models.HfTypeModel;

import java.util.List;

public class dashboardActivity extends AppCompatActivity  {


    /**
     * Static reference to the most recently created instance; the logout dialog uses it as the
     * Context for SharedPref and the login Intent.
     */
    static public dashboardActivity main;
    String username;
    TextView user;


    Spinner district,HealthFacilityType,HealthFacility;

    Button logout,proceed;
    LinearLayout districtLayout,HealthFacilityTypeLayout,HealthFacilityLayout;
    /**
     * Each value stays null until a real item is chosen; validate treats null as "not selected",
     * and picking a prompt row sets the value back to null.
     */
    String districtValue=null,HealthFacilityTypeValue=null,HealthFacilityValue=null;



    /**
     * Start empty and are replaced with fresh spinner labels each time a list loads; index 0
     * always holds the prompt text.
     */
    String[] DistrictArray={},HfTypeArray={},HfArray={};
    Animation ani;
    MyBounceInterpolator interpolator;

    List<DistrictModel> DistrictList;
    List<HfTypeModel> healthFacilitiesTypeList;
    List<HfModel> healthFacilitiesList;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);


        username = new SharedPref(getApplicationContext()).GetFirstName();
        // The role is copied into AppController.UsrRole here because both the branch below and
        // validate compare it with "HF".
        AppController.UsrRole=new SharedPref(getApplicationContext()).GetLoggedInRole();

        main=this;
        logout=findViewById(R.id.btn_logout);


        districtLayout = findViewById(R.id.districtLayout);
        district = findViewById(R.id.district);

        HealthFacilityTypeLayout=findViewById(R.id.HealthFacilityTypeLayout);
        HealthFacilityType=findViewById(R.id.HealthFacilityType);
        HealthFacilityLayout=findViewById(R.id.HealthFacilityLayout);

        proceed=findViewById(R.id.proceed);


        HealthFacility = findViewById(R.id.HealthFacility);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                AlertDialog.Builder builder = new AlertDialog.Builder(dashboardActivity.this);

                //Setting message manually and performing action on button click
                builder.setTitle("Logout?");
                builder.setMessage("Are you sure you want to logout?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Clears the saved session before opening the login screen.
                                new SharedPref(main).Logout();

                                Intent intent = new Intent(main, LoginActivity.class);
                                    startActivity(intent);

                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                //  Action for 'NO' Button
                                dialog.cancel();

                            }
                        });
                //Creating dialog box
                AlertDialog alert = builder.create();
                alert.show();

            }
        });
        // An HF user is tied to one facility, so no spinner lists are loaded and the facility
        // value comes from the saved location ID. districtValue and HealthFacilityTypeValue stay
        // null, which validate accepts for this role.
        if (AppController.UsrRole.equals("HF")){
            HealthFacilityValue=new SharedPref(getApplicationContext()).GetLocationID();
            AppController.title = new SharedPref(getApplicationContext()).GetFirstName();

        }
        else{
            // Every other role starts the cascade by fetching the district list; the type and
            // facility levels load only after selections.
            getDistrict();

        }




        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (validate()){
                    submit();
                }else{
                    proceed.setEnabled(true);

                }

            }
        });


        district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the prompt, so position-1 indexes the model list; choosing row 3 takes
                // DistrictList.get(2).
                if (district.getSelectedItemPosition() != 0){
                    districtValue=DistrictList.get(position-1).getCode();
                    getHfType();
                }
                else{

                    // Going back to the prompt hides both lower levels and resets their spinners
                    // and values, so validate cannot accept a type or facility chosen under the
                    // previous district.
                    HealthFacilityTypeLayout.setVisibility(View.GONE);
                    HealthFacilityType.setSelection(0);
                    HealthFacilityTypeValue=null;

                    HealthFacilityLayout.setVisibility(View.GONE);
                    HealthFacility.setSelection(0);
                    HealthFacilityValue=null;

                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        HealthFacilityType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (HealthFacilityType.getSelectedItemPosition() != 0){
                    // Uses the same one-row offset as the district spinner. The facility request
                    // needs both districtValue and this type code, so it is only made from here,
                    // once a type is chosen.
                    HealthFacilityTypeValue=healthFacilitiesTypeList.get(position-1).getCode();
                    getHfs();
                }
                else{

                    HealthFacilityLayout.setVisibility(View.GONE);
                    HealthFacility.setSelection(0);
                    HealthFacilityValue=null;

                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        HealthFacility.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (HealthFacility.getSelectedItemPosition() != 0){

                    // The facility's id is stored as a string for submit, and its full name
                    // becomes AppController.title.
                    HealthFacilityValue=healthFacilitiesList.get(position-1).getId().toString();
                    AppController.title=healthFacilitiesList.get(position-1).getFullName();

                }
                else{
                    HealthFacilityValue=null;
                }




            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        //Setting message manually and performing action on button click
        builder.setTitle("Exit Application?");
        builder.setMessage("Click yes to exit!")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        finishAffinity();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //  Action for 'NO' Button
                        dialog.cancel();

                    }
                });
        //Creating dialog box
        AlertDialog alert = builder.create();
        alert.show();
    }

    void doanimation(Button animatedView) {
        // Loads the bubble animation and swaps in the damped bounce interpolator. With amplitude
        // 0.15, the envelope e^(-t/0.15) is about 0.0013 at t = 1, so the nine-radian-per-unit
        // oscillation has died out by the end of the animation.
        ani = AnimationUtils.loadAnimation(this, R.anim.bubble_animation);

        interpolator = new MyBounceInterpolator(0.15, 9);
        ani.setInterpolator(interpolator);

        animatedView.setAnimation(ani);
    }

    void submit(){

        // Hands the selections to mSelection through AppController statics; for an HF user the
        // first two are null.
        AppController.GeoLvlCode=districtValue;
        AppController.HfType=HealthFacilityTypeValue;
        AppController.HFID=HealthFacilityValue;


        startActivity(new Intent(this, mSelection.class));

    }
    /**
     * Non-HF roles must have district, type and facility set, while HF needs only the facility.
     * Each missing value shows its own toast, so up to three can queue, and any one of them makes
     * the result false.
     */
    public boolean validate() {
        boolean valid = true;

        if(!(AppController.UsrRole.equals("HF"))) {

            if (districtValue == null) {
                Toast.makeText(this, "Please select district", Toast.LENGTH_LONG).show();
                valid = false;
            }

            if (HealthFacilityTypeValue == null) {
                Toast.makeText(this, "Please select health facility type", Toast.LENGTH_LONG).show();
                valid = false;
            }
        }

        if (HealthFacilityValue == null) {
            Toast.makeText(this, "Please select health facility", Toast.LENGTH_LONG).show();
            valid = false;
        }


        return valid;

    }
    
    
    void getDistrict(){

        ServerCalls.getInstance().GetDistrict(new ServerCalls.OndistrictResult() {

            @Override
            public void onSuccess(List<DistrictModel> list) {

                // A null list leaves the spinner as it was. An empty list hides the district
                // spinner itself and clears districtValue.
                DistrictList=list;

                if(DistrictList != null) {

                    if (DistrictList.size() > 0) {

                        // The array is one entry longer than the list so that the prompt takes
                        // slot 0 and item i lands at i+1; four districts give five entries. A
                        // district with a null name leaves a null slot.
                        DistrictArray = new String[DistrictList.size() + 1];
                        DistrictArray[0] = "Select District";

                        for (int i = 0; i < DistrictList.size(); i++) {

                            if (DistrictList.get(i).getName() != null)
                                DistrictArray[i + 1] = DistrictList.get(i).getName();

                        }

                        // A new adapter replaces any entries from an earlier load.
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(dashboardActivity.this, android.R.layout.simple_spinner_dropdown_item, DistrictArray);
                        district.setAdapter(adapter);

                        districtLayout.setVisibility(View.VISIBLE);
                    }else{
                        district.setVisibility(View.GONE);
                        districtValue = null;

                    }

                }

            }

            @Override
            public void onFailed(int requestCode, String message) {
                // On failure only a toast appears, and the spinner keeps its previous contents.
                Toast.makeText(dashboardActivity.this, "Error Loading District", Toast.LENGTH_SHORT).show();
            }
        });
        
        
    }

    void getHfType(){

        ServerCalls.getInstance().GetHfTypeData(new ServerCalls.OnHfTypeResult() {
            @Override
            public void onSuccess(List<HfTypeModel> list) {
                // The request carries no district, so the same type list is fetched whichever
                // district is chosen. Unlike the district case, an empty list hides the whole type
                // layout.
                healthFacilitiesTypeList=list;

                if(healthFacilitiesTypeList != null) {

                    if (healthFacilitiesTypeList.size() > 0) {

                        HfTypeArray = new String[list.size() + 1];
                        HfTypeArray[0] = "Select Health Facility Type";

                        for (int i = 0; i < healthFacilitiesTypeList.size(); i++) {

                            if (healthFacilitiesTypeList.get(i).getName() != null)
                                HfTypeArray[i + 1] = healthFacilitiesTypeList.get(i).getName();

                        }

                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(dashboardActivity.this, android.R.layout.simple_spinner_dropdown_item, HfTypeArray);
                        HealthFacilityType.setAdapter(adapter);

                        HealthFacilityTypeLayout.setVisibility(View.VISIBLE);
                    }else{
                        HealthFacilityTypeLayout.setVisibility(View.GONE);
                        HealthFacilityTypeValue = null;

                    }

                }
            }

            @Override
            public void onFailed(int requestCode, String message) {
                Toast.makeText(dashboardActivity.this, "Error Loading Health Facility Types", Toast.LENGTH_SHORT).show();
            }
        });



    }
    void getHfs(){

        // Facilities are filtered by the selected district and type codes, both of which are set
        // before this call.
        ServerCalls.getInstance().GetHfData(districtValue, HealthFacilityTypeValue, new ServerCalls.OnHfResult() {
            @Override
            public void onSuccess(List<HfModel> list) {
                healthFacilitiesList=list;



                if(healthFacilitiesList != null) {

                    if (healthFacilitiesList.size() > 0) {

                        // Labels use each facility's full name, offset by one row for the prompt
                        // in the same way as the other two lists.
                        HfArray = new String[healthFacilitiesList.size() + 1];
                        HfArray[0] = "Select Health Facility";

                        for (int i = 0; i < healthFacilitiesList.size(); i++) {

                            if (healthFacilitiesList.get(i).getFullName() != null)
                                HfArray[i + 1] = healthFacilitiesList.get(i).getFullName();

                        }

                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(dashboardActivity.this, android.R.layout.simple_spinner_dropdown_item, HfArray);
                        HealthFacility.setAdapter(adapter);

                        HealthFacilityLayout.setVisibility(View.VISIBLE);
                    }else{
                        HealthFacilityLayout.setVisibility(View.GONE);
                        HealthFacilityValue = null;

                    }

                }
            }

            @Override
            public void onFailed(int requestCode, String message) {
                Toast.makeText(dashboardActivity.this, "Error Loading Health Facility", Toast.LENGTH_SHORT).show();
            }
        });



    }

}
