/*
 * Moves every item of a ScrollerNumberPicker toward a snap position one unit at a time on a
 * background thread. After each step it sends message what=1 to the picker's handler to ask for a
 * redraw, then pauses 2 ms. When the count runs out it reports the centred item's value and index
 * to the picker's onSelectListener, if one is set.
 */
package net.garredor.emergency.city;

import android.os.Message;

import java.util.Iterator;

class ScrollerSnapTask implements Runnable
{
	final ScrollerNumberPicker picker;

	private final int direction;

	ScrollerSnapTask(ScrollerNumberPicker picker, int direction)
	{
		this.picker = picker;
		this.direction = direction;
	}

	public void run()
	{
		// i counts the steps as the absolute value of direction, and byte0 keeps only its sign.
		int i = direction > 0 ? direction : direction * -1;
		byte byte0 = ((byte) (direction>0 ? 1 : -1));
		do
		{
			// Trace: with direction -5, i drops to 4, 3, 2 and 1 with one move of -1 each, then
			// reaches 0 here, so the final move is zero and only the redraw and the report remain.
			if (--i <= 0)
			{
				for (Iterator iterator = picker.itemList.iterator(); iterator.hasNext();)
				{
					ScrollerNumberPicker.ScrollerItem scrollerItem = (ScrollerNumberPicker.ScrollerItem) iterator.next();
					scrollerItem.move(byte0 * i);
				}

				Message message = new Message();
				message.what = 1;
				picker.handler.sendMessage(message);
				try
				{
					Thread.sleep(2L);
				} catch (InterruptedException interruptedexception)
				{
					interruptedexception.printStackTrace();
				}
				// Stops at the first item whose isCenter is true; with no centred item, or no
				// listener set, nothing is reported.
				java.util.Iterator iterator1 = picker.itemList.iterator();
				do
				{
					if (iterator1.hasNext())
					{
						ScrollerNumberPicker.ScrollerItem scrollerItem1 = (ScrollerNumberPicker.ScrollerItem) iterator1.next();
						if (!scrollerItem1.isCenter())
							continue;
						if (picker.onSelectListener != null)
							picker.onSelectListener.onSelect(scrollerItem1.value, scrollerItem1.index);
						break;
					} else
					{
						break;
					}
				} while (true);
				break;
			}
			
			for (Iterator iterator2 = picker.itemList.iterator(); iterator2.hasNext();)
			{
				ScrollerNumberPicker.ScrollerItem scrollerItem2 = (ScrollerNumberPicker.ScrollerItem) iterator2.next();
				scrollerItem2.move(byte0 * 1);
			}

			Message message1 = new Message();
			message1.what = 1;
			picker.handler.sendMessage(message1);
			
			try
			{
				Thread.sleep(2L);
			} catch (InterruptedException interruptedexception1)
			{
				interruptedexception1.printStackTrace();
			}
		} 
		while (true);
	}
}
