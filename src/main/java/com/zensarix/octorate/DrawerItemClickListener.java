/*
 * Listens for item clicks on an AdapterView; onItemClick and selectItem have empty bodies, so a
 * click changes nothing.
 */
package com.zensarix.octorate;

import android.view.View;
import android.widget.AdapterView;

public class DrawerItemClickListener implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }


    private void selectItem(int position) {

    }
}
