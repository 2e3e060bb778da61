/*
 * Switches the consultation screen between its order list and the empty-data hint once the first
 * order load reports whether any rows came back.
 */
package net.garredor.emergency.fragment;

import net.garredor.emergency.util.DataCallback;

class ListVisibilityListener implements DataCallback
{
    final MyConsultFragment2 fragment;
    
    ListVisibilityListener(MyConsultFragment2 myConsultFragment2)
    {
        fragment = myConsultFragment2;
    }

    @Override
    public void onDataLoaded(boolean succeed)
    {
        if(succeed)
        {
            // 8 is View.GONE and 0 is View.VISIBLE, so exactly one of the two views is shown.
            fragment.emptyHint.setVisibility(8);
            fragment.listView.setVisibility(0);
        }
        else
        {
            fragment.listView.setVisibility(8);
            fragment.emptyHint.setVisibility(0);
        }
    }
}
