/*
 * Displays the terms page in a WebViewOverScroll and gathers the user's answer. newInstance stores
 * the terms reply as a parcelable argument, and onCreateView reads it back. onActivityCreated then
 * finds the web view, disables Accept until the user scrolls past the bottom, and loads the terms
 * URL. Accept passes the terms id to the host activity through OnTermsResponseListener, Cancel
 * opens a DeclineDialogFragment, and a page-load error disables Accept and reports the error to
 * the host.
 */
package com.gallara.rxlocal.auth;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.gallara.rxlocal.service.contract.security.TermsOfUseRequiredResponse;
import com.gallara.rxlocalmobile.R;

public class TermsOfUseFragment extends Fragment {

    /**
     * Looked up from the activity's view tree in onActivityCreated, not from this fragment's own
     * view.
     */
    WebViewOverScroll mWebView;

    @InjectView(R.id.acceptTerms)
    TextView mAcceptButton;

    public OnTermsResponseListener mListener;
    protected TermsOfUseRequiredResponse mTermDetails;

    private static final String ARG_TERMS = "termsResponse";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This runs after onCreateView, so the fragment's layout with R.id.webView is already
        // attached to the activity.
        mWebView = (WebViewOverScroll) getActivity().findViewById(R.id.webView);
        mAcceptButton.setEnabled(false);

        // Accept becomes available once the user has scrolled to the end of the terms
        mWebView.setOnOverScrollListener(new OnOverScrollListener() {
            @Override
            public void OnOverScroll(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
                // An over-scroll at the top edge reports scrollY 0 and is ignored; a clamped
                // vertical over-scroll with scrollY above 10 means the user pushed past the
                // bottom.
                if(clampedY && scrollY > 10){
                    enableAccept();
                }
            }
        });

        // With no terms in the arguments, the page stays blank and Accept stays disabled.
        if(mTermDetails != null){
            loadTermsUrl();
        }
    }

    private void loadTermsUrl(){
        Log.d("TERMS_FRAGMENT", String.format("Loading terms from: %s", mTermDetails.termsOfUseUrl));
        // The client is set before loading so that errors during the first load reach
        // TermsOfUseBrowser.
        mWebView.setWebViewClient(new TermsOfUseBrowser());
        mWebView.loadUrl(mTermDetails.termsOfUseUrl);
    }

    public void enableAccept(){
        mAcceptButton.setEnabled(true);
    }

    public TermsOfUseFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v = inflater.inflate(R.layout.fragment_terms_of_use, container, false);
        ButterKnife.inject(this, v);

        Bundle args = getArguments();
        if(args != null){
            // Arguments are kept when the fragment is recreated, so a restored fragment gets the
            // same terms reply.
            mTermDetails = args.getParcelable(ARG_TERMS);
        }

        return v;
    }




    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnTermsResponseListener; otherwise the cast error
            // is logged to Crashlytics and rethrown, which stops the attach.
            mListener = (OnTermsResponseListener) activity;
        } catch (ClassCastException e) {
            Crashlytics.logException(e);
            throw new ClassCastException(activity.toString()
                    + " must implement onSomeEventListener");
        }
    }


    public static TermsOfUseFragment newInstance(TermsOfUseRequiredResponse termDetails) {
        TermsOfUseFragment frag = new TermsOfUseFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_TERMS, termDetails);
        frag.setArguments(args);

        return frag;
    }

    /**
     * Stores a null terms reply, so the fragment loads no page.
     */
    public static TermsOfUseFragment newInstance() {
        TermsOfUseFragment frag = new TermsOfUseFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_TERMS, null);
        frag.setArguments(args);

        return frag;
    }

    void showDialog() {
        DeclineDialogFragment newFragment = DeclineDialogFragment.newInstance();
        // Uses the activity's framework FragmentManager because DeclineDialogFragment extends the
        // framework DialogFragment, not the support one.
        newFragment.show(getActivity().getFragmentManager(), "dialog");
    }

    @OnClick(R.id.cancel)
    public void onCancelClick(View v){
        showDialog();
    }

    @OnClick(R.id.acceptTerms)
    public void onAcceptClick(View v){
        // Sends the terms id from the reply that was given to newInstance.
        mListener.onTermsAccepted(mTermDetails.termsOfUseId);
    }

    public interface OnTermsResponseListener{
        void onTermsAccepted(String termsOfUseId);
        void onTermsDeclined();
        void onError(int errorCode, String errorMessage);
    }

    private class TermsOfUseBrowser extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {

            // Disabling Accept prevents accepting terms that failed to load, even if the view is
            // scrolled afterwards.
            mAcceptButton.setEnabled(false);
            mListener.onError(errorCode, description);
        }
    }


}
