/*
 * Shows a cancelable dialog listing ambulance owners in a vertical list; HospitalAdapter reports
 * each selection to the PhoneSelectListener. Opening the dialog logs a "ListHospitalPopup" event.
 */
package com.melrovan.siaga.popups;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.siaga.R;
import com.melrovan.siaga.adapter.HospitalAdapter;
import com.melrovan.siaga.model.AmbulanceOwner;
import com.melrovan.siaga.util.Logger;

import java.util.List;

public class ListHospitalPopup extends Dialog {

    //View
    @BindView(R.id.rv_hospital_list) public RecyclerView rvCallHospital;
    /**
     * Created during field initialisation, before the constructor body runs, so it is ready for
     * the logEvent call.
     */
    private Logger logger = new Logger(this);

    public ListHospitalPopup(Context context, List<AmbulanceOwner> ambulanceOwners, HospitalAdapter.PhoneSelectListener listener){
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_list_hospital);

        setCancelable(true);

        // Must follow setContentView so that rvCallHospital can be found before the adapter is
        // attached.
        ButterKnife.bind(this);

        logger.logEvent("ListHospitalPopup");

        HospitalAdapter adapter = new HospitalAdapter(ambulanceOwners, context, listener);
        // The default LinearLayoutManager orientation is vertical.
        LinearLayoutManager llm = new LinearLayoutManager(getContext());

        rvCallHospital.setLayoutManager(llm);
        rvCallHospital.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

}
