package com.banking.activities.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.banking.activities.P2PActivity;
import com.banking.analytics.AnalyticsPage;
import com.banking.analytics.AnalyticsTracker;
import com.banking.cache.SessionState;
import com.banking.controller.IFSApplication;
import com.banking.controller.P2PContactFragmentController;
import com.banking.controller.P2PContactFragmentController.ConflictError;
import com.banking.model.datacontainer.AccountInfo;
import com.banking.model.datacontainer.ThemeColors;
import com.banking.model.datacontainer.p2p.ContactDataContainer;
import com.banking.model.datacontainer.p2p.ContactSource;
import com.banking.model.datacontainer.p2p.ContactsDataContainer;
import com.banking.model.datacontainer.p2p.P2PContactEntry;
import com.banking.model.datacontainer.p2p.P2PServiceError;
import com.banking.model.datacontainer.p2p.P2PToken;
import com.banking.model.datacontainer.p2p.P2PTokenStatus;
import com.banking.model.datacontainer.p2p.TokenType;
import com.banking.p2p.ContactUtils;
import com.banking.p2p.P2PContactValidationError;
import com.banking.p2p.P2PEditableToken;
import com.banking.p2p.P2PErrorCode;
import com.banking.p2p.PhoneNumberInputFilter;
import com.banking.tab.components.FontLoader;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <code>EditContactFragment</code> handles populating and editing a contact
 * information
 */
public class EditContactFragment extends P2PContactFragmentController {

	private boolean finished;

	protected boolean cancelOutMode;

	// contact/token parameters
	protected P2PContactEntry contactEntry;
	protected ContactDataContainer contact;
	protected List tokens;
	private P2PContactValidationError validation;

	// table references
	protected LayoutInflater inflater;
	protected TableLayout tokenSelector;

	// toggle/radio references
	protected boolean editableMode;
	protected boolean addTokenMode;
	protected Map tokenRadioButtons;
	protected String selectedTokenId;
	protected String selectedTokenText;
	private ClearDrawableTextWatcher firstNameWatcher;
	private ClearDrawableTextWatcher lastNameWatcher;

	// sizing references
	private int phoneTokenLimit;
	private int emailTokenLimit;

	// add token popup
	Dialog popupDialog;

	// adds a new token of the type chosen in the add token popup
	static void addNewToken(EditContactFragment fragment, TokenType type) {
		fragment.addTokenMode = false;
		fragment.popupDialog = null;
		// The new token gets a negative string id built from the current row count, so it cannot
		// collide with a saved token id. With two rows already in the table the id is "-3". The
		// same value becomes the tag on the row, label, field and radio.
		P2PEditableToken editableToken = new P2PEditableToken(Integer.toString((fragment.tokenSelector.getChildCount() + 1) * -1), type);
		editableToken.confirm();
		fragment.tokens.add(editableToken);
		// The add button is hidden before the row is appended and shown again afterwards.
		// showAddTokenButton checks tokens.size(), which already includes the new token, so the
		// button stays hidden once the combined phone and email limit is reached.
		fragment.hideAddTokenButton();
		TableRow row = fragment.createTokenRow(editableToken);
		fragment.tokenSelector.addView(row);
		fragment.showAddTokenButton();
		// This must run after the row is created. createTokenRow registers the radio in
		// tokenRadioButtons, and selectToken does nothing for an id with no radio.
		fragment.selectToken(editableToken.getTokenValue());
		EditText text = (EditText) row.findViewById(R.id.p2p_contact_info);
		text.selectAll();
		text.requestFocus();
		// These listeners replace the ones createTokenRow set on the same field, so the new field
		// keeps the fragment's editor-action and touch handling.
		text.setOnEditorActionListener(new TagMatchEditorActionListener(fragment));
		text.setOnTouchListener(new FieldFocusTouchListener(fragment, editableToken.getTokenValue()));
	}

	static void selectTokenFor(EditContactFragment fragment, String tokenId) {
		fragment.selectToken(tokenId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// always start from create, state will be populated later
		finished = false;
		editableMode = false;
		cancelOutMode = false;
		addTokenMode = false;

		// inflate the custom layout with context wrappers
		rootView = createInflater(inflater).inflate(R.layout.p2p_view_contact_layout, null);
		this.inflater = inflater;

		// override window settings for this view
		getActivity().getWindow().setSoftInputMode(241);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		activity = (P2PActivity) getActivity();

		// get cached arguments config,
		// TODO: refactor retained params into saved instance or system native
		// attributes
		tokens = new ArrayList<P2PEditableToken>();

		phoneTokenLimit = ContactUtils.getTokenLimit(TokenType.PHONE_TOKEN);
		// A limit of 0 from ContactUtils is taken as unset and replaced by 3. This keeps addToken
		// and showAddTokenButton from treating the contact as already full.
		phoneTokenLimit = 0 != phoneTokenLimit ? phoneTokenLimit : 3;

		emailTokenLimit = ContactUtils.getTokenLimit(TokenType.EMAIL_TOKEN);
		emailTokenLimit = 0 != emailTokenLimit ? emailTokenLimit : 3;

		// get any preference values if saved data is present
		Bundle arguments = getArguments();
		editableMode = arguments.getBoolean("p2p_key_editable_mode");
		cancelOutMode = arguments.getBoolean("p2p_key_cancel_out_mode");
		addTokenMode = arguments.getBoolean("p2p_key_add_token_mode");
		conflictError = arguments.getParcelable("p2p_key_merge_error_data");
		selectedTokenId = arguments.getString("p2p_key_selected_token_id");
		if (null != selectedTokenId) {
			// Typed text for the selected token is read only when a selected id was restored,
			// because it means nothing without one.
			selectedTokenText = arguments.getString("p2p_key_selected_token_text");
		}

		// get args for passed in parameters
		contactEntry = arguments.getParcelable("p2p_key_contact_entry");
		String validationState = arguments.getString("p2p_key_contact_validation");
		if (null != validationState && !validationState.isEmpty()) {
			validation = P2PContactValidationError.valueOf(validationState);
		} else {
			validation = P2PContactValidationError.VALID;
		}
		// get arguments
		String contactId = arguments.getString("p2p_key_contact_id");
		// "-1" or a missing id means a new contact. Edit and cancel-out mode are then forced on,
		// overriding the restored flags.
		if (null != contactId && !"-1".equals(contactId)) {
			// find the contact through the model
			contact = getPersonData().getContact(contactId);

		} else {
			// new contact
			contact = null;
			cancelOutMode = true;
			editableMode = true;
		}

		// split out the editable data
		Parcelable[] savedTokens = arguments.getParcelableArray("p2p_key_editable_entries");
		if (null != savedTokens && savedTokens.length > 0) {

			// retrieve cached tokens/masks
			for (int i = 0, l = savedTokens.length; i < l; i++) {
				// When no selected id was restored, the first saved token flagged as selected
				// becomes the selection. Later selected tokens do not override it.
				P2PEditableToken editableToken = (P2PEditableToken) savedTokens[i];

				// add token to list
				tokens.add(editableToken);

				// cache default token/value if no selected token exists for
				// contact
				if (null == selectedTokenId && editableToken.getSelected()) {
					selectedTokenId = editableToken.getTokenValue();
				}
			}

		} else {
			// build new defaults overriding the current token
			buildTokens();
		}

		setupViews();
	}

	@Override
	public void onPause() {

		// The popup flag is settled before onClear runs, so the stored add-token mode matches what
		// the user actually saw.
		super.onPause();

		// be sure to dismiss any existing dialog
		if (null != popupDialog && popupDialog.isShowing()) {
			// Dismissing the popup leaves addTokenMode true, so onClear stores it and setupViews
			// reopens the popup when the view comes back. With no popup showing, the flag is
			// cleared so no popup appears on return.
			popupDialog.dismiss();
		} else {
			// In case there is a pause event happening when the popup is not
			// present.
			addTokenMode = false;
		}

		// ensure data is cached (in case of survived pause/stop)
		onClear();

		// ensure any listeners are removed, onDestroy may not be called
		// for cached frames
		if (null != firstNameWatcher) {
			// The watchers are detached and nulled so that enterEditMode, which only attaches one
			// when the field is null, attaches exactly one again on the next setup.
			EditText firstName = (EditText) findView(R.id.edit_firstname);
			firstName.removeTextChangedListener(firstNameWatcher);
			firstNameWatcher = null;
		}
		if (null != lastNameWatcher) {
			EditText lastName = (EditText) findView(R.id.edit_lastname);
			lastName.removeTextChangedListener(lastNameWatcher);
			lastNameWatcher = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (null != tokenSelector) {
			// redraw the token table
			tokenSelector.invalidate();
		}
	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();

		// clean up memory
		contactEntry = null;
		contact = null;
		if (null != tokenSelector) {
			tokenSelector.removeAllViews();
		}
		tokenSelector = null;
		if (null != tokens) {
			tokens.clear();
		}
		tokens = null;
		if (null != tokenRadioButtons) {
			tokenRadioButtons.clear();
		}
		tokenRadioButtons = null;
		selectedTokenId = null;
		popupDialog = null;
		phoneTokenLimit = 0;
		emailTokenLimit = 0;
		validation = P2PContactValidationError.VALID;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// ensure the view arguments are fully cached before the view is killed
		// (this applies to all visible and rotation back into the slot)
		super.onSaveInstanceState(outState);

		// cache the current state
		if (null != contactEntry) {
			onClear();
		}
	}

	@Override
	public final void onStateChanged(boolean finished) {
		this.finished = finished;
	}

	@Override
	public final void onResultReceived(final int notificationCode, final Bundle data, final boolean loadingFlag) {

		super.onResultReceived(notificationCode, data, loadingFlag);

		AppUtils.logError("onPostNotification", Integer.toString(notificationCode));

		// check for add and edit validation errors
		if (1039 == notificationCode || 1040 == notificationCode) {

			activity.refreshList(notificationCode);

			// parse out the stored response object
			SessionState cache = SessionState.getInstance();
			// The service result is read from the session cache, keyed by the container class
			// name. A missing entry is reported as a no-response system error below.
			ContactDataContainer result = (ContactDataContainer) cache.getObject(ContactDataContainer.class.getName());
			if (null != result) {
				// hasStatus marks a successful save. Any other container is handled as a service
				// error.
				if (result.hasStatus()) {

					// tracking point in the flow
					AnalyticsTracker.trackPage(AnalyticsPage.TRACK_POPMONEY_PAY_TO_WHO_EDIT_CONTACT_CONTACT_UPDATED);

					// successfully entered data into contact db
					contact = result;

					// synchronize the people model with the recent change
					ContactsDataContainer model = getPersonData();
					if (null != model) {
						model.addContact(contact);
					}

					// convert the local data object to a model entry
					contactEntry = ContactUtils.toContactEntry(contact);

					// rebuild the view controls with new data
					buildTokens();

					// reset view
					tokenRadioButtons = new HashMap<String, RadioButton>();
					// The radio map was just replaced, so these calls rebuild the rows and
					// re-register the radios before selectToken runs below.
					if (editableMode) {
						enterEditMode();
					} else {
						populateReadOnlyTokens();
					}

					// get the redirect token and set as selected via
					// accessing the id of the passed entry (set in read-only
					// list above)
					Bundle args = data.getBundle("p2p_key_request_bundle");
					if (null != args) {

						// copy over any local data (like the contact's photo)
						P2PContactEntry entry = args.getParcelable("p2p_key_contact_entry");
						if (null != entry) {
							contactEntry.setLocalLookup(entry.getLocalLookup());
							contactEntry.setImageUri(entry.getImageUri());
						}

						// get the default token value (the one that opened the
						// view)
						String defaultToken = args.getString("p2p_key_contact_default_token");
						// An empty default token means no radio was selected at submit time, so
						// the selection stays on the contact's preferred token set by buildTokens.
						if (!"".equals(defaultToken)) {
							TokenType type = TokenType.fromString(args.getString("p2p_key_contact_default_token_type"));
							P2PToken token = null;
							if (null != contact) {

								// format phone token
								if (TokenType.PHONE_TOKEN == type) {
									// Phone numbers are formatted before lookup so the submitted
									// value matches the stored token value.
									defaultToken = ContactUtils.formatPhoneNumber(defaultToken);
								}
								token = contact.findTokenByValue(defaultToken);
								if (token != null) {
									selectToken(token.getId());
								} else {
									// If the submitted default token is not found, the contact's
									// preferred token is selected instead.
									token = contact.getPreferredToken();
									selectToken(token.getId());
								}

							}
						}
					}

					// edit submitted, turn off continue mode
					cancelOutMode = false;
					// cancelOutMode is cleared before leaving, so a restored state does not treat
					// the saved contact as unfinished.
					proceedToPay();

				} else {

					// error response from service, set the response object
					// and relaunch
					AccountInfo error = new AccountInfo();

					// check the data container error first, if that's not here
					// present a catch-all system error
					P2PServiceError serviceError = result.getServiceError();
					// A service error is reported as a user error carrying the service code and
					// message. Without one, a generic no-response system error is used.
					if (null != serviceError) {

						error.setDisplayName("USER_ERROR");
						error.setNumber(serviceError.getErrorCode());
						error.setRawName(serviceError.getErrorMessage());

					} else {

						error.setDisplayName("SYSTEM_ERROR");
						error.setRawName(AppUtils.getStringForId(R.string.p2p_error_no_response));
					}

					activity.setTransferData(error);
				}
			} else {
				// no response object available, present a catch-all system error
				AccountInfo error = new AccountInfo();
				error.setDisplayName("SYSTEM_ERROR");
				error.setRawName(AppUtils.getStringForId(R.string.p2p_error_no_response));

				activity.setTransferData(error);
			}
		}
	}

	@Override
	public final void onResultReceived(final int notificationCode, final Bundle data, final int errorCode) {
		super.onResultReceived(notificationCode, data, errorCode);

		AppUtils.logError("onErrorNotification", Integer.toString(notificationCode));

		if (1039 == notificationCode || 1040 == notificationCode) {

			// tracking point in the flow
			AnalyticsTracker.trackPage(AnalyticsPage.TRACK_POPMONEY_PAY_TO_WHO_CONTACT_ADDED_ERROR);

			activity.refreshList(notificationCode);

			// parse out the stored response object
			SessionState session = SessionState.getInstance();
			// The failed request's cached response is looked up by the same notification code.
			AccountInfo error = session.getCachedResponse(notificationCode);

			// check for mapped error code, ignore unmapped codes
			P2PErrorCode p2pError = P2PErrorCode.fromMessage(error.getNumber());
			switch (p2pError) {

			case INVALID_FIRSTNAME:

				// first name failed, ignore actual message, set Java error
				validation = P2PContactValidationError.FIRST_NAME;
				// A name rejection is shown as a local validation error on the field. setupViews
				// rebuilds the form with that field highlighted and focused.
				setupViews();
				break;

			case INVALID_LASTNAME:

				// last name failed, ignore actual message, set Java error
				validation = P2PContactValidationError.LAST_NAME;
				setupViews();
				break;

			default:

				// use the returned error message (service or network)
				activity.setTransferData(error);
				break;

			}
		}

		// Only a failed edit (1040) leaves edit mode. A failed add keeps the form open for
		// correction.
		if (1040 == notificationCode) {
			// leave edit mode
			showErrorDialog();
		}
	}

	/**
	 * For an existing contact being edited, this drops the edits and rebuilds the read-only view
	 * from the stored contact. Otherwise it marks the fragment finished, so the next onClear
	 * clears the saved arguments.
	 */
	private void showErrorDialog() {
		if (editableMode && !cancelOutMode) {
			editableMode = false;
			buildTokens();
			tokenSelector = (TableLayout) findView(R.id.p2p_token_selector);
			tokenSelector.removeAllViews();
			setupViews();
		} else {
			finished = true;
			activity.isFragmentBusy();
		}
	}

	@Override
	public void onClick(View v) {

		// Rows, labels, fields and radios all carry their token value as a tag. Any click that is
		// not one of the three buttons selects the token by that tag.
		if (R.id.p2p_edit_contact_button == v.getId()) {

			// state change
			if (!editableMode) {
				editableMode = true;
				enterEditMode();
			} else {
				// submit update
				submitContact();
			}

		} else if (R.id.p2p_cancel_button == v.getId()) {

			showErrorDialog();

		} else if (R.id.p2p_add_token == v.getId()) {

			addToken();

		} else {

			// change token select state (tags tied to tokens in table)
			selectToken(v.getTag().toString());

			// choose token event (tags tied to tokens in table)
			if (!editableMode) {
				// In read-only mode, tapping a token chooses it as the payment target. There is
				// nothing to pay while the contact is new.
				if (null != contact) {
					proceedToPay();
				}
			}
		}
	}

	@Override
	protected final void onConflictCleared(ConflictError conflict) {
		super.onConflictIgnored(conflict);

		// override the currently edited contact/token with the resolved
		// conflicts, preset to the add-general flow
		P2PContactEntry entry = conflict.entry;
		if (null != entry) {
			ContactDataContainer result = ContactUtils.findContact(conflict.contactId);
			// The conflicting contact must still be found in the model. If it is not, the current
			// edit is left as it is.
			if (null != result) {

				// switch both model entry and active contact to changed state
				contact = result;
				contactEntry = entry;

				// switch preposed category to correct type
				contactEntry.setCategory(ContactSource.POPMONEY_CONTACT);
				contactEntry.setContactId(result.getId());
				// The local lookup and image are cleared because the entry now refers to the
				// stored contact rather than a device contact.
				contactEntry.setLocalLookup(null);
				contactEntry.setImageUri(null);

				// apply any disabled token types
				contactEntry = ContactUtils.applyFilter(contactEntry, activity.getP2PState());

				// switch to edit mode, disable cancel mode
				editableMode = true;
				// cancelOutMode is turned off so that cancel returns to the read-only view of the
				// stored contact.
				cancelOutMode = false;

				// set alternates, eliminating any over-booked tokens
				List<P2PContactEntry> safe = conflict.alternates;

				// rebuild the model view, now in edit mode (will reset
				// preferred
				// token/value)
				buildTokens();

				// add in the safe entries (will further add tokens on top of
				// selected)
				for (P2PContactEntry entry1 : safe) {

					// apply restriction filter at max capacity
					if (TokenType.PHONE_TOKEN == entry1.getType()) {
						// Alternates are added only while their type is under its limit. With a
						// phone limit of 3 and two phone tokens, one phone alternate is added and
						// the rest are dropped.
						if (phoneTokenLimit - countTokens(TokenType.PHONE_TOKEN) > 0) {
							P2PEditableToken editableToken = new P2PEditableToken(entry1);
							editableToken.confirm();

							tokens.add(editableToken);
						}

					} else if (TokenType.EMAIL_TOKEN == entry1.getType()) {
						if (emailTokenLimit - countTokens(TokenType.EMAIL_TOKEN) > 0) {
							P2PEditableToken editableToken = new P2PEditableToken(entry1);
							editableToken.confirm();

							tokens.add(editableToken);
						}
					}
				}

				// setup the view elements (will rebuild write-only token
				// groups)
				setupViews();

				// reset to the selected token (will be proposed)
				selectToken(contactEntry.getTokenContactId());
			}
		}
	}

	@Override
	protected final void onConflictDismissed(ConflictError conflict) {
		super.onConflictIgnored(conflict);

		// check which flow this was for ensure input errors are corrected
		P2PContactValidationError error = conflict.status;

		// check the new-or-?? edge condition
		if (P2PContactValidationError.DUPLICATE_NAME == error) {

			// override the currently edited contact/token with the preposed
			// conflict state, preset to the add-general flow
			P2PContactEntry entry = conflict.entry;
			// The entry becomes a new local contact with id "-1". Setting validation to FIRST_NAME
			// highlights the first name so the user can change the duplicate name.
			if (null != entry) {

				// cause the 'contact' (model entry) to be cleared out
				entry.setContactId("-1");

				// switch both model entry and active contact to changed state
				contactEntry = entry;
				contact = null;

				// switch preposed category to correct type
				contactEntry.setCategory(ContactSource.LOCAL_CONTACT);

				// switch to edit mode, enable cancel mode
				editableMode = true;
				cancelOutMode = true;

				// reset view error display preference
				validation = P2PContactValidationError.FIRST_NAME;

				// rebuild the model view, now in edit mode (will reset
				// preferred token/value)
				buildTokens();

				// setup the view elements (will rebuild write-only token
				// groups)
				setupViews();
			}

		} else {

			// check the existing-to-existing edge condition (picked contact
			// over naming collision)
			String contactId = conflict.contactId;
			if (null != contactId) {
				ContactDataContainer result = ContactUtils.findContact(contactId);
				if (null != result) {

					// switch both model entry and active contact to changed
					// state (keep
					// visible contact entries intact)
					contact = result;
					// The contact entry is rebuilt from the stored contact around the conflicting
					// token. showErrorDialog then shows it read-only because cancelOutMode is now
					// false.
					contactEntry = ContactUtils.toContactEntry(result, conflict.entry.getToken());

					// apply any disabled token types
					contactEntry = ContactUtils.applyFilter(contactEntry, activity.getP2PState());

					// disable cancel mode (picked mode)
					cancelOutMode = false;

					// show read-only version of dialog
					showErrorDialog();
				}
			}
		}
	}

	@Override
	protected final void onConflictIgnored(ConflictError conflict) {
		super.onConflictIgnored(conflict);
	}

	/**
	 * Saves the view state into the fragment arguments, and onActivityCreated reads it back. Once
	 * finished is set, the arguments are cleared instead, so the next launch starts from the
	 * contact id or the new-contact defaults.
	 */
	private void onClear() {

		// check for finished clear, used to ensure arguments cleared
		// for re-created/restarted/relaunched views
		Bundle arguments = getArguments();
		if (null != arguments) {
			if (finished) {

				// reset all arguments between views (force refresh on return)
				arguments.clear();

			} else {

				// store boolean flag values
				arguments.putBoolean("p2p_key_editable_mode", editableMode);
				arguments.putBoolean("p2p_key_cancel_out_mode", cancelOutMode);
				arguments.putBoolean("p2p_key_add_token_mode", addTokenMode);
				// store any merge holdovers
				arguments.putParcelable("p2p_key_merge_error_data", conflictError);

				// store tokens and any flag settings
				arguments.putString("p2p_key_selected_token_id", selectedTokenId);
				arguments.putParcelable("p2p_key_contact_entry", contactEntry);
				// "-1" is the no-contact marker. On restore it makes onActivityCreated treat the
				// screen as a new contact, in edit and cancel-out mode.
				arguments.putString("p2p_key_contact_id", (null != contact) ? contact.getId() : "-1");
				arguments.putString("p2p_key_contact_validation", (null != validation) ? validation.name() : P2PContactValidationError.VALID.name());

				// store modifiable tokens
				P2PEditableToken[] tokenArray = new P2PEditableToken[null != tokens ? tokens.size() : 0];
				// With a null token list an empty array is stored. On restore that falls through
				// to buildTokens rather than restoring tokens.
				if (null != tokens) {
					tokens.toArray(tokenArray);
				}
				arguments.putParcelableArray("p2p_key_editable_entries", tokenArray);

				// cache the current user-modifiable (or failure flagged) token
				arguments.remove("p2p_key_selected_token_text");
				if (null != tokenSelector) {
					View childFocus = tokenSelector.getFocusedChild();
					if (null != childFocus && childFocus instanceof TableRow) {
						View textFocus = ((TableRow) childFocus).getFocusedChild();
						if (null != textFocus && textFocus instanceof EditText) {
							String content = ((EditText) textFocus).getText().toString();
							// Typed text is kept only when the focused field belongs to the
							// selected token. createTokenRow puts that text back into the same
							// token's field on rebuild.
							if (TextUtils.equals((String) textFocus.getTag(), selectedTokenId)) {
								arguments.putString("p2p_key_selected_token_text", content);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Rebuilds the token list from scratch. For an existing contact the preferred token becomes
	 * the selection and any typed text is discarded. For a new contact only a device contact entry
	 * that carries token info is offered.
	 */
	private void buildTokens() {

		tokens.clear();

		if (null != contact) {

			P2PToken token = contact.getPreferredToken();
			if (null != token) {
				selectedTokenId = token.getId();
				selectedTokenText = null;
			}

			// build the active tokens list from the contact's list, put defaults
			// for any errors here
			List<P2PToken> buildTokens = new ArrayList<P2PToken>();
			// Account, email and phone tokens, in that order, which sets the row order in the
			// table.
			buildTokens.addAll(contact.getAccountTokens());
			buildTokens.addAll(contact.getEmailTokens());
			buildTokens.addAll(contact.getPhoneTokens());
			for (P2PToken element : buildTokens) {
				P2PToken thisToken = element;
				// do not display inactive tokens
				if (P2PTokenStatus.ACTIVE == thisToken.getStatus()) {

					P2PEditableToken editableToken = new P2PEditableToken(thisToken);
					tokens.add(editableToken);
					// A token is marked selected by comparing its value with the selected token
					// id.
					if (editableToken.getTokenValue().equals(selectedTokenId)) {
						editableToken.setSelected(true);
					}

				}
			}

			if (editableMode) {
				// apply any conflict entries
				if (P2PContactValidationError.DUPLICATE_NAME == validation) {
					if (null != contact && null != contactEntry) {

						// apply restriction filter at max capacity
						int size = contact.countTokens(contactEntry.getType());
						// The conflicting entry is added as an extra token only while the
						// contact's count for that type is under its limit.
						if (TokenType.PHONE_TOKEN == contactEntry.getType()) {
							if (size < phoneTokenLimit) {
								P2PEditableToken editableToken = new P2PEditableToken(contactEntry);
								editableToken.confirm();
								tokens.add(editableToken);
							}

						} else if (TokenType.EMAIL_TOKEN == contactEntry.getType()) {
							if (size < emailTokenLimit) {
								P2PEditableToken editableToken = new P2PEditableToken(contactEntry);
								editableToken.confirm();
								tokens.add(editableToken);
							}
						}
					}
				}
			}

		} else {

			// validate the proposed token (see flags) as "default" token
			if (null != contactEntry && null != contactEntry.getTokenContactInfo() && ContactSource.LOCAL_CONTACT == contactEntry.getCategory()) {
				P2PEditableToken editableToken = new P2PEditableToken(contactEntry);

				// ensure the token id is set (and never zero, message won't
				// show)
				if (null == editableToken.getTokenValue()) {
					// The list was cleared above, so this id is always "-1". Any negative value
					// keeps it apart from saved token ids.
					editableToken.setTokenValue(Integer.toString((tokens.size() + 1) * -1));
				}

				editableToken.setSelected(true);
				editableToken.confirm();
				// The token is flagged when the last validation rejected the token itself, which
				// shows the attention icon in edit mode.
				editableToken.setFlagged(P2PContactValidationError.INVALID_TOKEN == validation);

				// convert to default selected token
				selectedTokenId = editableToken.getTokenValue();
				selectedTokenText = null;

				tokens.add(editableToken);
			}
		}
	}

	/**
	 * Wires up the buttons and names, then rebuilds every token row. The radio map is replaced
	 * before any row is created, and in edit mode the popup or merge dialog is reopened last so it
	 * appears over the rebuilt view.
	 */
	private void setupViews() {

		// find table to populate
		tokenSelector = (TableLayout) findView(R.id.p2p_token_selector);

		// customize the button
		Button editButton = (Button) findView(R.id.p2p_edit_contact_button);
		if (null != editButton) {
			editButton.setOnClickListener(this);
		}

		Button cancelButton = (Button) findView(R.id.p2p_cancel_button);
		if (null != cancelButton) {
			cancelButton.setOnClickListener(this);
		}

		// handle custom style on divider
		TextView divider = (TextView) findView(R.id.contact_divider);
		ThemeColors config = ((IFSApplication) getActivity().getApplicationContext()).themeColors;
		divider.setBackgroundDrawable(ThemeColors.getSectionHeaderDrawable());

		if (!editableMode) {
			// read-only view
			activity.resumeFragment();
		}

		if (null != contactEntry) {
			Typeface font = FontLoader.getTypeface(13);
			EditText editFirstName = (EditText) findView(R.id.edit_firstname);
			editFirstName.setText(contactEntry.getFirstName());
			editFirstName.setTypeface(font);
			// The names start disabled. enterEditMode enables them.
			editFirstName.setEnabled(false);
			EditText editLastName = (EditText) findView(R.id.edit_lastname);
			editLastName.setText(contactEntry.getLastName());
			editLastName.setTypeface(font);
			editLastName.setEnabled(false);

			// get the icon image for scaling, setting edit/delete size default
			Drawable defaultIcon = getActivity().getResources().getDrawable(R.drawable.p2p_profile_icon_big);
			ImageView imageView = (ImageView) findView(R.id.contact_contactimage);
			Bitmap photo = null;
			if (null != contactEntry.getImageUri()) {
				// The photo is scaled to the default icon's size. If loading or scaling gives no
				// bitmap, the default icon is shown.
				float scale = ContactUtils.getDrawableSize(defaultIcon);
				photo = ContactUtils.loadContactPhoto(getActivity(), contactEntry.getImageUri());
				photo = ContactUtils.scaleBitmap(photo, scale);
			}

			// use the static scaled bitmap or scale up the default drawable
			if (null != photo) {
				imageView.setImageBitmap(photo);
			} else {
				imageView.setImageDrawable(defaultIcon);
			}

		}

		// set button for edit mode
		Button button = (Button) findView(R.id.p2p_edit_contact_button);
		if (null != button) {
			button.setText(AppUtils.getStringForId(R.string.p2p_edit));
		}

		// clear and refill the ids
		tokenRadioButtons = new HashMap<String, RadioButton>();

		if (editableMode) {

			// build form
			enterEditMode();

		} else {

			// view only
			populateReadOnlyTokens();
		}

		tokenSelector.requestFocus();
		tokenSelector.setVisibility(TableLayout.VISIBLE);

		if (editableMode) {
			// A pending add-token popup takes priority over a pending merge dialog, and only one
			// of the two is restored.
			if (addTokenMode) {

				// re-create popup
				addToken();

			} else if (null != conflictError) {

				// re-create merge error
				showMergeDialog(conflictError);
			}
		}
	}

	private void populateReadOnlyTokens() {

		// disable add/required
		hideAddTokenButton();
		findView(R.id.p2p_token_required_text).setVisibility(TextView.GONE);

		// build the initial view
		tokenSelector.removeAllViews();

		for (P2PEditableToken token : (List<P2PEditableToken>) tokens) {
			P2PEditableToken token2 = (P2PEditableToken) token;
			TableRow row = createTokenRow(token2);
			EditText text = (EditText) row.findViewById(R.id.p2p_contact_info);
			AppUtils.logError("setup table", "row: " + tokens.indexOf(token2) + " info= " + text.getText());
			tokenSelector.addView(row);
		}

		// reset cancel button
		Button cancelButton = (Button) findView(R.id.p2p_cancel_button);
		if (null != cancelButton) {
			cancelButton.setEnabled(false);
			cancelButton.setVisibility(TextView.GONE);
		}
	}

	/**
	 * Enables the name fields and rebuilds the rows as editable. A name field named by the
	 * validation state gets the attention icon and focus. Each flagged token row requests focus in
	 * list order, so the last flagged row ends up focused.
	 */
	private void enterEditMode() {

		// enable name field listeners
		final EditText firstNameText = (EditText) findView(R.id.edit_firstname);
		firstNameText.setEnabled(true);
		// A watcher is attached only once per view. onPause clears it so it can be attached again.
		if (null == firstNameWatcher) {
			firstNameWatcher = new ClearDrawableTextWatcher(this, firstNameText);
			firstNameText.addTextChangedListener(firstNameWatcher);

			// remove existing and replace with next focus listener
			firstNameText.setOnEditorActionListener(new FocusNextEditorActionListener(this));
		}
		if (P2PContactValidationError.FIRST_NAME == validation) {

			// show error and focus, highlight entry
			firstNameText.selectAll();
			firstNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.attention_icon_small, 0);
			firstNameText.requestFocus();

		} else {

			// remove all drawable
			firstNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}

		final EditText lastNameText = (EditText) findView(R.id.edit_lastname);
		lastNameText.setEnabled(true);
		if (null == lastNameWatcher) {
			lastNameWatcher = new ClearDrawableTextWatcher(this, lastNameText);
			lastNameText.addTextChangedListener(lastNameWatcher);

			// remove existing and replace with next focus listener
			lastNameText.setOnEditorActionListener(new FocusNextEditorActionListener(this));
		}
		if (P2PContactValidationError.LAST_NAME == validation) {

			// show error and focus, highlight entry
			lastNameText.selectAll();
			lastNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.attention_icon_small, 0);
			lastNameText.requestFocus();

		} else {

			// remove all drawable
			lastNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}

		// build the initial view
		tokenSelector.removeAllViews();
		for (int i = 0; i < tokens.size(); i++) {
			P2PEditableToken token = (P2PEditableToken) tokens.get(i);
			TableRow row = createTokenRow(token);
			EditText text = (EditText) row.findViewById(R.id.p2p_contact_info);
			if (token.getFlagged()) {

				// show error and focus, highlight entry
				text.setSelectAllOnFocus(true);
				text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.attention_icon_small, 0);
				text.requestFocus();

			} else {

				// remove all drawable
				text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}

			tokenSelector.addView(row);
		}

		// enable edit
		findView(R.id.p2p_token_required_text).setVisibility(TextView.VISIBLE);
		showAddTokenButton();

		// set button for edit mode
		Button button = (Button) findView(R.id.p2p_edit_contact_button);
		if (null != button) {
			button.setText(AppUtils.getStringForId(R.string.p2p_submit));
		}

		// reenable cancel
		Button cancelButton = (Button) findView(R.id.p2p_cancel_button);
		if (null != cancelButton) {
			cancelButton.setEnabled(true);
			cancelButton.setVisibility(TextView.VISIBLE);
		}
	}

	private TableRow createTokenRow(P2PEditableToken editableToken) {

		// Rows are inflated with no parent, and the caller adds them to tokenSelector.
		TableRow row = (TableRow) inflater.inflate(R.layout.p2ptoken_edit_cell, null);
		row.setTag(editableToken.getTokenValue());
		row.setOnClickListener(this);

		Typeface typeSmall = FontLoader.getTypeface(13);

		// setup table row elements
		TextView textView = (TextView) row.findViewById(R.id.p2p_token_type);
		EditText editText = (EditText) row.findViewById(R.id.p2p_contact_info);
		RadioButton radioButton = (RadioButton) row.findViewById(R.id.p2p_default_radio);

		// set static text
		String tokenType = null;
		switch (editableToken.getType()) {

		default:

			break;

		case PHONE_TOKEN:

			tokenType = AppUtils.getStringForId(R.string.p2p_token_name_mobile);

			break;

		case EMAIL_TOKEN:

			tokenType = AppUtils.getStringForId(R.string.p2p_token_name_email);

			break;

		case ACCOUNT_TOKEN:

			tokenType = AppUtils.getStringForId(R.string.p2p_token_name_account);

			break;
		}

		// set label text and handler for toggling radios
		textView.setText(tokenType);
		textView.setTypeface(typeSmall);
		textView.setOnClickListener(this);
		textView.setTag(editableToken.getTokenValue());

		// setup values for numbers and add mask editor to key off floater
		// listener
		editText.setText(ContactUtils.normalizeToken(editableToken.getDisplayName(), editableToken.getType()));
		editText.setTypeface(typeSmall);

		// TODO: only override arrow/display keys for flagged messages

		// setup the high-light/read-only handler
		if (!editableMode) {

			// ensure keyboard doesn't show by disabling focus before listener
			// is registered and setting tag for click
			editText.setOnClickListener(this);
			// The field is made unfocusable so tapping it in read-only mode selects the token
			// without opening the keyboard.
			editText.setFocusable(false);

		} else {

			// only set on edit active (click through to row click when on TEXT
			// fields)
			if (null != selectedTokenText && TextUtils.equals(selectedTokenId, editableToken.getTokenValue())) {
				// Text typed into the selected token before a rebuild is restored here, replacing
				// the stored value.
				editText.setText(selectedTokenText);
			}

			// listen for touch events to capture finger tracking
			editText.setOnTouchListener(new FieldFocusTouchListener(this, editableToken.getTokenValue()));

			// remove existing and replace with next focus listener
			editText.setOnEditorActionListener(new TagMatchEditorActionListener(this));

			// ensure keyboard responds by enabling focus after touch listener
			// is registered
			editText.setFocusable(true);
		}

		// setup entry field tag, used for reference by various receivers
		editText.setTag(editableToken.getTokenValue());

		// setup entry field listeners
		if (TokenType.PHONE_TOKEN == editableToken.getType()) {
			// Phone fields get a formatting watcher and a PhoneNumberInputFilter. Every other type
			// uses the email input type.
			editText.setInputType(InputType.TYPE_CLASS_PHONE);

			// phone numbers should get all fancy with a phone number input
			// filter
			editText.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
			editText.setFilters(new InputFilter[] { new PhoneNumberInputFilter((byte) 0) });

		} else {
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		}

		// radio has a 1-1 mapping with a token instance, set token value as tag
		// (access models via token id)
		radioButton.setChecked(TextUtils.equals(selectedTokenId, editableToken.getTokenValue()));
		// Each token has exactly one radio, keyed by token value. selectToken keeps only one
		// checked at a time.
		radioButton.setOnClickListener(this);
		radioButton.setTag(editableToken.getTokenValue());

		// store a reference
		tokenRadioButtons.put(editableToken.getTokenValue(), radioButton);

		return row;
	}

	private void selectToken(String tokenId) {
		// An id with no radio is ignored, and the current selection is kept.
		RadioButton selectedRadio = (RadioButton) tokenRadioButtons.get(tokenId);
		if (null != selectedRadio) {

			// clear old value (if present)
			if (null != selectedTokenId) {
				RadioButton oldRadio = (RadioButton) tokenRadioButtons.get(selectedTokenId);
				if (null != oldRadio) {
					oldRadio.setChecked(false);
				}
			}

			// select the new choice
			selectedRadio.setChecked(true);
			selectedTokenId = tokenId;
		}
	}

	/**
	 * A contact that does not yet exist is sent as an add (1039), and an existing one as an edit
	 * (1040). Input errors reopen the form with highlights, and other conflicts open the merge
	 * dialog.
	 */
	final void submitContact() {

		if (null != contact) {
			// different flags on submitting edit case
			Bundle args = new Bundle();
			ConflictError error = new ConflictError();

			// validate the contact data
			validation = validateEditedContact(args, error);
			if (P2PContactValidationError.VALID == validation) {

				// update data is valid, request a save action from the server
				activity.dispatchRequest(1040, args);

			} else if (P2PContactValidationError.isInputError(validation)) {

				// enter edit mode and activate failure flags
				enterEditMode();

			} else {

				// show merge dialog
				showMergeDialog(error);
			}

		} else {
			// different flags on submitting add case
			Bundle args = new Bundle();
			ConflictError error = new ConflictError();

			// validate the contact data
			validation = validateNewContact(args, error);
			if (P2PContactValidationError.VALID == validation) {

				// new data is valid, request a save action from the server
				activity.dispatchRequest(1039, args);

			} else if (P2PContactValidationError.isInputError(validation)) {

				// enter edit mode and activate failure flags
				enterEditMode();

			} else {

				// show merge dialog
				showMergeDialog(error);
			}
		}
	}

	private void proceedToPay() {

		// The selected id must match a token of the saved contact, or nothing happens. Unsaved
		// negative ids never match.
		P2PToken token = contact.getTokenById(selectedTokenId);
		if (null != token) {

			// select the default token and leave edit mode
			contact.setDefaultToken(token.getId());
			editableMode = false;

			// tag the send entry (proposed recipient token) with selected info
			contactEntry.setTokenContactId(selectedTokenId);
			// The recipient entry carries the normalized value, type and token of the chosen token
			// for the pay screen.
			contactEntry.setTokenContactInfo(ContactUtils.normalizeToken(token.getTokenValue(), token.getTokenType()));

			// tag the send entry with type
			contactEntry.setType(token.getTokenType());

			// cache the selected token for confirmation
			contactEntry.setToken(token);

			// send through the base contact entry
			Bundle args = new Bundle();
			args.putParcelable("p2p_key_send_contact_entry", contactEntry);

			// ensure previous contact's entries are lost
			activity.setFragmentState((Bundle) null);

			// swap subtree with the money entry page
			activity.pushFragment(AppUtils.getStringForId(R.string.p2p_pay_tab_tag), SendMoneyFragment.class, args);
		}
	}

	/**
	 * Shows the add-token popup, or hides the add button once the combined limit is reached. With
	 * limits of 3 and 3, the popup stops at six tokens. Each option is hidden when its own type is
	 * full.
	 */
	private void addToken() {

		int addTokens = phoneTokenLimit + emailTokenLimit;
		int currentTokens = tokens.size();

		// add token listener
		if (addTokens <= currentTokens) {

			hideAddTokenButton();

		} else {
			// show the add token box
			Typeface typeSmall = FontLoader.getTypeface(13);

			// create popup window
			Dialog popup = new Dialog(getActivity(), R.style.p2p_edit_contact_popup);
			popup.setContentView(R.layout.p2p_edit_contact_popup_layout);

			// setup mobile support
			TextView textView = (TextView) popup.findViewById(R.id.popup_phone);
			if (phoneTokenLimit > countTokens(TokenType.PHONE_TOKEN)) {
				textView.setTypeface(typeSmall);
				textView.setOnClickListener(createPopupClickListener(popup));
			} else {
				textView.setVisibility(View.GONE);
			}

			// setup email support
			textView = (TextView) popup.findViewById(R.id.popup_email);
			if (emailTokenLimit > countTokens(TokenType.EMAIL_TOKEN)) {
				textView.setTypeface(typeSmall);
				textView.setOnClickListener(createPopupClickListener(popup));
			} else {
				textView.setVisibility(View.GONE);
			}

			// adjust the width of the popup unfortunately it can only be
			// manipulated through code
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.copyFrom(popup.getWindow().getAttributes());
			params.width = WindowManager.LayoutParams.WRAP_CONTENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			popup.getWindow().setAttributes(params);

			popup.show();

			// persist flag for restore on rotate/pause
			addTokenMode = true;
			// The popup is kept so that onPause can dismiss it. The mode flag lets setupViews
			// reopen it.
			popupDialog = popup;
		}
	}

	final void hideAddTokenButton() {
		// clear add button as end of list
		View view = findView(R.id.p2p_add_token);
		// The click listener is removed so the hidden button cannot trigger addToken.
		view.setOnClickListener(null);
		view.setVisibility(View.GONE);

		// expand the spacer connecting the required tokens label to the table
		// below (will not grow on prior spacer)
		findView(R.id.p2p_table_space).setVisibility(View.VISIBLE);
	}

	final void showAddTokenButton() {

		// This is the same combined-limit rule as addToken, applied to the button's visibility.
		int addTokens = phoneTokenLimit + emailTokenLimit;
		int currentTokens = tokens.size();

		// add the add button as end of list
		if (addTokens > currentTokens) {

			// recreate the button from scratch to set style mode
			Typeface typeSmall = FontLoader.getTypeface(13);
			TextView view = (TextView) findView(R.id.p2p_add_token);
			view.setOnClickListener(this);
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			view.setTypeface(typeSmall);
			view.setEnabled(true);
			view.setVisibility(View.VISIBLE);

			// hide the spacer connecting the required tokens label to the table
			// below
			findView(R.id.p2p_table_space).setVisibility(View.GONE);
		}
	}

	private P2PContactValidationError validateEditedContact(Bundle args, ConflictError error) {

		// set the base id as the active contact's id (used in edit)
		error.contactId = contact.getId();
		copyRowText();
		// The error starts as VALID with the current contact's id. It changes only on the first
		// name, the last name, or the first token error that matchesStatus accepts.
		error.status = P2PContactValidationError.VALID;

		// validate the name entry, fails at first empty/whitespace entry
		EditText entryText = (EditText) findView(R.id.edit_firstname);
		String firstName = entryText.getText().toString().trim();
		// The names are trimmed first, so a field holding only spaces fails the same way as an
		// empty one. Validation stops at the first failing name, before any tokens are checked.
		if (null == firstName || firstName.isEmpty()) {
			error.status = P2PContactValidationError.FIRST_NAME;
			return error.status;
		}
		entryText = (EditText) findView(R.id.edit_lastname);
		String lastName = entryText.getText().toString().trim();
		if (null == lastName || lastName.isEmpty()) {
			error.status = P2PContactValidationError.LAST_NAME;
			return error.status;
		}

		// find the selected token (and it's properties)
		TokenType defaultTokenType = null;
		String defaultValueKey = "";

		// build the new active account set
		List<P2PContactEntry> accountModels = new ArrayList<P2PContactEntry>(tokens.size());

		// get the existing contact data model for checking
		ContactsDataContainer model = getPersonData();

		// iterate through the tokens, setting display values and checking for
		// enabled
		for (int i = 0; i < tokens.size(); i++) {
			P2PEditableToken token = (P2PEditableToken) tokens.get(i);
			// Table child i is assumed to be the row for tokens.get(i). That holds only while rows
			// are added in list order, as enterEditMode and addNewToken do, and no other view sits
			// among the rows.
			TableRow row = (TableRow) tokenSelector.getChildAt(i);
			EditText text = (EditText) row.findViewById(R.id.p2p_contact_info);
			String value = text.getText().toString().trim();

			// add back any cleaned data (to the model entry)
			if (!value.equals(token.getDisplayName())) {
				// The display name is rewritten and re-confirmed only when the trimmed field text
				// differs from the stored name. This is what turns an edited existing token into
				// one that gets submitted.
				token.setDisplayName(value);
				token.confirm();
			}

			// re-interrogate the handle boolean values from the radio check
			RadioButton radio = (RadioButton) tokenRadioButtons.get(token.getTokenValue());
			token.setSelected(radio.isChecked());

			// convert the model entry into a local "new" entry object, ensuring
			// each name/token combination
			// passes validation and isn't a duplicate (proxy code, arguments
			// can short-circuit out)
			// constructor types fit active contact data
			P2PContactEntry entry = createContact(token, contact.getId(), firstName, lastName, ContactSource.POPMONEY_CONTACT, contactEntry.getLocalLookup(), contactEntry.getImageUri());
			// set the first validation error
			ConflictError status = validateEntry(entry);

			// reset the drawable state for the editable token
			token.setFlagged(!status.isValid());
			if (status.isValid()) {

				// check the account table for duplicates
				status = findConflict(entry, model);
				if (status.isValid()) {

					// finalize the value, tagged with name
					if (token.getConfirmed()) {
						// In the edit flow only confirmed tokens are submitted. An unconfirmed
						// token whose text is unchanged is validated and can be flagged, but it is
						// left out of the request.
						accountModels.add(entry);
						if (token.getSelected()) {
							defaultValueKey = token.getDisplayName();
							defaultTokenType = token.getType();
						}
					}
				}
			}

			// capture the first error and it's corresponding information
			if (status.matchesStatus(error)) {
				error.entry = entry;
				error.contactId = status.contactId;
				error.status = status.status;
			}
		}

		// set the success data or set the alternate list for merging
		if (error.isValid()) {

			// set the arguments
			args.putString("p2p_key_contact_id", contact.getId());
			args.putString("p2p_key_contact_firstname", firstName);
			args.putString("p2p_key_contact_lastname", lastName);

			P2PContactEntry[] entryArray = new P2PContactEntry[accountModels.size()];
			accountModels.toArray(entryArray);
			args.putParcelableArray("p2p_key_contact_tokens", entryArray);
			args.putParcelable("p2p_key_contact_entry", contactEntry);

			// set the default token
			args.putString("p2p_key_contact_default_token", defaultValueKey);
			if (null != defaultTokenType) {
				args.putString("p2p_key_contact_default_token_type", defaultTokenType.name());
			}

		} else {
			// On failure the tokens that passed both checks are kept as merge alternates.
			// onConflictCleared later adds them back up to the per-type limits.
			error.alternates = accountModels;
		}

		// track any validation failure
		if (error.status != P2PContactValidationError.VALID) {
			AnalyticsTracker.trackPage(AnalyticsPage.TRACK_POPMONEY_PAY_TO_WHO_EDIT_CONTACT_ERROR);
		}

		return error.status;
	}

	private P2PContactValidationError validateNewContact(Bundle args, ConflictError error) {

		// set the base id as the none value (default for create)
		error.contactId = "-1";
		copyRowText();
		error.status = P2PContactValidationError.VALID;

		// validate the name entry, fails at first empty/whitespace entry
		EditText entryText = (EditText) findView(R.id.edit_firstname);
		String firstName = entryText.getText().toString().trim();
		if (null == firstName || firstName.isEmpty()) {
			error.status = P2PContactValidationError.FIRST_NAME;
			return error.status;
		}
		entryText = (EditText) findView(R.id.edit_lastname);
		String lastName = entryText.getText().toString().trim();
		if (null == lastName || lastName.isEmpty()) {
			error.status = P2PContactValidationError.LAST_NAME;
			return error.status;
		}

		// find the selected token (and it's properties)
		TokenType defaultTokenType = null;
		String defaultValueKey = "";

		// build the new active account set
		List<P2PContactEntry> accountModels = new ArrayList<P2PContactEntry>(tokens.size());

		// get the existing contact data model for checking
		ContactsDataContainer model = getPersonData();

		// iterate through the tokens, setting display values and checking for
		// enabled
		for (int i = 0; i < tokens.size(); i++) {
			P2PEditableToken token = (P2PEditableToken) tokens.get(i);
			TableRow row = (TableRow) tokenSelector.getChildAt(i);
			EditText text = (EditText) row.findViewById(R.id.p2p_contact_info);
			String value = text.getText().toString().trim();
			// Unlike the edit flow, the new-contact flow always copies the field text into the
			// token, and every token that passes validation is submitted whether confirmed or not.
			token.setDisplayName(value);

			// re-interrogate the handle boolean values from the radio check
			RadioButton radio = (RadioButton) tokenRadioButtons.get(token.getTokenValue());
			token.setSelected(radio.isChecked());

			// convert the model entry into a local "new" entry object, ensuring
			// each name/token combination
			// passes validation and isn't a duplicate (proxy code, arguments
			// can short-circuit out)
			// constructor types fit new contact data
			P2PContactEntry entry = createContact(token, "-1", firstName, lastName, ContactSource.LOCAL_CONTACT, contactEntry.getLocalLookup(), contactEntry.getImageUri());
			// set the first general validation error
			ConflictError status = validateEntry(entry);
			token.setFlagged(!status.isValid());
			if (status.isValid()) {

				// check the account table for duplicates
				status = findConflict(entry, model);
				if (status.isValid()) {

					// finalize the value, tagged with name
					accountModels.add(entry);
					if (token.getSelected()) {
						defaultValueKey = token.getDisplayName();
						defaultTokenType = token.getType();
					}
				}
			}

			// capture the first error and it's corresponding information
			if (status.matchesStatus(error)) {
				error.entry = entry;
				error.contactId = status.contactId;
				error.status = status.status;
			}
		}

		// set the success data or set the alternate list for merging
		if (error.isValid()) {

			// set the arguments
			args.putString("p2p_key_contact_id", "-1");
			args.putString("p2p_key_contact_firstname", firstName);
			args.putString("p2p_key_contact_lastname", lastName);

			P2PContactEntry[] entryArray = new P2PContactEntry[accountModels.size()];
			accountModels.toArray(entryArray);
			args.putParcelableArray("p2p_key_contact_tokens", entryArray);
			args.putParcelable("p2p_key_contact_entry", contactEntry);

			// set the default token
			args.putString("p2p_key_contact_default_token", defaultValueKey);
			if (null != defaultTokenType) {
				args.putString("p2p_key_contact_default_token_type", defaultTokenType.name());
			}

		} else {
			// return an array of only the valid accounts, for merging
			error.alternates = accountModels;
		}

		return error.status;
	}

	private void copyRowText() {
		for (int i = 0; i < tokens.size(); i++) {
			P2PEditableToken token = (P2PEditableToken) tokens.get(i);
			TableRow row = (TableRow) tokenSelector.getChildAt(i);
			String value = ((EditText) row.findViewById(R.id.p2p_contact_info)).getText().toString().trim();
			if (!value.equals(token.getDisplayName())) {
				token.setDisplayName(value);
				token.confirm();
			}
		}
	}

	private View.OnClickListener createPopupClickListener(final Dialog popup) {
		return new TokenChoiceClickListener(this, popup);
	}

	private int countTokens(TokenType type) {
		// Only phone and email tokens are counted. Any type other than phone gets the email count.
		int sizePhone = 0;
		int sizeEmail = 0;
		for (P2PEditableToken token : (List<P2PEditableToken>) tokens) {

			// calculate slot sizing
			if (TokenType.PHONE_TOKEN == token.getType()) {
				sizePhone++;
			} else if (TokenType.EMAIL_TOKEN == token.getType()) {
				sizeEmail++;
			}
		}

		return TokenType.PHONE_TOKEN == type ? sizePhone : sizeEmail;
	}
}
