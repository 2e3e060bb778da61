/*
 * Switches between the order list and the empty-data hint after refreshOrders reloads the list,
 * the same way ListVisibilityListener does.
 */
package net.garredor.emergency.fragment;

import net.garredor.emergency.util.DataCallback;

class RefreshVisibilityListener implements DataCallback
{
    final MyConsultFragment2 fragment;
    
    RefreshVisibilityListener(MyConsultFragment2 myConsultFragment2)
    {
        fragment = myConsultFragment2;
    }

    @Override
    public void onDataLoaded(boolean succeed)
    {
        if(succeed)
        {
            // 8 is View.GONE and 0 is View.VISIBLE.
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
