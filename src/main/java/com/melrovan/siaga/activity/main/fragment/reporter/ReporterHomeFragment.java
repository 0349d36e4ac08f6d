/*
 * Runs the reporter's home screen: a map whose camera center drives nearby-helper, community and
 * street-address lookups, a horizontal community strip, a place search box and two mutually
 * exclusive call buttons. onCreateView binds the views, injects dependencies and creates the
 * presenter; onViewCreated then builds the dialogs, the community list, the first-run overlay and
 * the map, in that order. Every later lifecycle callback passes straight to mapHelper, so
 * mapHelper must exist by onStart. The map reports back through the MapCallback methods and the
 * presenter through the ReporterView methods. Both paths end in marker, counter, address or
 * community-strip updates.
 */
package com.melrovan.siaga.activity.main.fragment.reporter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.melrovan.popup.DialogBuilder;
import com.melrovan.siaga.R;
import com.melrovan.siaga.SiagaApplication;
import com.melrovan.siaga.activity.main.MainActivity;
import com.melrovan.siaga.adapter.CommunityPickerAdapter;
import com.melrovan.siaga.adapter.HospitalAdapter;
import com.melrovan.siaga.config.ThemeProvider;
import com.melrovan.siaga.geo.ReverseGeocodeTask;
import com.melrovan.siaga.geo.geocode.PlaceDetailResponse;
import com.melrovan.siaga.geo.places.GeoResult;
import com.melrovan.siaga.geo.places.GeoResultResponse;
import com.melrovan.siaga.geo.places.ui.GeoAutocompleteAdapter;
import com.melrovan.siaga.geo.places.ui.GeoResultClickListener;
import com.melrovan.siaga.model.AmbulanceOwner;
import com.melrovan.siaga.model.CommunityModel;
import com.melrovan.siaga.model.ReportModel;
import com.melrovan.siaga.model.User;
import com.melrovan.siaga.model.UserCommunity;
import com.melrovan.siaga.map.MapCallback;
import com.melrovan.siaga.map.MapPresenter;
import com.melrovan.siaga.popups.CommunityAdsPopup;
import com.melrovan.siaga.popups.CommunityInfoPopup;
import com.melrovan.siaga.popups.ListHospitalPopup;
import com.melrovan.siaga.services.api.PlacesService;
import com.melrovan.siaga.util.AppUtils;
import com.melrovan.siaga.util.FragmentHelper;
import com.melrovan.siaga.util.LocationConverter;
import com.melrovan.siaga.util.Logger;
import com.melrovan.siaga.util.PermissionHelper;
import com.melrovan.siaga.util.ResultCallback;
import com.melrovan.siaga.util.UserLocal;
import com.google.firebase.firestore.GeoPoint;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import mehdi.sakout.fancybuttons.FancyButton;

public class ReporterHomeFragment extends Fragment implements HospitalAdapter.PhoneSelectListener, ReporterHomeContract.ReporterView, MapCallback{
	private Logger logger = new Logger(this);

	@BindView(R.id.tv_current_address)
	public TextView tvCurrentAddress;
	@BindView(R.id.tv_count_helper)
	public TextView counterHelper;
	@BindView(R.id.rel_login_progress)
	public View vwLoading;
	@BindView(R.id.btn_call_helper)
	public FancyButton btnCallHelper;
	@BindView(R.id.btn_call_118)
	public FancyButton btnCall118;
	@BindView(R.id.rel_instruction)
	public RelativeLayout relInstruction;
	@BindView(R.id.rv_community)
	public RecyclerView rvCommunity;
	@BindView(R.id.geo_autocomplete)
	public EditText geoAutoCompleteTextView;

	@BindView(R.id.geo_autocomplete_result)
	public RecyclerView geoAutoCompleteRv;

	@BindView(R.id.geo_autocomplete_result_container)
	public LinearLayout geoAutocompleteResultContainer;

	@BindView(R.id.geo_autocompleteClear)
	public FancyButton geoAutoCompleteTextViewClear;
	@BindView(R.id.geo_autocompleteSearch)
	public FancyButton geoAutoCompleteTextViewSearch;

	/**
	 * Filled by the application component's inject call in onCreateView and null before it, so
	 * nothing may search before that call.
	 */
	@Inject
	PlacesService geoService;
	@Inject
	Picasso imageLoader;

	/**
	 * Built over communityList; refreshCommunityList edits that list in place and then notifies
	 * this adapter.
	 */
	private CommunityPickerAdapter communityAdapter;
	private List<UserCommunity> communityList = new ArrayList<>();
	/**
	 * Backing list for the search result adapter; emptied on each search response and when a
	 * result is picked.
	 */
	private List<GeoResult> geoResults = new ArrayList<>();

	private ReporterHomeContract.ReporterPresenter presenter;
	private DialogBuilder networkWeakDialog;
	private DialogBuilder callConfirmDialog;
	private MapPresenter mapHelper;
	/**
	 * Scaled to 50x50 once in setupCommunityList. hospitalIcon marks ambulances and accepted
	 * responders, and helperIcon marks helpers.
	 */
	private Bitmap hospitalIcon;
	private Bitmap helperIcon;

	private GeoAutocompleteAdapter geoAutoCompleteAdapter;
	/**
	 * Set on every resume and cleared by the first onLocationUpdate after it. Only that first fix
	 * recenters the camera, so later fixes leave the user's panning alone.
	 */
	private boolean awaitingInitialLocation;

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
									   Bundle savedInstanceState) {
		logger.logEvent("onCreateView called");
		View view = inflater.inflate(R.layout.fragment_reporter_home, container, false);
		ButterKnife.bind(this, view);
		((SiagaApplication) getActivity().getApplication()).getComponent().inject(this);
		presenter = new ReporterHomePresenter(this);

		return view;
	}

	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		logger.logEvent("onViewCreated called");
		// setupCommunityList needs the presenter and the bound views. initMap calls getView(),
		// which returns the view only from this callback onward.
		createDialogs();
		setupCommunityList(view);
		showFirstRunInstruction();
		initMap(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Relies on onViewCreated having created mapHelper, so the map view can restore this state
		// in attachMapView.
		mapHelper.onSaveState(outState);
	}

	@Override public void onStart() {
		super.onStart();
		logger.logEvent("onStart called");
		mapHelper.onStart();
	}

	@Override public void onResume() {
		super.onResume();
		logger.logEvent("onResume called");
		// Paired with presenter.onFailure in onPause, so the presenter hears of every resume and
		// pause.
		presenter.onSuccess();
		if (getActivity() != null && getActivity() instanceof MainActivity) {
			((MainActivity) getActivity()).showToolbar();
			((MainActivity) getActivity()).setDrawerEnabled(true);
			((MainActivity) getActivity()).navigationView.setCheckedItem(R.id.nav_reporter_home);
		}

		// Move the camera to the first location update received after resuming
		awaitingInitialLocation = true;

		// communityAdapter is null only if setupCommunityList has not run yet.
		if (communityAdapter != null) {
			refreshCommunityList();
		}
		mapHelper.onResume(getContext());
	}

	@Override public void onPause() {
		super.onPause();
		logger.logEvent("onPause called");
		presenter.onFailure();
		mapHelper.onPause();
	}

	@Override public void onStop() {
		super.onStop();
		logger.logEvent("onStop called");
		mapHelper.onStop();
	}

	@Override public void onDestroyView() {
		super.onDestroyView();
		logger.logEvent("onDestroyView called");
		mapHelper.onDestroy();
	}

	@Override public void onLowMemory() {
		super.onLowMemory();
		logger.logEvent("onLowMemory called");
		mapHelper.onLowMemory();
	}

	private void initMap(Bundle savedInstanceState) {
		// A new MapPresenter is created for each view. attachMapView gets savedInstanceState so it
		// can read back what onSaveInstanceState stored.
		mapHelper = new MapPresenter(getContext(), this, 60000L, 30000L);
		mapHelper.attachMapView(getView().findViewById(R.id.mapView), savedInstanceState);
	}

	private void showFirstRunInstruction() {
		// The flag is cleared the first time the overlay shows, so it shows once until this
		// preference file is removed. commit writes synchronously before the overlay appears.
		SharedPreferences settings = getContext().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		if (settings.getBoolean("firstRun", true)) {
			// the app is being launched for first time
			SharedPreferences.Editor editor = settings.edit();

			// record the fact that the app has been started at least once
			editor.putBoolean("firstRun", false);
			editor.commit();
			relInstruction.setVisibility(View.VISIBLE);
		} else {
			relInstruction.setVisibility(View.GONE);
		}
	}

	private void setupCommunityList(View view) {

		setLoading(false);

		// Decoded and scaled here, so every marker update reuses these same two bitmaps instead of
		// decoding per marker.
		hospitalIcon = Bitmap.createScaledBitmap(
				BitmapFactory.decodeResource(getResources(), R.drawable.hospital),
				50, 50, true);

		helperIcon = Bitmap.createScaledBitmap(
				BitmapFactory.decodeResource(getResources(), R.drawable.helper_icon),
				50, 50, true);

		// The first fill holds only the presenter's communities. Public communities and the
		// trailing blank entry are added later by refreshCommunityList.
		communityList.addAll(presenter.getCommunities());

		communityAdapter = new CommunityPickerAdapter(communityList, this);
		rvCommunity.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
		rvCommunity.setAdapter(communityAdapter);

		counterHelper.setText("");
		tvCurrentAddress.setText("");
	}

	private void refreshCommunityList() {
		// Skips the rebuild while no user model with a private community list is loaded, and the
		// strip keeps its previous contents.
		if (UserLocal.getUserModel() != null && UserLocal.getUserModel().getCommunity_private() != null) {
			// Rebuilt from scratch each time, because this runs on every camera change, location
			// update and style load; appending without clearing would repeat entries.
			communityList.clear();

			// Retrieve communities from the presenter
			communityList.addAll(presenter.getCommunities());

			// Add public communities to list
			communityList.addAll(UserLocal.getUserModel().getCommunity_public());


			// Append an empty entry at the end of the community list
			UserCommunity community = new UserCommunity();
			// The blank UserCommunity becomes the last item the adapter renders.
			communityList.add(community);

 			// Only show community list if the list is not empty
			if (communityList.size()<1){
				rvCommunity.setVisibility(View.GONE);
			} else {
				rvCommunity.setVisibility(View.VISIBLE);
			}

			communityAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCameraChanged(double[] location) {
		// Camera moves made before a user model is loaded are ignored, so no lookups start for
		// them.
		if (UserLocal.getUserModel() == null) {
			return;
		}

		// Each camera change starts four refreshes for the new center: nearby helpers, community
		// data, the address line and the local community strip.
		presenter.updateNearbyHelpers(LocationConverter.toGeoPoint(location));
		presenter.refreshCommunity(LocationConverter.toGeoPoint(location));
		reverseGeocode(LocationConverter.toGeoPoint(location));
		refreshCommunityList();
	}

	@Override
	public GeoPoint getCameraLocation() {
		// Reads getCameraTarget twice, taking index 0 as latitude and index 1 as longitude.
		return new GeoPoint(mapHelper.getCameraTarget()[0],mapHelper.getCameraTarget()[1]);
	}

	@Override
	public void onCameraMoveEnded() {
		AppUtils.logDebug("onCameraMoveCanceled");
	}

	@Override
	public void onCameraMoveStarted() {
		AppUtils.logDebug("Camera move started");
		if (getContext() != null) {
			// Placeholder until onAddressResolved replaces it. The context check skips getString
			// while the fragment is detached, where it would throw.
			tvCurrentAddress.setText(getString(R.string.loading_address));
		}
	}

	@Override
	public void onStyleLoaded() {
		// Search is wired only here, so the search box sends no queries before the map style
		// loads. Creating geoAutoCompleteAdapter before the watcher is attached ensures the
		// watcher's callback finds it non-null.
		refreshCommunityList();

		//If User Location Not Null Move Camera to User Location
		if (UserLocal.getUserModel() != null && UserLocal.getUserModel().getLocation() != null) {
			// Centers on the stored user location when there is one. Otherwise the camera stays
			// put until the first location update after resume.
			mapHelper.moveCamera(LocationConverter.toGeoPoint(UserLocal.getUserModel().getLocation()));
		}

		geoAutoCompleteAdapter = new GeoAutocompleteAdapter(getContext(), geoResults);
		geoAutoCompleteRv.setAdapter(geoAutoCompleteAdapter);
		geoAutoCompleteRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

		geoAutoCompleteTextView.addTextChangedListener(geoTextWatcher);

		geoAutoCompleteAdapter.setListener(geoResultClickListener);

		// presenter.refresh runs last, after the map and the search box are ready.
		presenter.refresh();
	}

	private TextWatcher geoTextWatcher = new TextWatcher() {
		@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		// Sends one search per edit, including the clear done after a place is picked. The query
		// is URL-encoded, a random number string is the second argument, and the camera center
		// goes as "lat,lng", followed by 15000.
		@Override public void afterTextChanged(Editable s) {
			try {
				geoService.searchPlaces(URLEncoder.encode(s.toString(), "UTF-8"), String.valueOf(Math.random()),
						getCameraLocation().getLatitude() + "," + getCameraLocation().getLongitude(),
						15000, new ResultCallback<GeoResultResponse, Throwable>() {
							@Override public void onSuccess(GeoResultResponse param) {
								geoResults.clear();

								// A null response or an empty prediction list leaves geoResults
								// empty, and the container below is then hidden.
								if (param != null && param.getPredictions().size() > 0) {
									geoResults.addAll(param.getPredictions());
								}

								geoAutoCompleteAdapter.notifyDataSetChanged();

								// For example, three predictions show the container and zero hide
								// it.
								geoAutocompleteResultContainer.setVisibility(geoResults.size() > 0 ? View.VISIBLE : View.GONE);
							}

							// Errors are dropped, so the previous results stay on screen.
							@Override public void onError(Throwable throwable) {

							}
						});
			} catch (UnsupportedEncodingException e) {
				// The JVM must support UTF-8, so this branch is not expected to run.
				e.printStackTrace();
			}
		}
	};

	private GeoResultClickListener geoResultClickListener = new GeoResultClickListener() {
		@Override public void onPredictionSelected(GeoResult result) {
			// The list is cleared and the camera moved only after the details lookup succeeds. A
			// failed lookup leaves the results open.
			geoService.getPlaceDetails(result.getPlaceId(), new ResultCallback<PlaceDetailResponse, Throwable>() {
				@Override public void onSuccess(PlaceDetailResponse param) {
					geoResults.clear();
					geoAutoCompleteAdapter.notifyDataSetChanged();
					geoAutocompleteResultContainer.setVisibility(View.GONE);

					geoAutoCompleteTextView.clearFocus();
					// Clearing the text fires the watcher again, which sends a search with an
					// empty query.
					geoAutoCompleteTextView.setText("");
					AppUtils.hideKeyboard(getActivity());

					mapHelper.moveCamera(LocationConverter.toGeoPoint(param.getResult().getGeometry().getLocation()));
				}

				@Override public void onError(Throwable throwable) {

				}
			});
		}
	};

	@Override
	public boolean onMapLongClick(double[] point) {
		// Drops search focus and hands the map view to AppUtils, then returns true to report the
		// long click as handled.
		geoAutoCompleteTextView.clearFocus();
		AppUtils.setMapView(getActivity(), mapHelper.getMapView());
		return true;
	}

	@Override
	public void showNearbyHelpers(List<User> helpers, List<User> ambulances) {
		// Markers are keyed by uid, so a repeated uid updates one marker. A status of 0 or below
		// removes it. Helpers get the helper icon and ambulances the hospital icon.
		for (int i = 0; i < helpers.size(); i++) {
			if (helpers.get(i).getStatus() <= 0) {
				mapHelper.removeMarker(helpers.get(i).getUid());
			} else {
				mapHelper.addMarker(helpers.get(i).getUid(),
						LocationConverter.toGeoPoint(helpers.get(i).getLocation()), helperIcon
				);
			}
		}

		for (int i = 0; i < ambulances.size(); i++) {
			if (ambulances.get(i).getStatus()<= 0){
				mapHelper.removeMarker(ambulances.get(i).getUid());
			}else {
				mapHelper.addMarker(ambulances.get(i).getUid(),
						LocationConverter.toGeoPoint(ambulances.get(i).getLocation()), hospitalIcon
				);
			}
		}
	}

	@Override
	public void showAcceptedResponder(AmbulanceOwner owner) {

		// Uses the same uid-keyed markers as showNearbyHelpers, drawn with the hospital icon.
		mapHelper.addMarker(owner.getUid(), LocationConverter.toGeoPoint(owner.getLocation()), hospitalIcon
		);
	}

	@Override
	public void showAllMarkers(List<User> freeHelpers, List<User> commCenters, List<AmbulanceOwner> hospitals,
							   List<AmbulanceOwner> freeAmbulanceOwners) {

		// Results can arrive after detach, and getString and getResources below need the fragment
		// to be added.
		if (!isAdded()) {
			return;
		}

		String counterText = "";
		boolean showHelperButton = false;


		// Branches are tried in order and the first match wins: hospitals with helpers, hospitals
		// only, one helper, several helpers, a communication center, free ambulance owners, then
		// none. Only the last two hide the helper button and show the 118 button instead.
		if (hospitals.size() > 0 && freeHelpers.size() > 0) {
			counterText = String.format(getString(R.string.hospital_in_area_available), hospitals.size(),
					freeHelpers.size(),
					hospitals.size() > 1 && getResources().getConfiguration().locale.getLanguage().contains("en") ? "s" : "",
					freeHelpers.size() > 1 && getResources().getConfiguration().locale.getLanguage().contains("en") ? "s" : ""
			);
			showHelperButton = true;

		} else if (hospitals.size() > 0) {
			counterText = String.format(getString(R.string.hospital_available), hospitals.size());
			showHelperButton = true;

		} else if (freeHelpers.size() == 1) {
			counterText = String.format(getString(R.string.helper_count), freeHelpers.size());
			showHelperButton = true;
		} else if (freeHelpers.size() > 1) {
			counterText = String.format(getString(R.string.helpers_count), freeHelpers.size());
			showHelperButton = true;

		} else if (commCenters.size() > 0) {
			counterText = getString(R.string.call_monitored_by_comm_center);
			showHelperButton = true;

		} else if (freeAmbulanceOwners.size() > 0) {
			counterText = String.format(getString(R.string.hospital_in_area), freeAmbulanceOwners.size());
		} else {
			counterText = getString(R.string.helpers_count_none);
		}

		if (showHelperButton) {
			showHelperButton(true);
		} else {
			showHelperButton(false);
		}
		counterHelper.setText(counterText);
	}

	/**
	 * Exactly one of the two call buttons is visible after each call.
	 */
	public void showHelperButton(boolean visible){
		if (visible){
			btnCallHelper.setVisibility(View.VISIBLE);
			btnCall118.setVisibility(View.GONE);
		}else{
			btnCallHelper.setVisibility(View.GONE);
			btnCall118.setVisibility(View.VISIBLE);
		}
	}

	public void reverseGeocode(final GeoPoint location) {
		// The task resolves this one point and passes an array to onAddressResolved, which reads
		// index 0 as the street and index 1 as the area.
		new ReverseGeocodeTask(getContext(), address -> onAddressResolved(address))
				.execute(new GeoPoint[]{location});
	}

	private void onAddressResolved(String[] address) {
		// The task can finish after the fragment detaches. Returning here avoids getString on a
		// detached fragment.
		if (getContext() == null) {
			return;
		}
		// The presenter gets the raw parts. Only the displayed text gets the replacements below.
		presenter.setAddress1(address[0]);
		presenter.setAddress2(address[1]);
		String street = getString(R.string.unknown_street);
		String area = getString(R.string.unknown_area);
		logger.logEvent("Street location : " + address[0]);
		logger.logEvent("Get address : " + address[1]);

		if (address[0] != null) {
			// Literal "null" text becomes the unknown-street label and "Kabupaten" becomes "Kab.
			// ". For example, "Kabupaten Bandung" displays as "Kab.  Bandung", with two spaces.
			street = address[0].replace("null", getString(R.string.unknown_street))
					.replace("Kabupaten", "Kab. ");
		}
		if (address[1] != null) {
			area = address[1].replace("null", getString(R.string.unknown_area))
					.replace("Kabupaten", "Kab. ");
		}

		// tvCurrentAddress is null once the view bindings have been cleared by unbind.
		if (tvCurrentAddress != null) {
			tvCurrentAddress.setText(String.format("%s, %s", street, area));
		}
	}

	@Override
	public void setLoading(boolean loading) {
		if (loading) {
			vwLoading.setVisibility(View.VISIBLE);
		} else {
			vwLoading.setVisibility(View.GONE);
		}
	}

	@Override
	public void showCallSummary(ReportModel report) {
		// Starts a fresh report. The report is stored and any earlier image and audio name are
		// reset before the indication screen opens.
		AppUtils.setCurrentReport(getActivity(), report);
		AppUtils.setReportImage(getActivity(), null);
		AppUtils.setReportAudioName(getActivity(), "");
		FragmentHelper.showFragment(getActivity(), new IndicationFragment(), null, FragmentHelper.MODE_DEFAULT);
	}

	@OnClick(R.id.iv_current_location) public void onClickIvCurrentLocation() {
		mapHelper.resumeLocation(getContext());
	}

	@OnClick(R.id.btn_close_overlay)
	public void onClickBtnCloseOverlay() {
		relInstruction.setVisibility(View.GONE);
	}

	@OnClick(R.id.rel_instruction)
	public void onClickLayerInstruction() {
		relInstruction.setVisibility(View.GONE);
	}

	@OnClick(R.id.btn_call_helper) public void onClickBtnCallHelper(){
		// Help is requested for the camera center, not for the device's own position.
		presenter.callHelper(LocationConverter.toGeoPoint(mapHelper.getCameraTarget()));
	}

	@OnClick(R.id.btn_call_118) public void onClickBtnCall118() {
		// When responders have accepted, a popup lists them and passes a chosen number back
		// through onPhoneSelected. Otherwise the emergency-call confirmation appears.
		if (!presenter.getAcceptedResponders().isEmpty()) {
			new ListHospitalPopup(getContext(), presenter.getAcceptedResponders(), this).show();

		} else {
			callConfirmDialog.show();
		}

	}

	public void createDialogs() {
		// Both dialogs are built again with each view and then reused. networkWeakDialog can be
		// cancelled; callConfirmDialog cannot, and its No listener dismisses it.
		networkWeakDialog = new DialogBuilder(getActivity(), ThemeProvider.getInstance().getAlertTheme())
				.setCancelable(true)
				.setDescription(getString(R.string.network_weak_or_lost_reporter))
				.setOkText("CALL!")
				.setTitle(getString(R.string.information))
				.setImageType(2)
				.setOkListener(view -> onWeakNetworkCallClicked(view))
				.build();

		callConfirmDialog = new DialogBuilder(getActivity(), ThemeProvider.getInstance().getDefaultTheme())
				.setCancelable(false)
				.setDescription(getString(R.string.call_emergency_number))
				.setTitle(getString(R.string.confirm))
				.setButtonLayout(0)
				.setYesListener(v -> onEmergencyCallClicked(v))
				.setNoListener(v -> onCallCancelClicked(v))
				.build();
	}

	private void onWeakNetworkCallClicked(View v) {
		networkWeakDialog.dismiss();
		// Each dial path logs the call with the camera center first, then opens the dialer.
		presenter.addPhoneCallLog(getString(R.string.emergency_number_phone),
				LocationConverter.toGeoPoint(mapHelper.getCameraTarget()));
		AppUtils.dialPhone(getContext(), getString(R.string.emergency_number_phone));
	}

	private void onEmergencyCallClicked(View v) {
		presenter.addPhoneCallLog(getString(R.string.emergency_number_phone),
				LocationConverter.toGeoPoint(mapHelper.getCameraTarget()));
		AppUtils.dialPhone(getContext(), getString(R.string.emergency_number_phone));
	}

	private void onCallCancelClicked(View v) {
		callConfirmDialog.dismiss();
	}

	@Override
	public void onPhoneSelected(String phoneNumber) {
		// A number picked from the responder popup is logged and dialed the same way as the
		// emergency number.
		presenter.addPhoneCallLog(phoneNumber,
				LocationConverter.toGeoPoint(mapHelper.getCameraTarget()));
		AppUtils.dialPhone(getContext(), phoneNumber);
	}

	public void openCommunity(String communityUid) {
		presenter.loadCommunity(communityUid);
	}

	@Override
	public void showCommunity(CommunityModel community) {
		new CommunityInfoPopup(getContext(), community).show();
	}

	@Override
	public void showCommunityError(int messageId) {
		AppUtils.showToast(getString(messageId), getContext());
	}

	public void showCommunityAds(){
		new CommunityAdsPopup(getContext()).show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Tracking resumes only if the map exists and location permission is now held, whatever
		// the request code.
		if (getContext() != null && mapHelper != null && PermissionHelper.checkLocationPermission(this)) {
			mapHelper.enableLocationTracking(getContext());
		}
	}

	@Override
	public void onLocationUpdate(double[] location) {
		// Each fix updates the presenter's location and rebuilds the community strip.
		presenter.updateLocation(LocationConverter.toGeoPoint(location));
		refreshCommunityList();

		if (awaitingInitialLocation) {
			mapHelper.moveCamera(location);
			awaitingInitialLocation = false;
		}
	}
}
