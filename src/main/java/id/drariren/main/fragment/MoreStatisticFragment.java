/*
 * Statistics page that has no content yet: as soon as its views are found, it turns its error
 * panel into a fixed "Coming Soon" notice and hides the panel's button, so there is nothing the
 * user can press. No data is ever loaded.
 */
package id.drariren.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import id.drariren.R;

public class MoreStatisticFragment extends RootFragment {
    //ui
    private View vError;
    private TextView tvErrorTitle,tvErrorContent;
    private Button btnError;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_more_statistic, container, false);
        initUI(rootView);
        return rootView;
    }

    private void initUI(View rootView) {
        vError = rootView.findViewById(R.id.v_error);
        tvErrorTitle = rootView.findViewById(R.id.tv_error_title);
        tvErrorContent = rootView.findViewById(R.id.tv_error_content);
        btnError = rootView.findViewById(R.id.btn_error);
        // Runs straight after the lookups, because coomingSoon needs the error views to be
        // assigned already.
        coomingSoon();
    }

    private void coomingSoon() {
        vError.setVisibility(View.VISIBLE);
        tvErrorContent.setText("This feature is not avaiable yet");
        tvErrorTitle.setText("Coming Soon");
        // The button is hidden because this panel offers no retry action.
        btnError.setVisibility(View.GONE);
    }
}
