/*
 * Provides the payment-information menu page; it only inflates fragment_payment_information_menu
 * and attaches no listeners, so anything the page shows comes from the layout itself.
 */
package com.dallelix.smk_alfalah_moga.ui.home.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dallelix.smk_alfalah_moga.R;

public class PaymentInformationMenuFragment extends Fragment {
    private static final String KEY_MESSAGE = "message";


    public PaymentInformationMenuFragment() {
    }

    /**
     * Stores message in the arguments Bundle so it survives the framework re-creating the
     * fragment.
     */
    public static Fragment newInstance(String message) {

        Bundle bundle = new Bundle();
        bundle.putString(KEY_MESSAGE, message);
        PaymentInformationMenuFragment fragment = new PaymentInformationMenuFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View root = inflater.inflate(R.layout.fragment_payment_information_menu, container, false);


        // Returned unattached, because inflate was called with attachToRoot false; the host adds
        // it to container.
        return root;
    }
}
