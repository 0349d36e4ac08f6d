/*
 * Shows the phone's paired Bluetooth devices in a swipe-to-refresh list and returns the address of
 * the one the user taps. onCreate gets the default adapter, asks the user to switch Bluetooth on
 * if it is off, binds the views and fills the list; every refresh swipe rebuilds the list through
 * loadPairedDevices. A tap shows a loading overlay, cuts the address out of the row text and
 * finishes with RESULT_OK and that address in the "result" extra, which reaches the caller's
 * onActivityResult.
 */
package com.melrovan.bigaiot.activities;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovan.bigaiot.R;

import java.util.ArrayList;
import java.util.Set;

public class BTPairedListActivity extends AppCompatActivity {
    BluetoothAdapter bluetoothAdapter = null;
    //UI
    ListView deviceList;
    //something to load when the menu is loading
    RelativeLayout loadingView;
    SwipeRefreshLayout refreshLayout;
    Set<BluetoothDevice> pairedDevices;

    //global object
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_btpaired_list);
        activity = this;

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            logMessage("Phone doesn't have bluetooth to communicate");
        } else {
            if (!bluetoothAdapter.isEnabled()) {
                Intent enableAdapter = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // The enable dialog is shown asynchronously, so the list below is first loaded
                // without waiting for the user's answer.
                startActivityForResult(enableAdapter, 1);
            }
        }

        //UI
        refreshLayout = findViewById(R.id.sw_refresh);
        deviceList = findViewById(R.id.device_list);
        loadingView = findViewById(R.id.loading);

        // Must run after the views are bound, because it uses refreshLayout and deviceList.
        loadPairedDevices();

        //set listener
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPairedDevices();
            }
        });
    }

    public void logMessage(String msg) {
        Log.e("[BTPairedLis]", msg);
    }

    public void loadPairedDevices() {
        //set swipe
        refreshLayout.setRefreshing(true);

        // the adapter is released in onStop and missing on phones without bluetooth
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        pairedDevices = bluetoothAdapter != null ? bluetoothAdapter.getBondedDevices() : null;
        ArrayList list = new ArrayList();

        if (pairedDevices != null && pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                logMessage("Paired device : " + device.getName() + "-" + device.getAddress());
                // Each row is the device name, a dash and the address, e.g.
                // "HC-05-00:11:22:33:44:55".
                list.add(device.getName() + "-" + device.getAddress());
            }
        } else {
            list.add("There's no paired device");
        }
        // The row layout must be a single TextView, because the click handler casts the clicked
        // view to TextView.
        final ArrayAdapter adapter = new ArrayAdapter(this, R.layout.device_list, list);
        deviceList.setAdapter(adapter);
        // The placeholder row is no device, so it takes no tap.
        deviceList.setOnItemClickListener(pairedDevices != null && pairedDevices.size() > 0 ? itemClickListener : null);
        refreshLayout.setRefreshing(false);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //show loading
            showLoading();

            //get the text and extract the mac address
            String info = ((TextView) view).getText().toString();
            // An address written as text is 17 characters long, so the last 17 characters of a row
            // are its address whatever the name holds; from "HC-05-00:11:22:33:44:55" this gives
            // "00:11:22:33:44:55".
            String address = info.substring(info.length() - 17);

            //result to the caller
            Intent result = new Intent();
            result.putExtra("result", address);
            setResult(Activity.RESULT_OK, result);
            finish();
        }
    };

    /**
     * The overlay stays visible until the activity finishes.
     */
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();
        bluetoothAdapter = null;
        // The set is built again on every load, so clearing it here loses nothing.
        pairedDevices = null;
    }

}
