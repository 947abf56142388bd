/*
 * Badgeable drawer item that differs from its library base only by binding the app's own primary
 * item layout.
 */
package com.dalvania.android.screen.control;

import android.support.annotation.LayoutRes;

import com.dalvania.android.R;
import com.mikepenz.materialdrawer.model.AbstractBadgeableDrawerItem;

public class PrimaryDrawerItem extends AbstractBadgeableDrawerItem<PrimaryDrawerItem> {

    @Override
    public
    @LayoutRes
    int getLayoutRes() {
        return R.layout.layout_drawer_item_primary;
    }

}
