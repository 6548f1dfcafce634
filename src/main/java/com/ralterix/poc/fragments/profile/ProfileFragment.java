/*
 * Hosts five profile sub-screens in a single child fragment container and switches between them
 * from a row of five text labels. onCreateView pins the font scale to 1 before inflating the
 * layout. onViewCreated shows the detail screen by default, colors its label as selected and wires
 * a click listener to each label. Each listener flushes pending child transactions, pops the
 * current child back-stack entry, commits its own sub-screen as a new entry, sets the toolbar
 * heading to the employee name, and colors its own label colorContinueButton and the other four
 * profile_deselect. The toolbar text view and the employee name are static fields read from
 * NavigationActivity.
 */
package com.ralterix.poc.fragments.profile;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ralterix.poc.R;
import com.ralterix.poc.activities.navigation.NavigationActivity;
import com.ralterix.poc.fragments.profile.subprofile.availibilty.AvailabiltyFragment;
import com.ralterix.poc.fragments.profile.subprofile.certifications.CertificationFragment;
import com.ralterix.poc.fragments.profile.subprofile.details.DetailFragment;
import com.ralterix.poc.fragments.profile.subprofile.preferences.PreferencesFragment;
import com.ralterix.poc.fragments.profile.subprofile.scheduleexceptions.ScheduleExceptionFragment;

/**
 * {@link ProfileFragment} is used only to set fragment on {@link #onViewCreated(View, Bundle)}
 */

public class ProfileFragment extends Fragment {
    /**
     * Tab labels; the selected one is colored colorContinueButton and the rest profile_deselect,
     * except on first display, when only the details label is recolored.
     */
    private AppCompatTextView mTextViewDetails;
    private AppCompatTextView mTextViewAvailbilty;
    private AppCompatTextView mTextViewCertifications;
    private AppCompatTextView mTextViewPrefrence;
    private AppCompatTextView mTextViewSechduleException;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Runs before the layout is inflated, so inflation happens after the font scale has been
        // pinned.
        adjustFontScale(getActivity().getResources().getConfiguration());
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTextViewDetails = view.findViewById(R.id.text_view_details);
        mTextViewAvailbilty = view.findViewById(R.id.text_view_availibilty);
        mTextViewCertifications = view.findViewById(R.id.text_view_certification);
        mTextViewPrefrence = view.findViewById(R.id.text_view_prefrence);
        mTextViewSechduleException = view.findViewById(R.id.text_view_exception);

        /*show heading name on toolbar*/
        NavigationActivity.mTvNameToolbar.setVisibility(View.VISIBLE);

        /*set default fragment*/
        DetailFragment fragment = new DetailFragment();
        // Pops an entry that an earlier view of this fragment left on the child back stack; on an
        // empty stack it does nothing, which keeps the child stack one entry deep.
        getChildFragmentManager().popBackStack();
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.framelayout_fragment_container, fragment);
        // The entry recorded here is the one the next label tap pops.
        ft.addToBackStack(null);
        ft.commit();
        //set default text color of text view
        mTextViewDetails.setTextColor(getResources().getColor(R.color.colorContinueButton));

        // The heading text is set only in these listeners; on first display the toolbar is made
        // visible but keeps whatever text it already had.
        mTextViewDetails.setOnClickListener(view1 -> {
            //drop the current child fragment
            getChildFragmentManager().executePendingTransactions();
            // The preceding executePendingTransactions runs any queued commit first, so the
            // previous tab's entry is already on the stack when this pop is queued and is the one
            // removed.
            getChildFragmentManager().popBackStack();
            //set name on heading
            NavigationActivity.mTvNameToolbar.setText(NavigationActivity.employeeName);
            // A new instance on every tap, so the sub-screen is built from scratch each time its
            // label is selected.
            DetailFragment fragment1 = new DetailFragment();
            FragmentTransaction ft1 = getChildFragmentManager().beginTransaction();
            ft1.replace(R.id.framelayout_fragment_container, fragment1);
            ft1.addToBackStack(null);
            ft1.commit();
            mTextViewDetails.setTextColor(getResources().getColor(R.color.colorContinueButton));
            //set text color of other text view as not selected
            mTextViewAvailbilty.setTextColor(getResources().getColor(R.color.profile_deselect));
            mTextViewCertifications.setTextColor(getResources().getColor(R.color.profile_deselect));
            mTextViewPrefrence.setTextColor(getResources().getColor(R.color.profile_deselect));
            mTextViewSechduleException.setTextColor(getResources().getColor(R.color.profile_deselect));
        });

        // Same sequence as the details label, committing the availability screen instead.
        mTextViewAvailbilty.setOnClickListener(view12 -> {
            //drop the current child fragment
            getChildFragmentManager().executePendingTransactions();
            getChildFragmentManager().popBackStack();
            //set name on heading
            NavigationActivity.mTvNameToolbar.setText(NavigationActivity.employeeName);
            AvailabiltyFragment fragment12 = new AvailabiltyFragment();
            FragmentTransaction ft12 = getChildFragmentManager().beginTransaction();
            ft12.replace(R.id.framelayout_fragment_container, fragment12);
            ft12.addToBackStack(null);
            ft12.commit();
            mTextViewAvailbilty.setTextColor(getResources().getColor(R.color.colorContinueButton));
            //set text color of other text view as not selected
            mTextViewDetails.setTextColor(getResources().getColor(R.color.profile_deselect));
            mTextViewCertifications.setTextColor(getResources().getColor(R.color.profile_deselect));
            mTextViewPrefrence.setTextColor(getResources().getColor(R.color.profile_deselect));
            mTextViewSechduleException.setTextColor(getResources().getColor(R.color.profile_deselect));
        });

        mTextViewCertifications.setOnClickListener(view13 -> {
            //drop the current child fragment
            getChildFragmentManager().executePendingTransactions();
            getChildFragmentManager().popBackStack();
            //set name on heading
            NavigationActivity.mTvNameToolbar.setText(NavigationActivity.employeeName);
            CertificationFragment fragment14 = new CertificationFragment();
            FragmentTransaction ft14 = getChildFragmentManager().beginTransaction();
            ft14.replace(R.id.framelayout_fragment_container, fragment14);
            ft14.addToBackStack(null);
            ft14.commit();
            // Availability is recolored before the others here, but only the certification label
            // ends up selected.
            mTextViewAvailbilty.setTextColor(getResources().getColor(R.color.profile_deselect));
            //update text colors for the selection
            mTextViewDetails.setTextColor(getResources().getColor(R.color.profile_deselect));
            mTextViewCertifications.setTextColor(getResources().getColor(R.color.colorContinueButton));
            mTextViewPrefrence.setTextColor(getResources().getColor(R.color.profile_deselect));
            mTextViewSechduleException.setTextColor(getResources().getColor(R.color.profile_deselect));
        });

        // Same sequence, committing the preferences screen and selecting only its label.
        mTextViewPrefrence.setOnClickListener(view14 -> {
            //drop the current child fragment
            getChildFragmentManager().executePendingTransactions();
            getChildFragmentManager().popBackStack();
            //set name on heading
            NavigationActivity.mTvNameToolbar.setText(NavigationActivity.employeeName);
            PreferencesFragment fragment15 = new PreferencesFragment();
            FragmentTransaction ft15 = getChildFragmentManager().beginTransaction();
            ft15.replace(R.id.framelayout_fragment_container, fragment15);
            ft15.addToBackStack(null);
            ft15.commit();
            mTextViewAvailbilty.setTextColor(getResources().getColor(R.color.profile_deselect));
            //update text colors for the selection
            mTextViewDetails.setTextColor(getResources().getColor(R.color.profile_deselect));
            mTextViewCertifications.setTextColor(getResources().getColor(R.color.profile_deselect));
            mTextViewPrefrence.setTextColor(getResources().getColor(R.color.colorContinueButton));
            mTextViewSechduleException.setTextColor(getResources().getColor(R.color.profile_deselect));
        });

        // Same sequence, committing the schedule-exception screen and selecting only its label.
        mTextViewSechduleException.setOnClickListener(view15 -> {
            //drop the current child fragment
            getChildFragmentManager().executePendingTransactions();
            getChildFragmentManager().popBackStack();
            //set name on heading
            NavigationActivity.mTvNameToolbar.setText(NavigationActivity.employeeName);
            ScheduleExceptionFragment fragment16 = new ScheduleExceptionFragment();
            FragmentTransaction ft16 = getChildFragmentManager().beginTransaction();
            ft16.replace(R.id.framelayout_fragment_container, fragment16);
            ft16.addToBackStack(null);
            ft16.commit();
            mTextViewAvailbilty.setTextColor(getResources().getColor(R.color.profile_deselect));
            //update text colors for the selection
            mTextViewDetails.setTextColor(getResources().getColor(R.color.profile_deselect));
            mTextViewCertifications.setTextColor(getResources().getColor(R.color.profile_deselect));
            mTextViewPrefrence.setTextColor(getResources().getColor(R.color.profile_deselect));
            mTextViewSechduleException.setTextColor(getResources().getColor(R.color.colorContinueButton));
        });
    }

    /**
     * disabled font size in case user changes his mobile font size setting
     */
    public void adjustFontScale(android.content.res.Configuration configuration) {
        // Writes into the configuration object passed in, which here is the activity's current
        // one.
        configuration.fontScale = (float) 1;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Refills the resource metrics object from the default display, overwriting its earlier
        // values.
        display.getMetrics(metrics);
        // Setting scaledDensity equal to density makes sp the same size as dp: at density 2.75,
        // 14sp is 14 × 2.75 = 38.5 pixels whatever the system font setting.
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        // Applies the pinned configuration and metrics to the activity's base context resources,
        // so later lookups through those resources see them.
        getActivity().getBaseContext().getResources().updateConfiguration(configuration, metrics);

    }
}
