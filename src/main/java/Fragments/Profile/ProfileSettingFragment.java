/*
 * Shows two settings switches and keeps each one in SharedPrefrence as a string: notifications
 * under "notification" as "on" or "off", and auto play under "auto_play" as "yes" or "no". For
 * each setting, a missing value is first written as the enabled default. The stored value is then
 * read to set the switch, and only after that is the change listener attached, which writes every
 * later toggle back.
 */
package Fragments.Profile;

import Helpers.SharedPrefrence;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.kyleduo.switchbutton.SwitchButton;

import ir.welretec.getcooking.R;

public class ProfileSettingFragment extends Fragment {


    public static ProfileSettingFragment newInstance() {
        return new ProfileSettingFragment();
    }

    public ProfileSettingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public SwitchButton notificationSwitch;
    public SwitchButton autoPlaySwitch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_setting, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);        // Binding Views

        notificationSwitch = getView().findViewById(R.id.swGlobalNotification);
        autoPlaySwitch = getView().findViewById(R.id.swGlobalAutoPlay);

        /* ============================== notification ============================== */
        if (SharedPrefrence.read(getActivity(), "notification") == null)
            SharedPrefrence.write(getActivity(), "notification", "on");

        // The default written above makes this read non-null; any stored value other than "on"
        // shows the switch off.
        if (SharedPrefrence.read(getActivity(), "notification").equals("on"))
            notificationSwitch.setChecked(true);
        else
            notificationSwitch.setChecked(false);

        // Attached after the initial setChecked, so restoring the stored state does not write it
        // back.
        notificationSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked)
                SharedPrefrence.write(getActivity(), "notification", "on");
            else
                SharedPrefrence.write(getActivity(), "notification", "off");
        });

        /* ================================== AutoPlay ================================== */
        if (SharedPrefrence.read(getActivity(), "auto_play") == null)
            SharedPrefrence.write(getActivity(), "auto_play", "yes");

        // Only "yes" counts as enabled; "no" or any other stored value shows the switch off.
        if (SharedPrefrence.read(getActivity(), "auto_play").equals("yes"))
            autoPlaySwitch.setChecked(true);
        else
            autoPlaySwitch.setChecked(false);

        // Writes on every toggle, so the stored value changes as soon as the switch does, with no
        // separate save step.
        autoPlaySwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked)
                SharedPrefrence.write(getActivity(), "auto_play", "yes");
            else
                SharedPrefrence.write(getActivity(), "auto_play", "no");
        });
    }

}
