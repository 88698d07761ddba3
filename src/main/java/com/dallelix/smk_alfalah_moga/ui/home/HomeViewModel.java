package com.dallelix.smk_alfalah_moga.ui.home;

import androidx.lifecycle.ViewModel;

/**
 * HomeFragment only obtains this view model; it holds no data yet.
 */
public class HomeViewModel extends ViewModel {

    public HomeViewModel() {
    }
}
