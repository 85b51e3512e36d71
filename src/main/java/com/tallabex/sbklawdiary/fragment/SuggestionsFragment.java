/*
 * Inflates the fragment_suggestions layout as this fragment's view without attaching it to the
 * container; it holds no state and sets up no listeners or data.
 */
package com.tallabex.sbklawdiary.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallabex.sbklawdiary.R;

public class SuggestionsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_suggestions, container, false);
        return rootView;
    }
}
