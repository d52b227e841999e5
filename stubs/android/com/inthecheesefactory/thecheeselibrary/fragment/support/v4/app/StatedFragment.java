/*
 * Stand-in for StatedFragment of The Cheese Library: a support Fragment base class. Its only
 * subclass here (LocationFragment) uses no more of it than being a Fragment.
 */
package com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app;

import android.support.v4.app.Fragment;

public class StatedFragment extends Fragment {
}
