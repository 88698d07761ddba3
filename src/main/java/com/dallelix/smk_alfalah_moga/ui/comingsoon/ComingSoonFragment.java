/*
 * Supplies a placeholder screen: the fragment only inflates the coming-soon layout and returns it,
 * holding no data or state.
 */
package com.dallelix.smk_alfalah_moga.ui.comingsoon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dallelix.smk_alfalah_moga.R;

public class ComingSoonFragment extends Fragment {


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_coming_soon, container, false);

        return root;
    }
}
