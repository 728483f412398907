/*
 * Loads the ways this device can be verified and lets the user pick one. On create it injects its
 * services, then sends a device-auth request built from the stored security token, device id, the
 * token's location and an optional person id from the intent. A response with no options opens the
 * unavailable screen and closes this one; otherwise each option is tagged with a message type and
 * listed. Tapping a row asks the service to send a code by that channel, and the confirmation
 * dialog's OK opens the access-code screen. The list, the adapter and the click handler all read
 * the shared messageSelections field, and network failures go to handleError.
 */
package com.gallara.rxlocal.ui.ui.deviceAuth;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallara.rxlocal.RxLocalApp;
import com.gallara.rxlocal.RxLocalPrefs;
import com.gallara.rxlocal.auth.DeviceAuthMessageSelection;
import com.gallara.rxlocal.security.SecurityToken;
import com.gallara.rxlocal.service.SecurityService;
import com.gallara.rxlocal.service.contract.ServiceResult;
import com.gallara.rxlocal.service.contract.deviceAuth.DeviceAuthRequest;
import com.gallara.rxlocal.service.contract.deviceAuth.DeviceAuthRequestDetail;
import com.gallara.rxlocal.service.contract.deviceAuth.DeviceAuthResponse;
import com.gallara.rxlocal.service.contract.deviceAuth.DeviceAuthSendMessageRequest;
import com.gallara.rxlocal.ui.BaseActivity;
import com.gallara.rxlocalmobile.R;
import com.gallara.util.deviceInfo.DeviceInfoProvider;

import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DeviceAuthVerifyIdentityActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public static final String ARG_PIONEER_PERSON_ID = "pioneerPersonID";

    private ListView listView;

    private MessageSelectionListAdapter adapter;
    private List<DeviceAuthMessageSelection> messageSelections;

    @Inject DeviceInfoProvider mDeviceInfoProvider;
    @Inject SecurityService securityService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showHomeAsUp();

        setContentView(R.layout.activity_device_auth_verify_identity);

        // Injection has to come before loadContactInfo, which uses mDeviceInfoProvider and
        // securityService; both fields are still null until this call.
        RxLocalApp.from(this).inject(this);

        listView = (ListView)findViewById(R.id.lvContactOptions);
        // Row taps are routed to onItemClick in this activity.
        listView.setOnItemClickListener(this);

        loadContactInfo();
    }

    private void loadContactInfo() {
        showLoading();

        Callback<DeviceAuthResponse> cb = new Callback<DeviceAuthResponse>() {
            @Override
            public void success(DeviceAuthResponse deviceAuthResponse, Response response) {
                ((RxLocalApp)getApplication()).reportNetworkPerformance(response);

                hideLoading();
                // A response flagged isError goes to handleError, and its messageSelections are
                // never read.
                if (deviceAuthResponse.isError) {
                    hideLoading();
                    handleError(deviceAuthResponse);
                } else if (deviceAuthResponse.messageSelections == null || deviceAuthResponse.messageSelections.isEmpty()) {
                    // With no option to verify through, this screen is replaced by the unavailable
                    // screen, and finish() takes it off the back stack.
                    startActivity(new Intent(DeviceAuthVerifyIdentityActivity.this, DeviceAuthUnavailableActivity.class));
                    finish();
                } else {
                    setMessageSelections(deviceAuthResponse.messageSelections);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideLoading();
                handleError(error);
            }
        };

        RxLocalPrefs prefs = RxLocalPrefs.getSharedPrefs(this);
        SecurityToken token = prefs.getSecurityToken();
        // The token read from prefs gets the device id stamped on it, and the same object is then
        // sent as the request's securityToken.
        token.deviceId = prefs.getDeviceId();

        // create authRequest
        DeviceAuthRequestDetail requestDetail = new DeviceAuthRequestDetail(mDeviceInfoProvider);
        requestDetail.newTechLocationId = token.getLocation().getNewTechLocationID();
        requestDetail.deviceAuthSourceType = DeviceAuthRequestDetail.DeviceAuthSourceType.RxLocalAndroid;

        String pioneerPersonIDExtra = getIntent().getStringExtra(ARG_PIONEER_PERSON_ID);
        // The person id is only set when the extra is present and non-empty; otherwise
        // requestDetail keeps whatever its constructor set.
        if (pioneerPersonIDExtra != null && !pioneerPersonIDExtra.isEmpty())
            requestDetail.pioneerPersonId = pioneerPersonIDExtra;

        DeviceAuthRequest deviceAuthRequest = new DeviceAuthRequest();
        deviceAuthRequest.securityToken = token;
        deviceAuthRequest.request = requestDetail;

        // The call is asynchronous: cb runs later, and the loading indicator stays up until
        // success or failure hides it.
        securityService.requestDeviceAuth(deviceAuthRequest, cb);

    }

    /**
     * Maps the server's display name onto the enum, so onItemClick can switch on it. Only the
     * exact strings "Email" and "Text (SMS)" match; a name such as "email" leaves messageType as
     * it was.
     */
    private void setMessageSelections(List<DeviceAuthMessageSelection> msgs) {

        for (int i = 0; i < msgs.size(); i++) {
            String messageTypeName = msgs.get(i).messageTypeName;
            if (messageTypeName.equals("Email"))
                msgs.get(i).messageType = DeviceAuthMessageSelection.MessageType.Email;
            else if (messageTypeName.equals("Text (SMS)"))
                msgs.get(i).messageType = DeviceAuthMessageSelection.MessageType.Sms;
        }

        // The adapter reads this field directly, so it must be assigned before loadListAdapter
        // runs.
        messageSelections = msgs;

        loadListAdapter();
    }

    private void loadListAdapter() {
        adapter = new MessageSelectionListAdapter();

        listView.setAdapter(adapter);
    }

    /**
     * Reads messageSelections live on each call and keeps no copy, so the field must not be null
     * while the list is shown.
     */
    private class MessageSelectionListAdapter extends BaseAdapter {
        @Override
        public int getCount() { return messageSelections.size(); }

        @Override
        public DeviceAuthMessageSelection getItem(int position) { return messageSelections.get(position); }

        /**
         * Every row gets id 0; onItemClick relies on position, not id.
         */
        @Override
        public long getItemId(int position) { return 0; }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RelativeLayout row = null;
            // A recycled row is reused when the list offers one, and inflation only happens for
            // new rows. The cast assumes the layout's root is a RelativeLayout.
            if (convertView == null) {
                LayoutInflater inflater = getLayoutInflater();
                row = (RelativeLayout)inflater.inflate(R.layout.list_row_single_header, null);
            } else {
                row = (RelativeLayout)convertView;
            }

            DeviceAuthMessageSelection message = messageSelections.get(position);

            TextView label1 = (TextView) row.findViewById(R.id.text1);
            TextView label2 = (TextView) row.findViewById(R.id.text2);

            label1.setText(message.messageTypeName);
            label2.setText(message.displayValue);

            return row;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds no items; returning true lets the menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        switch (item.getItemId()) {
            // The Up arrow enabled by showHomeAsUp goes to goBack; every other id is left to the
            // superclass.
            case android.R.id.home:
                goBack();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }

        return ret;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        showLoading(R.string.sending);

        String message="";
        String header="";

        // The tagged type picks the dialog text and header. For a type that is neither Email nor
        // Sms, both stay empty strings.
        switch (messageSelections.get(position).messageType) {
            case Email:
                message = getString(R.string.check_email_for_code);
                header = "Sending Email to";
                break;
            case Sms:
                message = getString(R.string.check_sms_for_code);
                header = "Sending SMS to";
                break;
            default:
                break;
        }

        // Final copies so the anonymous callback can read them.
        final String popupMessage = message;
        final String popupHeader = header;

        // TODO row should be unclickable at this point until this sendDeviceMessageRequest returns.
        Callback<ServiceResult> cb = new Callback<ServiceResult>() {
            @Override
            public void success(ServiceResult service, Response response) {
                ((RxLocalApp)getApplication()).reportNetworkPerformance(response);

                hideLoading();
                if (!service.isError) {
                    // The captured position indexes messageSelections again when the reply
                    // arrives. The dialog body is the chosen contact's displayValue, a blank line,
                    // then the check-your-email or check-your-SMS text.
                    final String message = messageSelections.get(position).displayValue + "\n\n" + popupMessage;
                    new AlertDialog.Builder(DeviceAuthVerifyIdentityActivity.this)
                            .setIcon(R.drawable.ic_launcher)
                            .setTitle(popupHeader)
                            .setMessage(message)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The activity moves on to code entry only once the user taps
                                    // OK.
                                    loadAccessCodeActivity();
                                }
                            }).create().show();
                } else {
                    handleError(service);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideLoading();
                handleError(error);
            }
        };

        RxLocalPrefs prefs = RxLocalPrefs.getSharedPrefs(this);
        DeviceAuthSendMessageRequest request = new DeviceAuthSendMessageRequest();
        // A fresh token is read from prefs and stamped with the device id, the same way
        // loadContactInfo builds its token.
        request.token = prefs.getSecurityToken();
        request.token.deviceId = prefs.getDeviceId();
        // The server identifies the chosen channel by its messageSelectionId.
        request.registeredDeviceMessageSelectionId = messageSelections.get(position).messageSelectionId;

        securityService.sendDeviceAuthMessage(request, cb);
    }

    private void loadAccessCodeActivity() {
        Intent i = new Intent(this, DeviceAuthAccessCodeActivity.class);

        startActivity(i);

        // finish() keeps this screen out of the back stack, so Back from the access-code screen
        // does not return here.
        finish();
    }
}
