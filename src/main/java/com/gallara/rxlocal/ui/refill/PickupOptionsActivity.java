/*
 * Screen that asks the refill service which ways of getting the prescriptions from its intent are
 * offered, then builds tabs from the answer. onCreate injects dependencies, reads the
 * prescriptions and the IS_PICKUP flag, and starts the asynchronous request. The Retrofit callback
 * either shows an error or calls setupViewPager, which always adds a "Pick Up" tab and adds
 * "Delivery" only when the result says delivery is available. The back arrow and the back label
 * share touch handling, so both change colour together and either one navigates back.
 */
package com.gallara.rxlocal.ui.refill;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallara.rxlocal.RxLocalApp;
import com.gallara.rxlocal.RxLocalPrefs;
import com.gallara.rxlocal.prescription.Prescription;
import com.gallara.rxlocal.service.RefillService;
import com.gallara.rxlocal.service.contract.patient.PickupOptionsRequest;
import com.gallara.rxlocal.service.contract.patient.PickupOptionsResult;
import com.gallara.rxlocal.ui.BaseSecureFragmentActivity;
import com.gallara.rxlocalmobile.R;
import com.gallara.util.AsyncIntefaceUtil;
import com.gallara.util.ErrorDisplayUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class PickupOptionsActivity extends BaseSecureFragmentActivity {

    /**
     * Callers put a parcelable ArrayList of Prescription under ARG_PRESCRIPTIONS and a boolean
     * under IS_PICKUP.
     */
    public static final String ARG_PRESCRIPTIONS="prescription";
    public static final String IS_PICKUP ="isPickup";

    /**
     * Package-visible so the generated inject adapter in this package can assign it.
     */
    @Inject RefillService refillService;
    ViewPager viewPager;

    private ArrayList<Prescription> prescriptions;
    /**
     * Boxed, so setupViewPager can tell a value that is not yet set (null) from false.
     */
    private Boolean isPickup;

    RxLocalPrefs prefs;
    ImageView arrowBack;
    TextView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pickup_options_tabs);

        prefs = RxLocalPrefs.getSharedPrefs(this);
        // Injection has to happen before fetchPickupOptions, which calls refillService.
        RxLocalApp.from(this).inject(this);

        Intent intent =getIntent();

        // Null if the extra is absent; the value is sent as-is in the request.
        prescriptions = intent.getParcelableArrayListExtra(ARG_PRESCRIPTIONS);

        viewPager = (ViewPager) findViewById(R.id.pager);
        fetchPickupOptions();

        // Defaults to true, which keeps the Pick Up tab (index 0) selected; false asks for index
        // 1, the Delivery tab.
        isPickup = getIntent().getBooleanExtra(IS_PICKUP, true);
        if (!isPickup)
            viewPager.setCurrentItem(1);


        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.pickupTabLayout);
        backButton = (TextView) appBarLayout.findViewById(R.id.action_back);
        arrowBack = (ImageView) appBarLayout.findViewById(R.id.action_menuback);
        // Both listeners refer to backButton and arrowBack, so both views must be found before
        // this call.
        setWhiteBackArrowPressedColors();
    }

    /**
     * Pressing either back control turns both to the dimmed blue look and calls goBack. Releasing
     * it restores the white arrow and white text.
     */
    public void setWhiteBackArrowPressedColors(){

        arrowBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_DOWN)
                {

                    ImageView image = (ImageView) v;
                    image.setImageResource(R.drawable.pressed_blue_back_arrow);
                    backButton.setTextColor( getResources().getColorStateList(R.color.theme_blue_dimmed));
                    // Navigation happens on the press itself rather than on release.
                    goBack();
                }
                else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    ImageView image = (ImageView) v;
                    image.setImageResource(R.drawable.white_back_arrow);
                    backButton.setTextColor( getResources().getColorStateList(R.color.white) );

                }

                return true; // if you want to handle the touch event
            }
        });

        backButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_DOWN)
                {

                    TextView label = (TextView) v;
                    label.setTextColor(getResources().getColorStateList(R.color.theme_blue_dimmed));
                    arrowBack.setImageResource(R.drawable.pressed_blue_back_arrow);
                    goBack();
                }
                else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    TextView label = (TextView) v;
                    label.setTextColor( getResources().getColorStateList(R.color.white) );
                    arrowBack.setImageResource(R.drawable.white_back_arrow);

                }


                return true; // if you want to handle the touch event
            }
        });

    }

    /**
     * Runs only after the service has answered. With isDeliveryAvailable false, the adapter holds
     * a single page and index 1 does not exist.
     */
    private void setupViewPager(boolean isDeliveryAvailable) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new PickUpFragment(), "Pick Up");

        if (isDeliveryAvailable){
            adapter.addFragment(new DeliveryFragment(), "Delivery");

        }
        viewPager.setAdapter(adapter);
        // the tab can only be selected once the adapter is set
        if (isPickup != null && !isPickup)
            viewPager.setCurrentItem(1);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // setupWithViewPager takes the tab labels from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void fetchPickupOptions(){
        PickupOptionsRequest req = new PickupOptionsRequest();
        // The token is read from shared preferences at request time.
        req.securityToken = RxLocalPrefs.getSharedPrefs(this).getSecurityToken();
        req.prescriptions = prescriptions;

        retrofit.Callback<PickupOptionsResult> cb = new retrofit.Callback<PickupOptionsResult>() {
            @Override
            public void success(PickupOptionsResult pickupOptionsResult, Response response) {
                ((RxLocalApp)getApplication()).reportNetworkPerformance(response);
                // The loading indicator is hidden on both the success and failure paths, before
                // any error is shown.
                AsyncIntefaceUtil.hideLoading(getSupportFragmentManager());
                // A successful HTTP response can still carry an application-level error flag. When
                // it is set, the error is shown and no tabs are built.
                if (pickupOptionsResult.isError)
                {
                    ErrorDisplayUtil.handleError(getApplicationContext(), getSupportFragmentManager(), pickupOptionsResult);
                }else{
                    setupViewPager(pickupOptionsResult.isDeliveryAvailable);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                AsyncIntefaceUtil.hideLoading(getSupportFragmentManager());
                ErrorDisplayUtil.handleError(getApplicationContext(), getSupportFragmentManager(), retrofitError);
            }
        };

        refillService.getPickupOptions(req, cb);
    }

    /**
     * Keeps pages and titles in two parallel lists. addFragment appends to both, so the same index
     * matches in each; after the two calls in setupViewPager, position 1 gives the Delivery
     * fragment and the title "Delivery".
     */
    class ViewPagerAdapter extends FragmentPagerAdapter{
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        ViewPagerAdapter(FragmentManager manager){
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns fragments that setupViewPager built up front; a position past the last added
            // page throws IndexOutOfBoundsException.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        void addFragment(Fragment fragment, String title){
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position){
            return mFragmentTitleList.get(position);
        }
    }


}
