/*
 * Turns an integer request code into a new object of the matching BaseRequest subclass, one class
 * per code. create builds a fresh instance on every call by switching over the public constants
 * declared at the bottom, and any code without a case yields null. The constants are the only link
 * between callers and the classes, so each code and its case must change together.
 */
package com.banking.factory;

import com.banking.model.request.AccessTokenRequest;
import com.banking.model.request.AccountDetailsRequest;
import com.banking.model.request.ActivateOfferRequest;
import com.banking.model.request.AuthTokenRequest;
import com.banking.model.request.BaseRequest;
import com.banking.model.request.BillPayDataChangeRequest;
import com.banking.model.request.BusinessDateRequest;
import com.banking.model.request.CancelPaymentRequest;
import com.banking.model.request.CheckImageRequest;
import com.banking.model.request.ClientCredentialRequest;
import com.banking.model.request.CustomerIdRequest;
import com.banking.model.request.FinancialInstitutionRequest;
import com.banking.model.request.FundingAccountsRequest;
import com.banking.model.request.GetScheduledPaymentsRequest;
import com.banking.model.request.GetUserOffersRequest;
import com.banking.model.request.LocationDetailRequest;
import com.banking.model.request.MfaDestinationListRequest;
import com.banking.model.request.MfaDestinationRequest;
import com.banking.model.request.P2PCancelRequest;
import com.banking.model.request.P2PFeeRequest;
import com.banking.model.request.P2PPaymentRequest;
import com.banking.model.request.P2PPaymentsRequest;
import com.banking.model.request.P2PUserRequest;
import com.banking.model.request.P2pAccountsRequest;
import com.banking.model.request.P2pContactIdPostRequest;
import com.banking.model.request.P2pContactPostRequest;
import com.banking.model.request.P2pContactsRequest;
import com.banking.model.request.P2pDataChangesRequest;
import com.banking.model.request.P2pFiRequest;
import com.banking.model.request.PayeesRequest;
import com.banking.model.request.OAuthRequest;
import com.banking.model.request.RdcCheckImageRequest;
import com.banking.model.request.RdcEvaluationRequest;
import com.banking.model.request.RdcRegistrationRequest;
import com.banking.model.request.RdcRegistrationStatusRequest;
import com.banking.model.request.RegddTextRequest;
import com.banking.model.request.SchedulePaymentRequest;
import com.banking.model.request.SecureConfigRequest;
import com.banking.model.request.TransactionHistoryRequest;
import com.banking.model.request.TransferMoneyRequest;
import com.banking.model.request.UnsecureConfigRequest;

public final class EntityFactory
{
  /**
   * Returns a new instance on every call, never a shared one. Codes with no case, such as 1001,
   * 1010 or 1012, fall out of the switch and return null, so callers must check the result. For
   * example, create(1005) gives a TransferMoneyRequest and create(1010) gives null.
   */
  public static BaseRequest create(int t)
  {
	  BaseRequest request = null;
	  switch(t)
	  {
	  case TRANSFER_MONEY:
		  {
			  request = new TransferMoneyRequest();
		  }
		  break;
	case CHECK_IMAGE:
		{
			request = new CheckImageRequest();
		}
		break;
	case ACCOUNT_DETAILS:
		{
			request = new AccountDetailsRequest();
		}
		break;
	case TRANSACTION_HISTORY:
		{
			request = new TransactionHistoryRequest();
		}
		break;
	case LOCATION_DETAILS:
		{
			request = new LocationDetailRequest();
		}
		break;
	case CANCEL_PMT:
		{
			request = new CancelPaymentRequest();
		}
		break;
	case FUNDING_ACCOUNTS:
		{
			request = new FundingAccountsRequest();
		}
		break;
	case PAYEES:
		{
			request = new PayeesRequest();
		}
		break;
	// RDC_PROVISION_2 (1014) builds RdcRegistrationStatusRequest, while RDC_PROVISION (1015) below
	// builds RdcRegistrationRequest.
	case RDC_PROVISION_2:
	{
		request = new RdcRegistrationStatusRequest();  
	}	break;
	case RDC_PROVISION:
		{
			request = new RdcRegistrationRequest();
		}
		break;
	// The RDC_AMOUNT code yields an OAuthRequest.
	case RDC_AMOUNT:
		{
			request = new OAuthRequest();
		}
		break;

	case RDC_IMAGE:
		{
			request = new RdcCheckImageRequest();
		}
		break;
	case GET_PMT:
		{
			request = new GetScheduledPaymentsRequest();
		}
		break;
	// RDC_REGDD_TEST yields a RegddTextRequest.
	case RDC_REGDD_TEST:
		{
			request = new RegddTextRequest();
		}
		break;
	case RDC_EVALUATION:
		{
			request = new RdcEvaluationRequest();
		}
		break;
	case SCHEDULE_PMT:
		{
			request = new SchedulePaymentRequest();
		}
		break;
		
	// ACCESS_TOKEN builds AccessTokenRequest, whereas TOKEN_REQ further down builds
	// AuthTokenRequest; the two codes give different classes.
	case ACCESS_TOKEN:
		{
			request = new AccessTokenRequest();
		}
		break;
	case GET_OFFERS:
		{
			request = new GetUserOffersRequest();
		}
		break;
	// SPEND_OFFER yields an ActivateOfferRequest.
	case SPEND_OFFER:
		{
			request = new ActivateOfferRequest();
		}
		break;
		
	case SECURE_CONFIG:
		{
			request = new SecureConfigRequest();
		}
		break;
	case UNSECURE_CONFIG:
		{
			request = new UnsecureConfigRequest();
		}
		break;
	case TOKEN_REQ:
		{
			request = new AuthTokenRequest();
		}
		break;
	case MFA_CONTACTS_GET:
		{
			request = new MfaDestinationListRequest();
		}
		break;
	case MFA_CONTACT_POST:
		{
			request = new MfaDestinationRequest();
		}
		break;	
		
	// FIID_KEY yields a ClientCredentialRequest, while FI_KEY below yields a
	// FinancialInstitutionRequest.
	case FIID_KEY:
	{
		request = new ClientCredentialRequest();
	}	break;
	
	case CUSTOMER_ID:
	{
		request = new CustomerIdRequest();
	}	break;
	
	case FI_KEY:
	{
		request = new FinancialInstitutionRequest();
	}	break;
	
	case BUSINESS_DATE:
	{
		request = new BusinessDateRequest();
	}	break;
	
	case P2P_USER:
	{
		request = new P2PUserRequest();
	}	break;
	
	case P2P_FI:
	{
		request = new P2pFiRequest();
	}	break;
	
	case P2P_ACCOUNTS:
	{
		request = new P2pAccountsRequest();
	}	break;
	
	case P2P_CONTACTS:
	{
		request = new P2pContactsRequest();
	}	break;
	
	case P2P_PAYMENTS:
	{
		request = new P2PPaymentsRequest();
	}	break;
	
	case P2P_PAYMENT:
	{
		request = new P2PPaymentRequest();
	}	break;
	
	case P2P_FEE:
	{
		request = new P2PFeeRequest();
	}	break;
	
	// Adding and deleting a contact use different classes: P2pContactPostRequest and
	// P2pContactIdPostRequest.
	case P2P_CONTACT_ADD:
	{
		request = new P2pContactPostRequest();
	}	break;
	
	case P2P_CONTACT_DELETE:
	{
		request = new P2pContactIdPostRequest();
	}	break;
	
	case P2P_CANCEL:
	{
		request = new P2PCancelRequest();
	}	break;
	
	// GET_PAYEES_AND_ACCOUNTS yields a BillPayDataChangeRequest, and CHECK_DATA_CHANGES a
	// P2pDataChangesRequest.
	case GET_PAYEES_AND_ACCOUNTS:
	{
		request = new BillPayDataChangeRequest();
	}	break;
	
	case CHECK_DATA_CHANGES:
    {
    	request = new P2pDataChangesRequest();
    }   break;
	
	}
	  return request;
  }
  
  /**
   * The codes must stay compile-time constants with distinct values because they serve as case
   * labels; two equal values stop the switch from compiling.
   */
  public final static int FI_KEY = 1030;
  public final static int FIID_KEY = 1028;
  public final static int CUSTOMER_ID = 1029;
  public final static int BUSINESS_DATE = 1031;
  
  /**
   * Codes run from 1002 to 1043 but are not declared in numeric order, so check the whole list for
   * a free value before adding one; 1010 and 1012 are unused.
   */
  public static final int TRANSFER_MONEY = 1005;
  public static final int ACCESS_TOKEN = 1006;
  public static final int CHECK_IMAGE = 1024;
  public static final int ACCOUNT_DETAILS = 1002;
  public static final int TRANSACTION_HISTORY = 1003;
  public static final int LOCATION_DETAILS = 1004;
  public static final int CANCEL_PMT = 1011;
  public static final int FUNDING_ACCOUNTS = 1007;
  public static final int PAYEES = 1008;
  public static final int RDC_PROVISION = 1015;
  public static final int RDC_PROVISION_2 = 1014;
  public static final int RDC_AMOUNT = 1013;
  public static final int RDC_IMAGE = 1016;
  public static final int GET_PMT = 1009;
  public static final int RDC_REGDD_TEST = 1018;
  public static final int RDC_EVALUATION = 1017;
  public static final int SCHEDULE_PMT = 1019;
  public final static int GET_OFFERS = 1020;
  public final static int SPEND_OFFER = 1021;
  public final static int SECURE_CONFIG = 1022;
  public final static int UNSECURE_CONFIG = 1023;
  public final static int TOKEN_REQ = 1025;
  
  public final static int MFA_CONTACTS_GET = 1026;
  public final static int MFA_CONTACT_POST = 1027;
  
  /**
   * The P2P codes take the consecutive block 1032 to 1041, followed by 1042 and 1043 below.
   */
  public final static int P2P_USER = 1032;
  public final static int P2P_FI = 1033;
  public final static int P2P_ACCOUNTS = 1034;
  public final static int P2P_CONTACTS = 1035;
  public final static int P2P_PAYMENTS = 1036;
  public final static int P2P_PAYMENT = 1037;
  public final static int P2P_FEE = 1038;
  
  public final static int P2P_CONTACT_ADD = 1039;
  public final static int P2P_CONTACT_DELETE = 1040;
  
  public final static int P2P_CANCEL = 1041;
  public final static int GET_PAYEES_AND_ACCOUNTS = 1042;
  
  /**
   * The highest code in use, so 1044 is the first free value above the range.
   */
  public final static int CHECK_DATA_CHANGES = 1043;
}
