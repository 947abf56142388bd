/*
 * Drawer item built on the library's PrimaryDrawerItem, not the same-named class in this package.
 * It binds its own layout and can paint an optional background colour on the bound row.
 */
package com.dalvania.android.screen.control;

import android.support.annotation.LayoutRes;

import com.dalvania.android.R;
import com.mikepenz.materialdrawer.model.AbstractBadgeableDrawerItem;
import com.mikepenz.materialize.holder.ColorHolder;

import java.util.List;

public class GhasedakDrawerItem extends com.mikepenz.materialdrawer.model.PrimaryDrawerItem {

    /**
     * Null until a with... method is called; a later call replaces an earlier one.
     */
    private ColorHolder backgroundHolder;

    @Override
    public
    @LayoutRes
    int getLayoutRes() {
        return R.layout.layout_drawer_item_ghasedak;
    }


    /**
     * Set the background color of this item
     */
    public GhasedakDrawerItem withBackgroundColor(int backgroundColor) {
        this.backgroundHolder = ColorHolder.fromColor(backgroundColor);
        return this;
    }

    /**
     * Set the background color of this item from color resource
     */
    public GhasedakDrawerItem withBackgroundRes(int backgroundColorRes) {
        this.backgroundHolder = ColorHolder.fromColorRes(backgroundColorRes);
        return this;
    }

    @Override
    public void bindView(AbstractBadgeableDrawerItem.ViewHolder viewHolder, List payloads) {
        super.bindView(viewHolder, payloads);

        // Applied after the superclass binding so it is the last background set on the row; with
        // no holder the row keeps whatever the layout and superclass gave it.
        if (backgroundHolder != null)
            backgroundHolder.applyToBackground(viewHolder.itemView);
    }

}
