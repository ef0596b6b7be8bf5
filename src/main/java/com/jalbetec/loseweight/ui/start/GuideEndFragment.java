/*
 * Closing guide page whose enter button opens LoginRegisterActivity_ and finishes the host
 * activity. Because of that, going back from the login screen does not return to the guide.
 */
package com.jalbetec.loseweight.ui.start;

import android.content.Intent;
import android.view.View;

import com.jalbetec.loseweight.R;

public class GuideEndFragment extends GuidePageFragment {

    @Override
    protected void onLayoutInflated() {
        contentView.findViewById(R.id.btn_enter).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), LoginRegisterActivity_.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                }
        );
    }
}
