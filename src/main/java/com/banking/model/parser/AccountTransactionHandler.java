package com.banking.model.parser;

import com.banking.model.datacontainer.summaries.CustomerSummary;
import com.banking.model.datacontainer.BaseContainer;
import com.banking.model.datacontainer.CheckList;
import com.banking.cache.SessionState;
import com.banking.utils.AppUtils;

import org.xml.sax.Attributes;

/**
 * This class parses XML account transactions & processes them for appropriate
 * use & when parsed successully, updates the cache with CheckList object
 *
 */
public final class AccountTransactionHandler extends XmlResponseHandler {

	/** transaction amount */
	private int amountDepth = 0;

	/** account level */
	private boolean accountLevel = true;

	/** whether a ledger balance element is being parsed */
	private boolean inLedgerBalance;

	/** checkList results data object **/
	private CheckList history;

	/** CustomerSummary Object **/
	private CustomerSummary transaction;

	/**
	 * Returns the parsed transaction history
	 */
	@Override
	public BaseContainer getData() {
		return history;
	}

	/**
	 * For processing each element from stream
	 * 
	 * @param uri
	 *            XML uri
	 * @param localName
	 *            XML element Name
	 * @param qName
	 *            Qualified name
	 * @param attrs
	 *            attributes associated with elements
	 */
	@Override
	public void onStartElement(final String uri, final String localName,
			final String qName, final Attributes attrs) {
		// accountLevel becomes false at the first AccountTransaction and is set back only when a
		// new document starts. Any accountId after that point is treated as transaction level.
		if (localName.equalsIgnoreCase("AccountTransaction")) {
			transaction = new CustomerSummary();
			accountLevel = false;
		} else if (localName.equalsIgnoreCase("amount")) {
			// amountDepth counts amount elements that are currently open; 2 means an amount nested
			// inside another amount.
			amountDepth++;
		} else if (localName.equalsIgnoreCase("ledgerBalance")) {
			inLedgerBalance = true;
		}
	}

	/**
	 * For post processing elements from stream
	 * 
	 */
	@Override
	public void onEndElement(final String uri, final String localName,
			final String qName) {
		// store parsed text
		final String currentElementText = getText();
		AppUtils.logError(localName, currentElementText);

		if (localName.equalsIgnoreCase("startDate")) {
			this.history.setStartDate(currentElementText);
		} else if (localName.equalsIgnoreCase("endDate")) {
			this.history.setDate(currentElementText);
		} else if (localName.equalsIgnoreCase("id")) {
			transaction.setCode(currentElementText);
		} else if (localName.equalsIgnoreCase("transactionNumber")) {
			transaction.setCategory(currentElementText);
		} else if (localName.equalsIgnoreCase("transactionDate")) {
			transaction.setAmount(currentElementText);
		} else if (localName.equalsIgnoreCase("effectiveDate")) {
			transaction.setStatus(currentElementText);
		} else if (localName.equalsIgnoreCase("memo")) {
			transaction.setKind(currentElementText);
		} else if (localName.equalsIgnoreCase("description")) {
			transaction.setReference(currentElementText);
		} else if (localName.equalsIgnoreCase("amount")) {
			// For <amount><amount>5</amount></amount>, the inner end tag sees depth 2 and sets the
			// details value; the outer one sees depth 1.
			if (amountDepth == 2) {
				transaction.setDetailsValue(currentElementText);
			} else if (inLedgerBalance && amountDepth == 1) {
				transaction.setName(currentElementText);
				inLedgerBalance = false;
			}
			// The depth is decreased after the checks, so each end tag is tested at its own depth.
			amountDepth--;
		} else if (localName.equalsIgnoreCase("checkNumberStr")) {
			transaction.setNote(currentElementText);
		} else if (localName.equalsIgnoreCase("transactionType")) {
			transaction.setTag(currentElementText);
		}
		// If the debit is pending
		else if (localName.equalsIgnoreCase("pending")) {
			// This comparison ignores case, so "TRUE" also marks the transaction pending.
			if (currentElementText.equalsIgnoreCase("true")) {
				transaction.setActive(true);
			} else {
				transaction.setActive(false);
			}
		}
		// For checking if has locked(CreditTransaction)
		else if (localName
				.equalsIgnoreCase("creditTransaction")) {
			if (currentElementText.equalsIgnoreCase("true")) {
				transaction.setLocked(true);
			} else {
				transaction.setLocked(false);
			}
		} else if (localName.equalsIgnoreCase("accountId")) {
			// For account level
			if (accountLevel)
				this.history.selectCheck(currentElementText);
			else {
				// For transaction level
				this.transaction.setDescriptorValue(currentElementText);
			}
		} else if (localName.equalsIgnoreCase("AccountTransaction")) {
			// The transaction is added on its end tag, after the fields inside it have been set.
			this.history.addCheck(transaction);
		}

	}

	@Override
	public void onStartDocument() {
		super.onStartDocument();
		// history is created per document; getData and getHistory return null before the first
		// parse.
		history = new CheckList();
		accountLevel = true;
	}

	/**
	 * Handles processing once end of doucment is reached
	 */
	@Override
	public void onEndDocument() {
		super.onEndDocument();
		SessionState.getInstance().putObject(history);
	}

	public CheckList getHistory() {
		return history;
	}
}
