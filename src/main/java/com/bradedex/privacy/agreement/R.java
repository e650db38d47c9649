package com.bradedex.privacy.agreement;

public final class R {
	public static final class mipmap {
		public static final int jk_agreement_accept = 2131361792;
		public static final int jk_agreement_background_bottom = 2131361793;
		public static final int jk_agreement_background_top = 2131361794;
		public static final int jk_agreement_close = 2131361795;
		public static final int jk_agreement_refused_to = 2131361796;
		public static final int webview_close = 2131361797;
	}
	public static final class layout {
		public static final int activity_first = 2131296284;
		public static final int jk_agreement_layout = 2131296300;
		public static final int the_law_webviewa = 2131296329;
	}
	public static final class style {
		public static final int Jk_Agreement_Transparent = 2131558569;
	}
	public static final class string {
		public static final int app_name = 2131492903;
	}
	public static final class id {
		public static final int LawWebView = 2131165187;
		public static final int LawWebView_PhoneBangHeight = 2131165188;
		public static final int WebViewClose = 2131165192;
		public static final int WebViewLoading = 2131165193;
		public static final int jk_agreement_accept = 2131165299;
		public static final int jk_agreement_details = 2131165300;
		public static final int jk_agreement_refused_to = 2131165301;
		public static final int jk_agreement_title_layout = 2131165302;
		public static final int jk_agreement_top = 2131165303;
	}
	public static final class drawable {
		public static final int jk_privacy_agreement_bg_1 = 2131099831;
		public static final int jk_privacy_agreement_bg_2 = 2131099832;
	}
	public static final class dimen {
		public static final int jk_agreement_close = 2131034224;
		public static final int jk_agreement_title = 2131034225;
		public static final int jk_agreement_title_layout = 2131034226;
	}
	public static final class color {
		public static final int Jk_AgreementcolorTransparent = 2130968576;
	}

	private R() {
	}

}
