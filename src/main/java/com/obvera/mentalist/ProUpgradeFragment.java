/*
 * Runs the premium upgrade screen: it creates a billing helper, places the price label and buy
 * button over a background image, and starts billing setup. Only after setup succeeds does the buy
 * button get a click listener and an inventory query start. inventoryListener sets
 * AppState.isPremium and shows the price. A click runs launchPurchaseFlow. The purchase result
 * reaches this fragment's onActivityResult, which passes it to the helper, and the helper calls
 * purchaseListener. The fragment publishes itself in SettingsActivity.activeFragment while it
 * exists and clears it in onDestroy.
 */
package com.obvera.mentalist;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.falstad.mentalist.R;
import com.obvera.mentalist.billing.BillingHelper;
import com.obvera.mentalist.billing.BillingResult;
import com.obvera.mentalist.billing.Inventory;
import com.obvera.mentalist.billing.Purchase;
import com.obvera.mentalist.billing.SkuDetails;

import java.util.Arrays;

public class ProUpgradeFragment extends PreferenceFragment {

	static final String SKU_PREMIUM = "premium";
	/**
	 * Request code for the purchase activity; onActivityResult hands results to the helper, which
	 * recognises them by this code.
	 */
	static final int RC_REQUEST = 10001;
	static final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

	BillingHelper iabHelper;
	TextView buyLabel;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
							 Bundle savedInstanceState) {
		SettingsActivity.activeFragment = this;
		setHasOptionsMenu(true);

		View view = inflater.inflate(R.layout.activity_pro_upgrade, container, false);

		Log.d("proupg", "Creating IAB helper.");
		iabHelper = new BillingHelper(this.getActivity(), base64EncodedPublicKey);

		iabHelper.enableDebugLogging(true);

		Log.d("proupg", "Starting setup.");

		final Button buyButton = view.findViewById(R.id.buyButton);
		buyLabel = view.findViewById(R.id.buyLabel);

		final View backgroundView = view.findViewById(R.id.imageView2);
		ViewTreeObserver vto = backgroundView.getViewTreeObserver();
		// The listener is never removed, so sizes are recomputed on each layout pass, once the
		// background's real width and height are known.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int width = backgroundView.getWidth();
				int height = backgroundView.getHeight();
				// Positions and sizes are given in a 418x617 reference frame and scaled to the
				// background's actual size. Each product is multiplied before dividing so integer
				// division does not truncate the ratio to zero.
				int templateWidth = 418;
				int templateHeight = 617;

				int labelWidth = buyLabel.getWidth();
				int labelHeight = buyLabel.getHeight();

				RelativeLayout.LayoutParams params =
						(RelativeLayout.LayoutParams) buyLabel.getLayoutParams();

				// Example: a background of 836x1234 gives x = 306*836/418 = 612 and y =
				// 89*1234/617 = 178. The button becomes 294x184 with margins 465 and 86.
				int x = 306*width / templateWidth;
				// Subtracting half the label's size centres it on (x, y) rather than placing its
				// corner there.
				params.leftMargin = x - labelWidth/2;

				int y = 89*height / templateHeight;
				params.topMargin = y - labelHeight/2;
				buyLabel.setLayoutParams(params);

				int buttonWidth = 147*width / templateWidth;
				buyButton.setWidth(buttonWidth);
				int buttonHeight = 92*height / templateHeight;
				buyButton.setHeight(buttonHeight);

				params = (RelativeLayout.LayoutParams) buyButton.getLayoutParams();
				// The button is centred on the same point as the label, so the two overlap.
				params.leftMargin = x - buttonWidth/2;
				params.topMargin = y - buttonHeight/2;
				buyButton.setLayoutParams(params);
			}
		});

		// Setup completes asynchronously. On failure the method returns before the click listener
		// is attached, so the button does nothing.
		iabHelper.startSetup(new BillingHelper.SetupFinishedListener() {
			public void onIabSetupFinished(BillingResult result) {
				Log.d("proupg", "Setup finished.");

				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					showError("Problem setting up in-app billing: " + result);
					return;
				}

				buyButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						launchPurchaseFlow();
					}
				});

				try {
					// Asks for the premium SKU only. inventoryListener reads both the owned
					// purchase and the SKU details from the result.
					iabHelper.queryInventoryAsync(true, Arrays.asList(SKU_PREMIUM), null,
							inventoryListener);
				} catch (BillingHelper.BillingException e) {
					showError("Error querying inventory. Another async operation in progress.");
				}

				if (iabHelper == null) return;
			}
		});

		return view;
	}

	@Override
	public void onDestroy() {
		SettingsActivity.activeFragment = null;
		super.onDestroy();
	}

	// Listener that's called when we finish querying the items we own
	BillingHelper.InventoryListener inventoryListener = new BillingHelper.InventoryListener() {
		// Rechecks the helper and the result before touching state, then recomputes
		// AppState.isPremium from scratch. Ownership is re-derived on each successful query rather
		// than only ever set to true.
		public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
			Log.d("proupg", "Query inventory finished.");

			// Have we been disposed of in the meantime? If so, quit.
			if (iabHelper == null) return;

			// Is it a failure?
			if (result.isFailure()) {
				showError("Failed to query inventory: " + result);
				return;
			}

			Log.d("proupg", "Query inventory was successful.");

			// getPurchase gives null when the SKU is not owned, which leaves isPremium false.
			Purchase premiumPurchase = inventory.getPurchase(SKU_PREMIUM);
			AppState.isPremium = (premiumPurchase != null &&
								  isPremiumPurchase(premiumPurchase));
			Log.d("proupg",
				  "User is " + (AppState.isPremium ? "PREMIUM" : "NOT PREMIUM"));

			SkuDetails premiumSkuDetails = inventory.getSkuDetails(SKU_PREMIUM);

			// Without SKU details, the label keeps the text it was given by the layout.
			if (premiumSkuDetails != null) {
				Log.d("proupg", "price is " +
					  premiumSkuDetails.getPrice());
				buyLabel.setText("Click to Buy!\n" + premiumSkuDetails.getPrice());
			}

			enableMainUi();
			Log.d("proupg", "Initial inventory query finished; " +
												  "enabling main UI.");
		}

		// Only a purchase state of 0 counts as premium; a purchase in any other state leaves the
		// user non-premium.
		boolean isPremiumPurchase(Purchase purchase) {
			int state = purchase.getPurchaseState();
			return state == 0;
		}
	};

	// Called when the buy button is clicked.
	public void launchPurchaseFlow() {
		Log.d("proupg", "Upgrade button clicked; launching purchase " +
											  "flow for upgrade.");
		setWaitScreen(true);

		String payload = "";

		try {
			// The result comes back through onActivityResult and then the helper, which calls
			// purchaseListener.
			iabHelper.launchPurchaseFlow(this.getActivity(), SKU_PREMIUM, RC_REQUEST,
					purchaseListener, payload);
		} catch (BillingHelper.BillingException e) {
			showError("Error launching purchase flow. Another async operation in progress.");
			// The wait screen is turned back off here because purchaseListener is never called
			// when the launch itself fails.
			setWaitScreen(false);
		}
	}

	/** Purchase verification; accepts every purchase. */
	boolean verifyPurchase(Object obj) {
		return true;
	}

	// Callback for when a purchase is finished
	BillingHelper.PurchaseFinishedListener purchaseListener =
			new BillingHelper.PurchaseFinishedListener() {
		// Each failure path calls setWaitScreen(false) before returning, undoing the call made in
		// launchPurchaseFlow.
		public void onIabPurchaseFinished(BillingResult result, Purchase purchase) {
			Log.d("proupg",
				  "Purchase finished: " + result + ", purchase: " + purchase);

			// If we were disposed of in the meantime, quit.
			if (iabHelper == null) return;

			if (result.isFailure()) {
				showError("Error purchasing: " + result);
				setWaitScreen(false);
				return;
			}
			if (!verifyPurchase(purchase)) {
				showError("Error purchasing. Authenticity verification failed.");
				setWaitScreen(false);
				return;
			}

			Log.d("proupg", "Purchase successful.");

			// A successful purchase of any other SKU is logged but changes no state.
			if (purchase.getSku().equals(SKU_PREMIUM)) {
				// bought the premium upgrade!
				Log.d("proupg", "Purchase is premium upgrade. " +
													  "Congratulating user.");
				AppState.isPremium = true;
				// Finishing the hosting activity closes the upgrade screen once premium is
				// granted.
				ProUpgradeFragment.this.getActivity().finish();
			}
		}
	};

	void enableMainUi() {
	}

	void setWaitScreen(boolean set) {
	}

	/**
	 * Errors go to the log and are also shown to the user through showAlert.
	 */
	void showError(String msg) {
		Log.e("proupg", "**** TrivialDrive Error: " + msg);
		showAlert("Error: " + msg);
	}

	void showAlert(String msg) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this.getActivity());
		bld.setMessage(msg);
		// A null listener means OK only dismisses the dialog.
		bld.setNeutralButton("OK", null);
		Log.d("proupg", "Showing alert dialog: " + msg);
		bld.create().show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("proupg", "onActivityResult(" + requestCode + "," +
												   resultCode + "," + data);
		// The helper decides from the request code whether the result is a billing result; if it
		// is not, the result goes to the default handling.
		if (iabHelper == null) return;

		// Pass on the activity result to the helper for handling
		if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled, so handle it ourselves (here's where you'd
			// perform any handling of activity results not related to in-app
			// billing.)
			super.onActivityResult(requestCode, resultCode, data);
		}
		else {
			Log.d("proupg", "onActivityResult handled by IABUtil.");
		}
	}
}
