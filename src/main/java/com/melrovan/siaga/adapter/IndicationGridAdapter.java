/*
 * Feeds a GridView one IndicationGridItem per symbol string. Each cell is sized to a third of the
 * grid's height, and cells whose positions the caller has put in selectedPositions are
 * highlighted. getView builds a new item on every call and does not reuse convertView.
 */
package com.melrovan.siaga.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.melrovan.siaga.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class IndicationGridAdapter extends BaseAdapter {
    private Logger logger = new Logger(this);


    private String[] symbols;
    private Activity activity;
    private final GridView gridView;
    /**
     * Holds Integer positions. It is public so callers can add or remove positions and then
     * refresh the grid.
     */
    public List selectedPositions;


    public IndicationGridAdapter(final String[] symbols, final Activity activity, final GridView gridView) {
        this.symbols = symbols;
        this.activity = activity;
        this.selectedPositions = new ArrayList<Integer>();
        this.gridView = gridView;

    }

    @Override
    public int getCount() {
        return symbols.length;
    }

    @Override
    public Object getItem(int position) {
        return symbols[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final IndicationGridItem item = new IndicationGridItem(activity, symbols[position]);

        // three rows fill the grid's height
        final int gridHeight = gridView.getHeight();
        if (gridHeight > 0) {
            item.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, gridHeight / 3));
        }

        // contains autoboxes the int position, so the list must hold Integer values to match.
        item.setHighlighted(selectedPositions.contains(position));

        return item;
    }

}
