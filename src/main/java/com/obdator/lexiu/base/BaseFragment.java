/*
 * Base fragment that opens screens from its host activity and removes itself from the event bus
 * when its view is destroyed.
 */
package com.obdator.lexiu.base;

import android.content.Intent;
import android.support.v4.app.Fragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the app's fragments; a fragment leaves the event bus when its view goes away.
 */
public class BaseFragment extends Fragment {

    public void navigateTo(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    @Override
    public void onDestroyView() {
        // Unregistering at view teardown stops events reaching a fragment whose views are gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }
}
