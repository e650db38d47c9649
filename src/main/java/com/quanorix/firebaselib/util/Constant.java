package com.quanorix.firebaselib.util;

/**
 * The class Constant.
 */
public class Constant {
	/**
	 * The constant load.
	 */
	public static String load = "UserCenterShare";

	/**
	 * The interface login type.
	 */
	public interface LOGINTYPE {
		/**
		 * The constant GOOGLE.
		 */
		public static int GOOGLE = 5;

		/**
		 * The constant FACEBOOK.
		 */
		public static int FACEBOOK = 6;

		/**
		 * The constant TWITTER.
		 */
		public static int TWITTER = 7;
	}

	/**
	 * The constant LOGIN_TYPE.
	 */
	public static String LOGIN_TYPE="account_type";

	/**
	 * The constant ID.
	 */
	public static String ID="id";

}
