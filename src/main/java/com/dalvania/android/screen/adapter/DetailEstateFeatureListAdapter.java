/*
 * Shows an estate's features as rows of title, state text and icon, and reuses recycled rows
 * through a view holder kept in each row's tag. The list passed in is held by reference and read
 * on every getView call, so the row count and contents follow whatever that list holds when the
 * list view asks.
 */
package com.dalvania.android.screen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvania.android.R;
import com.dalvania.android.model.DetailHouseFeature;

import java.util.List;

public class DetailEstateFeatureListAdapter extends BaseAdapter {
    List<DetailHouseFeature> houseFeatures;
    Context context;

    public DetailEstateFeatureListAdapter(Context context, List<DetailHouseFeature> houseFeatureList) {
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

        // Only a fresh row is inflated and searched for its child views. The holder stored as its
        // tag lets recycled rows skip findViewById.
        if (convertView == null) {
            View rowView = LayoutInflater.from(context).inflate(R.layout.layout_detail_house_feature_list_item, null);

            DetailFeatureViewHolder viewHolder = new DetailFeatureViewHolder();
            viewHolder.titleView = (TextView) rowView.findViewById(R.id.lbl_title);
            viewHolder.stateView = (TextView) rowView.findViewById(R.id.lbl_state);
            viewHolder.iconView = (ImageView) rowView.findViewById(R.id.img_state);

            convertView = rowView;
            convertView.setTag(viewHolder);

        }
        final DetailFeatureViewHolder holder = (DetailFeatureViewHolder) convertView.getTag();

        // A state equal to this literal gets the check icon with a blue tint and a blue title; any
        // other state gets the close icon in grey. Both branches set the icon, tint and title
        // colour, so a recycled row never keeps the previous row's styling.
        if(houseFeatures.get(position).getState().equals("دارد")){
            holder.iconView.setImageResource(R.mipmap.ic_check_black_24dp);
            holder.iconView.setColorFilter(context.getResources().getColor(R.color.md_light_blue_500));
            holder.titleView.setTextColor(context.getResources().getColor(R.color.md_light_blue_500));
        }else {
            holder.iconView.setImageResource(R.mipmap.ic_close_white_24dp);
            holder.iconView.setColorFilter(context.getResources().getColor(R.color.md_grey_500));
            holder.titleView.setTextColor(context.getResources().getColor(R.color.md_grey_500));
        }
        holder.stateView.setText(houseFeatures.get(position).getState());
        holder.titleView.setText(houseFeatures.get(position).getTitle());

        return convertView;
    }


    static class DetailFeatureViewHolder {
        TextView titleView;
        TextView stateView;
        ImageView iconView;
    }

}
