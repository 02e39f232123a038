/*
 * Keeps one fixed, shared list of countries, each pairing a display name, an international dial
 * code string and a flag drawable resource id. The class's static initializer fills the list once:
 * the default country goes first and the rest follow in alphabetical order by name. getCountries
 * hands that same list to every caller. Country values can only be created inside this file, so
 * code elsewhere gets them from the list, from defaultCountry, or by reading one back from a
 * Parcel through CREATOR, which lets a chosen Country pass between Android components and be
 * rebuilt with equal contents.
 */
package com.banking.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.ifs.banking.fiid5399.R;

import java.util.ArrayList;

/**
 * Holds the list of selectable countries with their dial codes and flags.
 */
public final class CountryUtils {

	/**
	 * Value type for one list entry. Instances do not change after construction, because the
	 * fields are private and there are no setters. Two entries count as equal only when name, dial
	 * code and flag id all match.
	 */
	public static class Country implements Parcelable {
		
		/**
		 * Display name. equals and hashCode call methods on it, so it must be non-null for those
		 * methods to work.
		 */
		private String name;
		/**
		 * Dial code kept as text with a leading plus sign, for example "+1" or "+1684". Several
		 * entries share a code, so the code alone does not identify a country.
		 */
		private String dialCode;
		/**
		 * Drawable resource id of the flag image, or -1 for entries that have no flag drawable, as
		 * with "Ascension". Code that shows the flag receives -1 for those entries.
		 */
		private int flagResId;

		/**
		 * Private, so only this file builds entries. The values are stored exactly as given, with
		 * no checks.
		 */
		private Country(String name, String dialCode, int flagResId) {
			this.name = name;
			this.dialCode = dialCode;
			this.flagResId = flagResId;
		}
		
		public final String getName() {
			return name;
		}
		
		public final String getDialCode() {
			return dialCode;
		}
		
		public final int getFlagResId() {
			return flagResId;
		}
		
		/**
		 * Compares the int first, then the name and the dial code with String.equals. For example,
		 * "Congo" and "Republic of the Congo" share "+242" and the same flag id but differ by
		 * name, so they are not equal.
		 */
		@Override
		public boolean equals(Object o) {
			
			boolean value = false;
			if (o instanceof Country) {
				Country other = (Country) o;
				if (other.flagResId == this.flagResId) {
					if (this.name.equals(other.name)) {
						if (this.dialCode.equals(other.dialCode)) {
							value = true;
						}
					}
				}
			}
			
			return value;
		}
		
		/**
		 * Adds the flag id and the two string hashes. Equal Country objects have matching fields,
		 * so they always get the same hash, as equals requires. If the sum overflows, int
		 * arithmetic wraps it, and the result stays consistent for the same three values.
		 */
		@Override
		public int hashCode() {
			return flagResId + name.hashCode() + dialCode.hashCode();
		}

		/**
		 * Returns 0 because the parcel holds only two strings and an int, with no file
		 * descriptors.
		 */
		@Override public int describeContents() { return 0; }
		/**
		 * Writes the three fields in a fixed order: name, then dial code, then flag id. The Parcel
		 * constructor below reads them back in exactly this order, so the two methods must change
		 * together.
		 */
		@Override 
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(name);
			dest.writeString(dialCode);
			dest.writeInt(flagResId);
		}

		/**
		 * Android looks up a public static field named CREATOR to rebuild a Parcelable, so this
		 * field's name and modifiers are part of the parcelling contract.
		 */
		public static final Parcelable.Creator CREATOR = new CountryCreator();
		/**
		 * Declared with the raw Creator type, so createFromParcel returns Object and callers cast
		 * the result to Country.
		 */
		private static class CountryCreator implements Parcelable.Creator {
			@Override
			public Object createFromParcel(Parcel in) {
				// Each call makes a fresh instance. It equals the entry it was written from, so
				// ArrayList lookups such as indexOf or contains, which use equals, still find the
				// matching list entry.
				return new Country(in);
			}

			@Override
			public Object[] newArray(int size) {
				// Typed as Country[] so that arrays built while unparcelling can hold Country
				// elements.
				return new Country[size];
			}
		}
		
		/**
		 * Reads name, dial code and flag id in the order writeToParcel wrote them. Reading in any
		 * other order would put one string into the other's field or mix the int with the strings.
		 */
		private Country(Parcel in) {	
			this.name 		= in.readString();
			this.dialCode 	= in.readString();
			this.flagResId 	= in.readInt();
		}
		
	}
	
	/**
	 * Static initializers run in textual order, so this field is set before the static block below
	 * runs. The block relies on that to add this same object as the first list entry, which makes
	 * getCountries().get(0) this exact instance.
	 */
	public static final Country defaultCountry = new Country("United States", "+1", R.drawable.us);
	/**
	 * Filled once by the static block. The field is final, but the list behind it can still be
	 * changed through getCountries.
	 */
	private static final ArrayList<Country> countries = new ArrayList<Country>();

	/**
	 * Returns the shared list itself, not a copy. Adding, removing or sorting through the result
	 * changes the list for every other caller, including whether the default entry stays at index
	 * 0.
	 */
	public static ArrayList<Country> getCountries() {
		return countries;
	}

	static {	
		// Initialize countries
		countries.clear();
		// The default goes in first, ahead of the alphabetical entries, so it sits at index 0. It
		// appears nowhere else in the list.
		countries.add(defaultCountry);
		countries.add(new Country("Afghanistan", "+93", R.drawable.af));
		countries.add(new Country("Albania", "+355", R.drawable.al));
		countries.add(new Country("Algeria", "+213", R.drawable.dz));
		countries.add(new Country("American Samoa", "+1684", R.drawable.as));
		countries.add(new Country("Andorra", "+376", R.drawable.ad));
		countries.add(new Country("Angola", "+244", R.drawable.ao));
		// "Anguilla" shares "+1" with the default entry and with "Canada" further down. Matching
		// on the dial code alone can therefore hit several entries; only the name and flag id tell
		// them apart.
		countries.add(new Country("Anguilla", "+1", R.drawable.ai));
		countries.add(new Country("Antarctica", "+672", R.drawable.aq));
		countries.add(new Country("Antigua and Barbuda", "+1268", R.drawable.ag));
		countries.add(new Country("Argentina", "+54", R.drawable.ar));
		countries.add(new Country("Armenia", "+374", R.drawable.am));
		countries.add(new Country("Aruba", "+297", R.drawable.aw));
		// Entries like this one pass -1 instead of an R.drawable id, so they carry no flag image.
		// getFlagResId returns -1 for them.
		countries.add(new Country("Ascension", "+247", -1));
		countries.add(new Country("Australia", "+61", R.drawable.au));
		countries.add(new Country("Austria", "+43", R.drawable.at));
		countries.add(new Country("Azerbaijan", "+994", R.drawable.az));
		countries.add(new Country("Bahamas", "+1242", R.drawable.bs));
		countries.add(new Country("Bahrain", "+973", R.drawable.bh));
		countries.add(new Country("Bangladesh", "+880", R.drawable.bd));
		countries.add(new Country("Barbados", "+1246", R.drawable.bb));
		countries.add(new Country("Belarus", "+375", R.drawable.by));
		countries.add(new Country("Belgium", "+32", R.drawable.be));
		countries.add(new Country("Belize", "+501", R.drawable.bz));
		countries.add(new Country("Benin", "+229", R.drawable.bj));
		countries.add(new Country("Bermuda", "+1441", R.drawable.bm));
		countries.add(new Country("Bhutan", "+975", R.drawable.bt));
		countries.add(new Country("Bolivia", "+591", R.drawable.bo));
		countries.add(new Country("Bosnia and Herzegovina", "+387", R.drawable.ba));
		countries.add(new Country("Botswana", "+267", R.drawable.bw));
		countries.add(new Country("Brazil", "+55", R.drawable.br));
		countries.add(new Country("Brunei", "+673", R.drawable.bn));
		countries.add(new Country("Bulgaria", "+359", R.drawable.bg));
		countries.add(new Country("Burkina Faso", "+226", R.drawable.bf));
		countries.add(new Country("Burundi", "+257", R.drawable.bi));
		countries.add(new Country("Cambodia", "+855", -1));
		countries.add(new Country("Cameroon", "+237", R.drawable.cm));
		countries.add(new Country("Canada", "+1", R.drawable.ca));
		countries.add(new Country("Cape Verde", "+238", R.drawable.cv));
		countries.add(new Country("Cayman Islands", "+1345", R.drawable.ky));
		countries.add(new Country("Central African Republic", "+236", R.drawable.cf));
		countries.add(new Country("Chad", "+235", R.drawable.td));
		countries.add(new Country("Chile", "+56", R.drawable.cl));
		countries.add(new Country("China", "+86", R.drawable.cn));
		// This entry and the next share both "+61" and the -1 flag id. Only the name separates
		// them, so they are still unequal under equals.
		countries.add(new Country("Christmas Island", "+61", -1));
		countries.add(new Country("Cocos (Keeling) Islands", "+61", -1));
		countries.add(new Country("Colombia", "+57", R.drawable.co));
		countries.add(new Country("Comoros", "+269", R.drawable.km));
		countries.add(new Country("Congo", "+242", R.drawable.cg));
		countries.add(new Country("Cook Islands", "+682", R.drawable.ck));
		countries.add(new Country("Costa Rica", "+506", R.drawable.cr));
		countries.add(new Country("Croatia", "+385", R.drawable.hr));
		countries.add(new Country("Cuba", "+53", R.drawable.cu));
		countries.add(new Country("Curacao", "+599", -1));
		countries.add(new Country("Cyprus", "+357", R.drawable.cy));
		countries.add(new Country("Czech Republic", "+420", R.drawable.cz));
		countries.add(new Country("Democratic Republic of Congo", "+243", R.drawable.cd));
		countries.add(new Country("Denmark", "+45", R.drawable.dk));
		countries.add(new Country("Diego Garcia", "+246", -1));
		countries.add(new Country("Djibouti", "+253", R.drawable.dj));
		countries.add(new Country("Dominica", "+1767", R.drawable.dm));
		// The flag id comes from the drawable named in R.drawable like every other entry. It is
		// compared in equals and hashCode the same way.
		countries.add(new Country("Dominican Republic", "+1809", R.drawable.doc));
		countries.add(new Country("Ecuador", "+593", R.drawable.ec));
		countries.add(new Country("Egypt", "+20", R.drawable.eg));
		countries.add(new Country("El Salvador", "+503", R.drawable.sv));
		countries.add(new Country("Equatorial Guinea", "+240", R.drawable.gq));
		countries.add(new Country("Eritrea", "+291", R.drawable.er));
		countries.add(new Country("Estonia", "+372", R.drawable.ee));
		countries.add(new Country("Ethiopia", "+251", R.drawable.et));
		countries.add(new Country("Falkland (Malvinas) Islands", "+500", -1));
		countries.add(new Country("Faroe Islands", "+298", R.drawable.fo));
		countries.add(new Country("Fiji", "+679", R.drawable.fj));
		countries.add(new Country("Finland", "+358", R.drawable.fi));
		countries.add(new Country("France", "+33", R.drawable.fr));
		countries.add(new Country("French Guiana", "+594", -1));
		countries.add(new Country("French Polynesia", "+689", R.drawable.pf));
		countries.add(new Country("Gabon", "+241", R.drawable.ga));
		countries.add(new Country("Gambia", "+220", R.drawable.gm));
		countries.add(new Country("Gaza Strip", "+970", R.drawable.ps));
		countries.add(new Country("Georgia", "+995", R.drawable.ge));
		countries.add(new Country("Germany", "+49", R.drawable.de));
		countries.add(new Country("Ghana", "+233", R.drawable.gh));
		countries.add(new Country("Gibraltar", "+350", R.drawable.gi));
		countries.add(new Country("Greece", "+30", R.drawable.gr));
		countries.add(new Country("Greenland", "+299", R.drawable.gl));
		countries.add(new Country("Grenada", "+1473", R.drawable.gd));
		countries.add(new Country("Guadeloupe", "+590", -1));
		countries.add(new Country("Guam", "+1671", R.drawable.gu));
		countries.add(new Country("Guatemala", "+502", R.drawable.gt));
		countries.add(new Country("Guinea", "+224", R.drawable.gn));
		countries.add(new Country("Guinea-Bissau", "+245", R.drawable.gw));
		countries.add(new Country("Guyana", "+592", R.drawable.gy));
		countries.add(new Country("Haiti", "+509", R.drawable.ht));
		countries.add(new Country("Honduras", "+504", R.drawable.hn));
		countries.add(new Country("Hong Kong", "+852", R.drawable.hk));
		countries.add(new Country("Hungary", "+36", R.drawable.hu));
		countries.add(new Country("Iceland", "+354", R.drawable.is));
		countries.add(new Country("India", "+91", R.drawable.in));
		countries.add(new Country("Indonesia", "+62", R.drawable.id));
		countries.add(new Country("Inmarsat Satellite", "+870", -1));
		countries.add(new Country("Iran", "+98", R.drawable.ir));
		countries.add(new Country("Iraq", "+964", R.drawable.iq));
		countries.add(new Country("Ireland", "+353", R.drawable.ie));
		countries.add(new Country("Iridium Satellite 1", "+8816", -1));
		countries.add(new Country("Iridium Satellite 2", "+8817", -1));
		countries.add(new Country("Isle of Man", "+44", R.drawable.im));
		countries.add(new Country("Israel", "+972", R.drawable.il));
		countries.add(new Country("Italy", "+39", R.drawable.it));
		countries.add(new Country("Ivory Coast", "+225", -1));
		countries.add(new Country("Jamaica", "+1876", R.drawable.jm));
		countries.add(new Country("Japan", "+81", R.drawable.jp));
		countries.add(new Country("Jordan", "+962", R.drawable.jo));
		// "Kazakhstan" and "Russia" both use "+7". They differ by name and flag id, so each is its
		// own entry.
		countries.add(new Country("Kazakhstan", "+7", R.drawable.kz));
		countries.add(new Country("Kenya", "+254", R.drawable.ke));
		countries.add(new Country("Kiribati", "+686", R.drawable.ki));
		countries.add(new Country("Kosovo", "+381", -1));
		countries.add(new Country("Kuwait", "+965", R.drawable.kw));
		countries.add(new Country("Kyrgyzstan", "+996", R.drawable.kg));
		countries.add(new Country("Laos", "+856", R.drawable.la));
		countries.add(new Country("Latvia", "+371", R.drawable.lv));
		countries.add(new Country("Lebanon", "+961", R.drawable.lb));
		countries.add(new Country("Lesotho", "+266", R.drawable.ls));
		countries.add(new Country("Liberia", "+231", R.drawable.lr));
		countries.add(new Country("Libya", "+218", R.drawable.ly));
		countries.add(new Country("Liechtenstein", "+423", R.drawable.li));
		countries.add(new Country("Lithuania", "+370", R.drawable.lt));
		countries.add(new Country("Luxembourg", "+352", R.drawable.lu));
		countries.add(new Country("Macau", "+853", R.drawable.mo));
		countries.add(new Country("Macedonia", "+389", R.drawable.mk));
		countries.add(new Country("Madagascar", "+261", R.drawable.mg));
		countries.add(new Country("Malawi", "+265", R.drawable.mw));
		countries.add(new Country("Malaysia", "+60", R.drawable.my));
		countries.add(new Country("Maldives", "+960", R.drawable.mv));
		countries.add(new Country("Mali", "+223", R.drawable.ml));
		countries.add(new Country("Malta", "+356", R.drawable.mt));
		countries.add(new Country("Marshall Islands", "+692", R.drawable.mh));
		countries.add(new Country("Martinique", "+596", -1));
		countries.add(new Country("Mauritania", "+222", R.drawable.mr));
		countries.add(new Country("Mauritius", "+230", R.drawable.mu));
		countries.add(new Country("Mayotte", "+262", -1));
		countries.add(new Country("Mexico", "+52", R.drawable.mx));
		countries.add(new Country("Micronesia", "+691", R.drawable.fm));
		countries.add(new Country("Moldova", "+373", R.drawable.md));
		countries.add(new Country("Monaco", "+377", R.drawable.mc));
		countries.add(new Country("Mongolia", "+976", R.drawable.mn));
		countries.add(new Country("Montenegro", "+382", R.drawable.me));
		countries.add(new Country("Montserrat", "+1664", R.drawable.ms));
		countries.add(new Country("Morocco", "+212", R.drawable.ma));
		countries.add(new Country("Mozambique", "+258", R.drawable.mz));
		countries.add(new Country("Myanmar", "+95", -1));
		countries.add(new Country("Namibia", "+264", R.drawable.na));
		countries.add(new Country("Nauru", "+674", R.drawable.nr));
		countries.add(new Country("Nepal", "+977", R.drawable.np));
		countries.add(new Country("Netherlands", "+31", R.drawable.nl));
		countries.add(new Country("New Caledonia", "+687", R.drawable.nc));
		countries.add(new Country("New Zealand", "+64", R.drawable.nz));
		countries.add(new Country("Nicaragua", "+505", R.drawable.ni));
		countries.add(new Country("Niger", "+227", R.drawable.ne));
		countries.add(new Country("Nigeria", "+234", R.drawable.ng));
		countries.add(new Country("Niue", "+683", -1));
		countries.add(new Country("Norfolk Island", "+6723", -1));
		countries.add(new Country("North Korea", "+850", R.drawable.kp));
		countries.add(new Country("Northern Mariana Islands", "+1670", -1));
		countries.add(new Country("Norway", "+47", R.drawable.no));
		countries.add(new Country("Oman", "+968", R.drawable.om));
		countries.add(new Country("Pakistan", "+92", R.drawable.pk));
		countries.add(new Country("Palau", "+680", R.drawable.pw));
		countries.add(new Country("Palestine", "+970", -1));
		countries.add(new Country("Panama", "+507", R.drawable.pa));
		countries.add(new Country("Papua New Guinea", "+675", R.drawable.pg));
		countries.add(new Country("Paraguay", "+595", R.drawable.py));
		countries.add(new Country("Peru", "+51", R.drawable.pe));
		countries.add(new Country("Philippines", "+63", R.drawable.ph));
		countries.add(new Country("Pitcairn Islands", "+870", -1));
		countries.add(new Country("Poland", "+48", R.drawable.pl));
		countries.add(new Country("Portugal", "+351", R.drawable.pt));
		countries.add(new Country("Puerto Rico", "+1787", R.drawable.pr));
		countries.add(new Country("Qatar", "+974", R.drawable.qa));
		// Repeats the dial code and flag id of "Congo" above. Any lookup that stops at the first
		// match on code or flag reaches "Congo" first, because entries are checked in list order.
		countries.add(new Country("Republic of the Congo", "+242", R.drawable.cg));
		countries.add(new Country("Reunion", "+262", -1));
		countries.add(new Country("Romania", "+40", R.drawable.ro));
		countries.add(new Country("Russia", "+7", R.drawable.ru));
		countries.add(new Country("Rwanda", "+250", R.drawable.rw));
		// "Saint Barthelemy" shares "+590" and the -1 flag id with "Guadeloupe", so only the name
		// keeps these two entries apart.
		countries.add(new Country("Saint Barthelemy", "+590", -1));
		countries.add(new Country("Saint Helena", "+290", -1));
		countries.add(new Country("Saint Kitts and Nevis", "+1869", R.drawable.kn));
		countries.add(new Country("Saint Lucia", "+1758", R.drawable.lc));
		countries.add(new Country("Saint Martin", "+1721", -1));
		countries.add(new Country("Saint Pierre and Miquelon", "+508", -1));
		countries.add(new Country("Saint Vincent and the Grenadines", "+1784", R.drawable.vc));
		countries.add(new Country("Samoa", "+685", R.drawable.ws));
		countries.add(new Country("San Marino", "+378", R.drawable.sm));
		countries.add(new Country("Sao Tome and Principe", "+239", R.drawable.st));
		countries.add(new Country("Saudi Arabia", "+966", R.drawable.sa));
		countries.add(new Country("Senegal", "+221", R.drawable.sn));
		countries.add(new Country("Serbia", "+381", R.drawable.rs));
		countries.add(new Country("Seychelles", "+248", R.drawable.sc));
		countries.add(new Country("Sierra Leone", "+232", R.drawable.sl));
		countries.add(new Country("Singapore", "+65", R.drawable.sg));
		// "Sint Maarten" has the same "+1721" and -1 flag id as "Saint Martin"; equals still
		// treats them as different because the names differ.
		countries.add(new Country("Sint Maarten", "+1721", -1));
		countries.add(new Country("Slovakia", "+421", R.drawable.sk));
		countries.add(new Country("Slovenia", "+386", R.drawable.si));
		countries.add(new Country("Solomon Islands", "+677", R.drawable.sb));
		countries.add(new Country("Somalia", "+252", R.drawable.so));
		countries.add(new Country("South Africa", "+27", R.drawable.za));
		countries.add(new Country("South Korea", "+82", R.drawable.kr));
		countries.add(new Country("South Sudan", "+211", -1));
		countries.add(new Country("Spain", "+34", R.drawable.es));
		countries.add(new Country("Sri Lanka", "+94", R.drawable.lk));
		countries.add(new Country("Sudan", "+249", R.drawable.sd));
		countries.add(new Country("Suriname", "+597", R.drawable.sr));
		countries.add(new Country("Swaziland", "+268", R.drawable.sz));
		countries.add(new Country("Sweden", "+46", R.drawable.se));
		countries.add(new Country("Switzerland", "+41", R.drawable.ch));
		countries.add(new Country("Syria", "+963", R.drawable.sy));
		countries.add(new Country("Taiwan", "+886", R.drawable.tw));
		countries.add(new Country("Tajikistan", "+992", R.drawable.tj));
		countries.add(new Country("Tanzania", "+255", R.drawable.tz));
		countries.add(new Country("Thailand", "+66", R.drawable.th));
		countries.add(new Country("Timor-Leste", "+670", R.drawable.tl));
		countries.add(new Country("Togo", "+228", R.drawable.tg));
		countries.add(new Country("Tokelau", "+690", -1));
		countries.add(new Country("Tonga", "+676", R.drawable.to));
		countries.add(new Country("Trinidad and Tobago", "+1868", R.drawable.tt));
		countries.add(new Country("Tunisia", "+216", R.drawable.tn));
		countries.add(new Country("Turkey", "+90", R.drawable.tr));
		countries.add(new Country("Turkmenistan", "+993", R.drawable.tm));
		countries.add(new Country("Turks and Caicos Islands", "+1649", R.drawable.tc));
		countries.add(new Country("Tuvalu", "+688", R.drawable.tv));
		countries.add(new Country("Uganda", "+256", R.drawable.ug));
		countries.add(new Country("Ukraine", "+380", R.drawable.ua));
		countries.add(new Country("United Arab Emirates", "+971", R.drawable.ae));
		// "United Kingdom" uses "+44" like "Isle of Man" but with a different flag id. Matching on
		// flag id finds only this entry, while matching on dial code finds both.
		countries.add(new Country("United Kingdom", "+44", R.drawable.gb));
		countries.add(new Country("Uruguay", "+598", R.drawable.uy));
		countries.add(new Country("Uzbekistan", "+998", R.drawable.uz));
		countries.add(new Country("Vanuatu", "+678", R.drawable.vu));
		countries.add(new Country("Vatican City", "+39", R.drawable.va));
		countries.add(new Country("Venezuela", "+58", R.drawable.ve));
		countries.add(new Country("Vietnam", "+84", R.drawable.vn));
		countries.add(new Country("Virgin Islands, British ", "+1284", R.drawable.vg));
		countries.add(new Country("Virgin Islands, U.S.", "+1340", R.drawable.vi));
		countries.add(new Country("Wallis and Futuna", "+681", -1));
		// "West Bank" shares "+970" with "Gaza Strip" and "Palestine". It shares the -1 flag id
		// with "Palestine" only, so these three entries differ by name and, in one case, by flag
		// id.
		countries.add(new Country("West Bank", "+970", -1));
		countries.add(new Country("Yemen", "+967", R.drawable.ye));
		countries.add(new Country("Zambia", "+260", R.drawable.zm));
		// Last entry added. After class initialization the list holds exactly the entries added in
		// this block, unless a caller changes it through getCountries.
		countries.add(new Country("Zimbabwe", "+263", R.drawable.zw));
	}
	
}
