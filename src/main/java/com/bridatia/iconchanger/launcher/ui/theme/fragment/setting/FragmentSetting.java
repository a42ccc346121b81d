/*
 * Shows the settings screen as a scrolling page that holds a ViewSettingNew built in code. The
 * host passes a SettingResult through setSettingResult, either before or after the view exists,
 * and the view always ends up with the latest value.
 */
package com.bridatia.iconchanger.launcher.ui.theme.fragment.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.ui.theme.SettingResult;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class FragmentSetting extends Fragment {
    private ViewSettingNew viewSettingNew;
    /**
     * Kept here because the host may set it before onCreateView has built viewSettingNew.
     */
    private SettingResult settingResult;

    /**
     * Stores the callback and, if the view already exists, forwards it at once; otherwise
     * onViewCreated forwards it later.
     */
    public void setSettingResult(SettingResult settingResult){
        this.settingResult = settingResult;
        if (viewSettingNew != null){
            viewSettingNew.setSettingResult(settingResult);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        ScrollView sv = view.findViewById(R.id.sv);
        // A new ViewSettingNew is built each time the view is created, so getViewSettingNew
        // returns null before the first onCreateView.
        viewSettingNew = new ViewSettingNew(getContext());
        OverScrollDecoratorHelper.setUpOverScroll(sv);
        sv.addView(viewSettingNew, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes on any SettingResult that arrived before the view existed.
        viewSettingNew.setSettingResult(settingResult);
    }

    public ViewSettingNew getViewSettingNew() {
        return viewSettingNew;
    }

}
