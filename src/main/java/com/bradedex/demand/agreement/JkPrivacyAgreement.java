/*
 * Builds the agreement card from a formatted details string with two clickable labels, then waits
 * for one of its buttons. Accept reports the agreement, requests the permissions that
 * PrivacyAgreementToolSupport holds, and reports each grant or refusal. finishFlow then calls
 * JkPrivacyAgreementSDK.accepted() and closes the activity. Refuse only reports, so the activity
 * stays. A label click stacks a WebView panel over the card, and lawView tracks it so that back
 * and the panel's close button share one cleanup.
 */
package com.bradedex.demand.agreement;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.bradedex.demand.agreement.event.AgreementReportEventImp;
import com.bradedex.demand.agreement.event.PermissionsReportEventImp;
import com.bradedex.demand.agreement.util.PrivacyAgreementToolSupport;
import com.bradedex.privacy.agreement.R;
import com.braletor.utils.TrackSdkConfig;

/**
 * The transparent host of the agreement card: its links open their text in the law view; Accept
 * asks for the build's permissions, then starts the app's SDKs; Refuse leaves them unstarted and
 * the card in place.
 */
public class JkPrivacyAgreement extends Activity {
    private static final int PERMISSIONS_REQUEST = 197;
    private AgreementReportEventImp agreementReport;
    private PermissionsReportEventImp permissionsReport;
    private ViewGroup root;
    /**
     * Non-null while a law panel is attached: showLaw sets it and the panel's close button clears
     * it, and onBackPressed relies on it.
     */
    private View lawView;

    public interface ApplicationListener {
        void agreementAccept();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        // The content frame; law panels are added directly to it, above the card.
        root = findViewById(android.R.id.content);
        agreementReport = new AgreementReportEventImp(this);
        permissionsReport = new PermissionsReportEventImp(this);
        // With attachToRoot true, inflate returns the parent, which is the first child of the
        // content frame, not the card itself. The lookups below still work because findViewById
        // searches the parent's descendants.
        View card = LayoutInflater.from(this).inflate(R.layout.jk_agreement_layout, (ViewGroup) ((ViewGroup) root).getChildAt(0), true);
        TextView details = card.findViewById(R.id.jk_agreement_details);
        String user = getString(com.jk.and.yyjn.R.string.jk_agreement_user);
        String privacy = getString(com.jk.and.yyjn.R.string.jk_agreement_privacy);
        // The labels are formatted into the details text and later found again by searching for
        // them, so each label must appear in the result.
        String text = getString(com.jk.and.yyjn.R.string.jk_agreement_details, user, privacy);
        SpannableStringBuilder links = new SpannableStringBuilder(text);
        link(links, text, user, "terms_url");
        link(links, text, privacy, "privacy_url");
        details.setText(links);
        // Without LinkMovementMethod the TextView does not pass touches to ClickableSpan, and the
        // links would not open.
        details.setMovementMethod(LinkMovementMethod.getInstance());
        card.findViewById(R.id.jk_agreement_accept).setOnClickListener(v -> accept());
        // Refusing only reports; the card stays and nothing is started.
        card.findViewById(R.id.jk_agreement_refused_to).setOnClickListener(v -> agreementReport.refusedToAgreement());
        agreementReport.showAgreementView();
    }

    private void link(SpannableStringBuilder links, String text, String label, final String urlKey) {
        // indexOf takes the first occurrence: in "Read User Terms" with label "User Terms", start
        // is 5 and the span ends at 5 + 10 = 15.
        int start = text.indexOf(label);
        links.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The URL is read at click time under the given key, so TrackSdkConfig must
                // already hold its config.
                showLaw(TrackSdkConfig.getInstance().get(urlKey));
            }
        }, start, start + label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void showLaw(String url) {
        // root is passed only for layout params; attachToRoot false keeps the panel out of the
        // tree until it is wired and added below.
        lawView = LayoutInflater.from(this).inflate(R.layout.the_law_webviewa, root, false);
        final View loading = lawView.findViewById(R.id.WebViewLoading);
        WebView web = lawView.findViewById(R.id.LawWebView);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the loading view once a page finishes, whatever page it was.
                loading.setVisibility(View.GONE);
            }
        });
        web.loadUrl(url);
        lawView.findViewById(R.id.WebViewClose).setOnClickListener(v -> {
            // The WebView is destroyed before removal, and lawView is cleared so back stops
            // forwarding to this panel.
            web.destroy();
            root.removeView(lawView);
            lawView = null;
        });
        root.addView(lawView);
    }

    private void accept() {
        agreementReport.agreeAgreement();
        String[] permissions = PrivacyAgreementToolSupport.init(this).getPermissions();
        // With nothing to request, no dialog appears and the flow finishes at once.
        if (permissions == null || permissions.length == 0) {
            finishFlow();
            return;
        }
        for (String permission : permissions) {
            // Each permission is reported as applied for before the system dialog opens.
            permissionsReport.applyForPermissions(permission);
        }
        requestPermissions(permissions, PERMISSIONS_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean refused = false;
        // Each result is matched to its permission by index. If the request was interrupted, both
        // arrays are empty, nothing is reported and the flow still finishes.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                permissionsReport.agreePermissions(permissions[i]);
            } else {
                permissionsReport.refusedToPermissions(permissions[i]);
                refused = true;
            }
        }
        if (refused) {
            // One toast however many permissions were refused; refusals do not stop finishFlow.
            Toast.makeText(this, PrivacyAgreementToolSupport.init(this).getToastText(), Toast.LENGTH_LONG).show();
        }
        finishFlow();
    }

    private void finishFlow() {
        // Runs the registered listener's agreementAccept() before the reports close and the
        // activity finishes.
        JkPrivacyAgreementSDK.accepted();
        agreementReport.gameOver();
        permissionsReport.gameOver();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open law panel through its own close button, so the same cleanup runs.
        // With none open, back does nothing, since super is never called.
        if (lawView != null) {
            lawView.findViewById(R.id.WebViewClose).performClick();
        }
    }
}
