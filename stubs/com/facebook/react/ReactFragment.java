// Stand-in for React Native's com.facebook.react.ReactFragment: shows an empty root view where the JS
// component would render.
package com.facebook.react;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class ReactFragment extends Fragment {

    private static final String ARG_COMPONENT_NAME = "arg_component_name";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ReactRootView rootView = new ReactRootView(getContext());
        // Unlike React Native, which mounts through the app's ReactNativeHost with launch options,
        // this stub passes neither, so nothing renders.
        rootView.startReactApplication(null, requireArguments().getString(ARG_COMPONENT_NAME), null);
        return rootView;
    }

    public static class Builder {
        private String mComponentName;

        public Builder setComponentName(String componentName) {
            mComponentName = componentName;
            return this;
        }

        public ReactFragment build() {
            Bundle args = new Bundle();
            args.putString(ARG_COMPONENT_NAME, mComponentName);
            ReactFragment fragment = new ReactFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
