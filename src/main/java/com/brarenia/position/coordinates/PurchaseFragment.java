/*
 * Inflates a purchase layout through view binding in onCreateView and attaches a click listener to
 * its continue button in onViewCreated, which runs after the binding exists. The binding is
 * dropped again when the view is destroyed.
 */
package com.brarenia.position.coordinates;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.purchase.FragmentPurchaseBinding;

public class PurchaseFragment extends Fragment {
    /**
     * Holds a value only between onCreateView and onDestroyView.
     */
    private FragmentPurchaseBinding binding;

    @Override
    public void onViewCreated(
            View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding = FragmentPurchaseBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    // Releases the view binding once the view is gone.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

}
