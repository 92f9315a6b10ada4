/*
 * Declares a fragment with no members, so all its behavior is Fragment's default.
 */
package com.elrorel.smarthome.scene.pages.scene.list_recommend.select_action;

import androidx.fragment.app.Fragment;

public class ActionNewFragment extends Fragment {
}
