/*
 * Shows a grid of indication names, lets the reporter toggle any number of them, and on submit
 * stores the chosen names on the current report. After submitting, it either goes back (when a
 * summary is being edited) or moves on to TakePhotoFragment. The name list is picked in
 * onCreateView before setupGrid hands it to the adapter, and toggleIndication keeps the adapter's
 * selected positions and selectedIndications in step. startTime is set on each resume to time the
 * screen for analytics. Cancel, and back outside summary editing, ask for confirmation before
 * clearing the flow back to ReporterHomeFragment.
 */
package com.melrovan.siaga.activity.main.fragment.reporter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrovan.popup.DialogBuilder;
import com.melrovan.siaga.R;
import com.melrovan.siaga.activity.main.MainActivity;
import com.melrovan.siaga.adapter.IndicationGridAdapter;
import com.melrovan.siaga.adapter.IndicationGridItem;
import com.melrovan.siaga.analytics.AnalyticsHelper;
import com.melrovan.siaga.config.ThemeProvider;
import com.melrovan.siaga.util.AppUtils;
import com.melrovan.siaga.util.CommunityUtilities;
import com.melrovan.siaga.util.FragmentHelper;
import com.melrovan.siaga.util.Logger;
import com.melrovan.siaga.util.UserLocal;

import java.util.ArrayList;

import mehdi.sakout.fancybuttons.FancyButton;

public class IndicationFragment extends Fragment {

    @BindView(R.id.btn_done_indikasi)
    public FancyButton btnSubmit;
    @BindView(R.id.btn_close_indikasi)
    public FancyButton btnCancel;
    @BindView(R.id.grid)
    public GridView gridView;
    @BindView(R.id.btn_back)
    public FancyButton btnBack;

    private ArrayList<String> selectedIndications;
    private String[] indicationNames;
    private Logger logger = new Logger(this);

    private long startTime;
    private DialogBuilder emptySelectionDialog, cancelDialog;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_indication, container, false);
        ButterKnife.bind(this, view);
        // Only the first name differs between the two lists, depending on whether hasSportIncident
        // is true for the user's private community; the other eight match, and list order fixes
        // each name's grid position.
        if (CommunityUtilities.hasSportIncident(UserLocal.getUserModel().getCommunity_private())) {
            indicationNames = new String[]{"KRAM OTOT","HENTI JANTUNG", "PATAH TULANG", "TERSEDAK", "LUKA BAKAR", "PENDARAHAN", "SESAK NAFAS", "TERSENGAT LISTRIK","LAINNYA"};
        } else {
            indicationNames = new String[]{"KERACUNAN","HENTI JANTUNG", "PATAH TULANG", "TERSEDAK", "LUKA BAKAR", "PENDARAHAN", "SESAK NAFAS", "TERSENGAT LISTRIK","LAINNYA"};
        }
        return view;
    }

    @SuppressLint("NewApi")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(getActivity() instanceof  MainActivity) {
            ((MainActivity)getActivity()).setDrawerEnabled(false);
            ((MainActivity)getActivity()).hideToolbar();
        }

        // setupGrid needs indicationNames from onCreateView, and createDialogs must run before any
        // button is tapped, because the click handlers call show on these dialogs.
        setupGrid(view);
        createDialogs();
    }

    public void setupGrid(View view) {
        if(selectedIndications != null) {
            selectedIndications.clear();
        }
        // Each setup starts from a new, empty selection list, so selections made in an earlier
        // view are not carried over.
        selectedIndications = new ArrayList<>();
        final IndicationGridAdapter adapter = new IndicationGridAdapter(indicationNames, getActivity(), gridView);

        gridView.setAdapter(adapter);

        // Each grid tap toggles that cell, so tapping the same cell twice leaves it unselected.
        gridView.setOnItemClickListener((parent, item, position, id) -> toggleIndication(adapter, parent, item, position, id));
    }

    /**
     * Example: if the selected positions are [4, 1] and position 1 is tapped, indexOf gives 1 and
     * remove(1) leaves [4], and that cell's name is dropped from selectedIndications. The tapped
     * view is cast to IndicationGridItem, so the adapter must supply that view type.
     */
    private void toggleIndication(IndicationGridAdapter adapter, AdapterView parent, View item, int position, long id) {
        // index of the position among the selected ones, -1 if it is not selected yet
        int selectedIndex = adapter.selectedPositions.indexOf(position);

        // remove(selectedIndex) removes by index, the one found by indexOf. The indication's name
        // below is removed by value.
        if(selectedIndex > -1) {
            // toggle item, set as unselected
            adapter.selectedPositions.remove(selectedIndex);
            ((IndicationGridItem) item).setHighlighted(false);

            // also remove it from indication list
            selectedIndications.remove(parent.getItemAtPosition(position));
        } else {
            // toggle item, set as selected
            adapter.selectedPositions.add(position);
            ((IndicationGridItem) item).setHighlighted(true);

            // Names are added in tap order, and the item from getItemAtPosition is cast to String,
            // so the adapter's items must be the name strings.
            selectedIndications.add((String) parent.getItemAtPosition(position));
        }
    }

    @OnClick(R.id.btn_done_indikasi)
    public void onClickSubmit() {
        // The logged time runs from the last onResume to this tap: a resume at 10 000 ms and a tap
        // at 25 000 ms logs 15 000.
        long endTime = System.currentTimeMillis();
        if (!selectedIndications.isEmpty()) {
            AnalyticsHelper.getInstance().logUserOnIndicationScreen(endTime - startTime);

            // The selection list itself is handed to the report, replacing whatever indications it
            // held.
            AppUtils.getCurrentReport(getActivity()).setIndications(selectedIndications);
            // When a summary is being edited, the tap returns to it instead of continuing to the
            // photo step.
            if (AppUtils.isEditingSummary()) {
                getActivity().onBackPressed();
            } else {
                FragmentHelper.showFragment(getActivity(), new TakePhotoFragment(), null, FragmentHelper.MODE_DEFAULT);
            }
        } else {
            // With nothing selected, nothing is saved and no navigation happens; only the
            // information dialog appears.
            emptySelectionDialog.show();
        }
    }

    @OnClick(R.id.btn_close_indikasi)
    public void onClickCancel() {
        cancelDialog.show();
    }

    @OnClick(R.id.btn_back)
    public void onClickBack() {
        // similar behaviour with cancel, except user editing summary
        if(AppUtils.isEditingSummary()) {
            // While a summary is being edited, back leaves without the cancel prompt and keeps the
            // report's earlier indications.
            getActivity().onBackPressed();
        } else {
            cancelDialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset on every resume, so time before the last resume is not counted in the submit
        // duration.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void createDialogs() {
        emptySelectionDialog = new DialogBuilder(getActivity(), ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(true)
                .setTitle(getString(R.string.information))
                .setDescription(getString(R.string.not_select_indicator))
                .build();

        // Yes abandons the report flow and logs the cancel; No only closes the dialog and leaves
        // the current selection intact.
        cancelDialog = new DialogBuilder(getActivity(), ThemeProvider.getInstance().getDefaultTheme())
                .setCancelable(false)
                .setDescription(getString(R.string.cancel_report_popup_message))
                .setTitle(getString(R.string.confirm))
                .setButtonLayout(0)
                .setYesListener(v -> onCancelConfirmed(v))
                .setNoListener(v -> onCancelDismissed(v))
                .build();
    }

    private void onCancelConfirmed(View v) {
        cancelDialog.dismiss();
        // Shown with MODE_CLEAR_STACK, so this leaves the indication screen for the reporter home.
        FragmentHelper.showFragment(getActivity(), new ReporterHomeFragment(), null, FragmentHelper.MODE_CLEAR_STACK);
        AnalyticsHelper.getInstance().logUserCancelAtIndication(true);
    }

    private void onCancelDismissed(View v) {
        cancelDialog.dismiss();
    }
}
