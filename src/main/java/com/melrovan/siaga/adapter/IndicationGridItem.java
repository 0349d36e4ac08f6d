/*
 * Builds one grid cell for an indication symbol. It inflates its layout into itself, then fills
 * the label and icon from IndicationMapper lookups for that symbol. setHighlighted swaps the
 * background between the active and inactive drawables.
 */
package com.melrovan.siaga.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovan.siaga.R;
import com.melrovan.siaga.util.IndicationMapper;

public class IndicationGridItem extends ConstraintLayout {

    private ConstraintLayout background;

    public IndicationGridItem(final Context context, final String symbol) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_list_report_indication_grid, this);

        // The item is not attached yet, so getRootView returns the item itself and the lookups
        // search only its inflated children.
        this.background = (ConstraintLayout) this.getRootView().findViewById(R.id.rel_indication);
        final TextView label = (TextView)this.getRootView().findViewById(R.id.tv_indication);
        final ImageView icon = (ImageView)this.getRootView().findViewById(R.id.img_indication);

        label.setText(IndicationMapper.getLabelResource(symbol));
        icon.setImageResource((IndicationMapper.getIconResource(symbol)));
    }

    /**
     * Only the background container changes; the label and icon stay as set in the constructor.
     */
    public void setHighlighted(final boolean selected) {
        background.setBackgroundResource(selected ? R.drawable.btn_menu_indikasi : R.drawable.btn_menu_indikasi_non_active);
    }
}
