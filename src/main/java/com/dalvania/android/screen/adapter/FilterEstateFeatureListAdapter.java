/*
 * Lists selectable features as checkboxes and writes each tick straight back into the HouseFeature
 * objects of the list given to the constructor. The adapter keeps that list by reference, so
 * whoever holds the list sees each change as the user ticks a box. Rows are recycled through a
 * holder stored in the row's tag.
 */
package com.dalvania.android.screen.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.dalvania.android.R;
import com.dalvania.android.model.HouseFeature;

import java.util.List;

public class FilterEstateFeatureListAdapter extends BaseAdapter {
    List<HouseFeature> houseFeatures;
    Context context;
    public FilterEstateFeatureListAdapter(Context context, List<HouseFeature> houseFeatureList) {
        this.context = context;
        this.houseFeatures = houseFeatureList;
    }

    @Override
    public int getCount() {
        return this.houseFeatures.size();
    }

    @Override
    public Object getItem(int position) {
        return this.houseFeatures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            View rowView = LayoutInflater.from(context).inflate(R.layout.layout_filter_house_feature_list_item, null);

            FilterFeatureViewHolder viewHolder = new FilterFeatureViewHolder();
            viewHolder.checkBox = (AppCompatCheckBox) rowView.findViewById(R.id.checkbox);

            convertView = rowView;
            convertView.setTag(viewHolder);

        }
        final FilterFeatureViewHolder holder = (FilterFeatureViewHolder) convertView.getTag();
        // The old listener is removed before setChecked because a recycled row's listener still
        // points at its previous position. If it stayed in place, restoring this row's state would
        // fire it and overwrite the other item's flag.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(houseFeatures.get(position).isCheck());
        holder.checkBox.setText(houseFeatures.get(position).getTitle());

        // The captured position ties this listener to the row's current item. setCheck receives
        // the new state in both branches, so the item's flag always mirrors the box.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Log.v("checked","b");
                if(isChecked){
                    houseFeatures.get(position).setCheck(true);
                }else{
                    houseFeatures.get(position).setCheck(false);
                }
            }
        });

        return convertView;
    }

    static class FilterFeatureViewHolder {
        AppCompatCheckBox checkBox;
    }
}
